/*
 * Base Activity holding app-wide static settings and a static Context that the audio and texture
 * code use to open raw resources and assets, load SoundPool sounds and vibrate. Subclasses call
 * the six-argument onCreate, which creates the TextureManager, AudioSEManager and GameDisplay
 * singletons, stores the context, records screen size, fps and logging flags, and computes the
 * display mapping; onDestroy tears them down. onPause clears the context and onResume restores it,
 * so while paused the static helpers return null or -1 or do nothing. Static helpers synchronize
 * on the class.
 */
package jp.belranex.Entry;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Vibrator;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.belranex.Audio.AudioSEManager;
import jp.belranex.LIB.CORE.MyLogWriter;
import jp.belranex.TEXTURE.TextureManager;

public class BaseActivity extends Activity {
	private  static int   _gameScreenW = 330;
	private  static int   _gameScreenH = 600;
	private static  int    _fps = 30;
	private static boolean _logging = true;
	private static boolean _loggingFile = false;
	private static boolean _glreleaseflg = true;
	/**
	 * Null before onCreate, while paused, and after onDestroy.
	 */
	private static Context _context;
	
	/** 
	 *
	 * @param gameW
	 * @param gameH
	 * @param fps
	 * @param loggingFile
	 * @param logging
	 */
	private static void activitySetting(int gameW, int gameH, int fps, boolean loggingFile, boolean logging) {
		_gameScreenW = gameW;
		_gameScreenH = gameH;
		_fps = fps;
		_logging = logging;
		_loggingFile = loggingFile;
	}
	
	/** 
	 * fps
	 * @return
	 */
	public static int fps() {
		return _fps;
	}	
	
	/** 
	 * fpsのms
	 * @return
	 */
	public static long fpsi() {
		// Truncates the frame time; 30 fps gives 33.33, stored as 33 ms.
		return (long) (1000.0f / _fps);
	}
	
	/**
	 * @return
	 */
	public static int gameScreenH() {
		return _gameScreenH;
	}
	
	/**
	 * @return
	 */
	public static int gameScreenW() {
		return _gameScreenW;
	}
	
	/** 
	 * @param resid
	 * @return
	 */
	public final static synchronized AssetFileDescriptor getAssetFileDescriptor(int resid) {
		if (_context != null) {
			// The caller owns the returned descriptor and must close it, as AudioMusicClip does.
			return _context.getResources().openRawResourceFd(resid); 
		}
		return null;
	}
	
	/** 
	 * GL解放フラグ
	 * @return
	 */
	public final static synchronized boolean glReleaseFlg() {
		return _glreleaseflg;
	}
	
	/** 
	 * GL解放フラグ
	 * @param glreleaseflg
	 */
	public final static synchronized void glReleaseFlg(boolean glreleaseflg) {
		_glreleaseflg = glreleaseflg;
	}
	
	/**
	 * @param filename
	 * @return
	 */
	public final static synchronized Bitmap loadBitmap(String filename) {
		Bitmap bmp = null;
		InputStream is = null;
		try {
			is = loadFromAssets(filename, false);
			if (is != null) {
				BitmapFactory.Options load_op = new BitmapFactory.Options();
				load_op.inPreferredConfig = Bitmap.Config.ARGB_8888;
				load_op.inPurgeable = true;
				// With inScaled false, no density scaling is applied, so the bitmap keeps the
				// asset's pixel size.
				load_op.inScaled = false;
				load_op.inPreferQualityOverSpeed = false;
				bmp = BitmapFactory.decodeStream(is, null, load_op);
				// Nulling after the close means the block below closes the stream only when
				// decoding or closing threw.
				is.close();
				is = null;
			}
		} catch (IOException e) {
			MyLogWriter.expLog(e);
			bmp = null;
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				MyLogWriter.expLog(e);
				// A failed close also makes the method return null.
				bmp = null;
			}
		}
		return bmp;
	}
	
	/**
	 * @param filename
	 * @return x:w y:h
	 */
	public final static synchronized Point loadBmpWH(String filename){
		Point p = new Point();
		InputStream is = null;
		try {
			//bmpの大きさを調べる
			is = loadFromAssets(filename, false);
			if (is != null) {
				BitmapFactory.Options before_op = new BitmapFactory.Options();
				// Only the header is read and no bitmap is allocated; if the asset cannot be
				// opened, p stays (0, 0).
				before_op.inJustDecodeBounds = true;
				before_op.inPurgeable = true;
				BitmapFactory.decodeStream(is, null, before_op);
				//サイズを取得
				p.x = before_op.outWidth;
				p.y = before_op.outHeight;
				is.close();
				is = null;
			}
		} catch (IOException e) {
			MyLogWriter.expLog(e);
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				MyLogWriter.expLog(e);
			}
		}
		return p;
	}
	
	/**
	 * @param filename
	 * @param readFromSD
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static synchronized InputStream loadFromAssets(String filename, boolean readFromSD) throws FileNotFoundException, IOException {
		InputStream stream = null;
		if(readFromSD) {
			// Reads from external storage and throws FileNotFoundException when the file is
			// missing; the asset branch instead returns null when no context is set.
			String filePath = Environment.getExternalStorageDirectory () + "/" + filename;
			File file = new File(filePath);
			stream = new FileInputStream(file);
		} else {
			if (_context != null) {
				stream = _context.getAssets().open(filename);
			}
		}
		return stream;
	}
	
	/** 
	 * @param sp
	 * @param resid
	 * @return
	 */
	public final static synchronized int loadSoundPool(SoundPool sp, int resid) {
		if (_context != null) {
			// Returns the pool's sound ID for the resource, or -1 when no context is set.
			return sp.load(_context, resid, 0);
		}
		return -1;
	}
	
	/** 
	 * @return
	 */
	public static boolean logging() {
		return _logging;
	}	
	
	/**
	 * @return
	 */
	public static boolean loggingFile() {
		return _loggingFile;
	}
	
	/**
	 * contextを入れる
	 * @param context
	 */
	private static synchronized void setStaticContext(Context context) {
		_context = context;
	}
	
	/** 
	 * バイブレーション
	 * @param mills
	 */
	public final static synchronized void setVibrator(int mills) {
		if (_context != null) {
			Vibrator vibrator = (Vibrator) _context.getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(mills);
		}
	}
	
	/** 
	 */
	public final static synchronized void viewHeap() {
		if (_context != null) {
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			ActivityManager am = (ActivityManager)_context.getSystemService(ACTIVITY_SERVICE);
			am.getMemoryInfo(info);
			// Each integer division truncates to whole megabytes.
			long nativeAll = Debug.getNativeHeapSize() / 1024 / 1024;
			long nativeFree = Debug.getNativeHeapFreeSize() / 1024 / 1024;
			long nativeUse = Debug.getNativeHeapAllocatedSize() / 1024 / 1024;
			Runtime runtime = Runtime.getRuntime();
			long javaAll = runtime.totalMemory() / 1024 / 1024;
			long javaFree = runtime.freeMemory() / 1024 / 1024;
			long javaUse = javaAll - javaFree;
			MyLogWriter.log("createtex","  nativeAll:" + nativeAll + "MB" + "     nativeFree:" + nativeFree + "MB" + "     nativeUse:" + nativeUse + "MB"+
					"     javaAll:" + javaAll + "MB" + "     javaFree:" + javaFree + "MB" +  "     javaUse:" + javaUse + "MB");
		}
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Deprecated
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Creates none of the managers or context, so a subclass using this overload finds their
		// instances null or uninitialized.
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * @param savedInstanceState
	 * @param gameW
	 * @param gameH
	 * @param fps
	 * @param loggingFile
	 * @param logging
	 */
	protected void onCreate(Bundle savedInstanceState, int gameW, int gameH, int fps, boolean loggingFile, boolean logging) {
		super.onCreate(savedInstanceState);
		TextureManager.init();
		AudioSEManager.init();
		// GameDisplay must be reset here because setDisplayData below uses the instance.
		GameDisplay.init();
		//フルスクリーン化
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//タイトルバーをなくす
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BaseActivity.setStaticContext(this);
		//BaseActivity初期化
		activitySetting(gameW,gameH,fps, loggingFile,logging);
		//ゲーム表示の計算
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display dp = wm.getDefaultDisplay();
		// Passes the default display's pixel size together with the game size to compute the
		// letterbox scale and offsets.
		GameDisplay.instance().setDisplayData(dp.getWidth(),dp.getHeight(),gameScreenW(),gameScreenH());
		System.gc();
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		//TextureManagerは破棄が先
		TextureManager.instance().destory();
		// destroy already nulls the AudioSEManager instance, so the later deinit changes nothing
		// for it.
		AudioSEManager.instance().destroy();
		// Runs before the context is cleared, because viewHeap logs only while a context is set.
		viewHeap();
		BaseActivity.setStaticContext(null);
		
		AudioSEManager.deinit();
		GameDisplay.deinit();
		TextureManager.deinit();
		
		super.onDestroy();
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		//画面をOFFにしてもよい
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		TextureManager.instance().pause(this);
		System.gc();
		// While paused, resource, sound and vibration helpers see no context and return without
		// loading.
		BaseActivity.setStaticContext(null);
		super.onPause();
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		BaseActivity.setStaticContext(this);
		System.gc();
		//画面をONにしてもよい
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//キーボードの標準表示方法を決定（表示させない）
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//メディア音量をシステム音量と分離させる		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		//TextureManager
		TextureManager.instance().resume();
		super.onResume();
	}
}
