/*
 * Wraps one MediaPlayer built from a raw resource descriptor fetched through BaseActivity and
 * prepared synchronously in the constructor. play scales volume from two 0–100 values, ignores
 * calls made within 300 ms of the last start, and restarts from the beginning. stop pauses,
 * rewinds and clears the timer so the next play is not throttled. destroy releases the player,
 * after which play and stop return without effect.
 */
package jp.belranex.Audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.MyLogWriter;

public class AudioMusicClip{
	private MediaPlayer audio;
	private long _lastcallTime = 0;
	/**
	 * Set to true only by the prepared callback, and play refuses to run until it is true.
	 */
	private boolean _canUse = false;
	
	/** 
	 * コンストラクタ
	 * @param resID
	 */
	public AudioMusicClip(int resID) {
		audio = create(resID);
	}
	
	private synchronized MediaPlayer create(int resid) {
		MediaPlayer player = null;
		try {
			AssetFileDescriptor afd = BaseActivity.getAssetFileDescriptor(resid);
			if (afd == null) {
				return null;
			}
			player = new MediaPlayer();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					_canUse = true;
				}
			});
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			// Cleared before prepare so that only the prepared callback can make the clip usable.
			_canUse = false;
			player.prepare();
			return player;
		} catch (IOException ex) {
			MyLogWriter.expLog(ex);
		} catch (IllegalArgumentException ex) {
			MyLogWriter.expLog(ex);
		} catch (SecurityException ex) {
			MyLogWriter.expLog(ex);
		}
		// Only a failure gets here: the player that was made is released.
		if (player != null) {
			player.release();
		}
		return null;
	}
	
	/**
	 * 解放
	 */
	public synchronized void destroy() {
		if (audio != null) {
			audio.reset();
			audio.release();
			audio = null;
		}
	}
	
	/**
	 * @param mastervol
	 * @param vol
	 * @param loop
	 */
	public synchronized void play(int mastervol, int vol, boolean loop) {
		if (audio == null || !_canUse) {
			return;
		}
		long now = System.currentTimeMillis();
		// Volume is applied before the 300 ms check, so even a throttled call changes loudness;
		// for example, vol 50 and mastervol 80 give 4000/10000 = 0.4.
		audio.setVolume(vol*mastervol/10000.0f, vol*mastervol/10000.0f);
		//300ms経過しているか調べる
		if (300 > (now - this._lastcallTime)) {
			return;
		}
		// A looping clip that is already playing keeps running instead of restarting.
		if (true == loop) {
			if (audio.isPlaying()) {
				return;
			}
		}
		audio.setLooping(loop);
		//再生位置をリセット
		audio.seekTo(0);	//シーク
		audio.start();		//スタート
		//ラストコールの更新
		_lastcallTime = now;
	}
	
	/**
	 * @param mastervol
	 * @param vol
	 */
	public void setVol(int mastervol, int vol) {
		audio.setVolume(vol*mastervol/10000.0f, vol*mastervol/10000.0f);
	}
	
	/** 
	 * 停止
	 * @throws IllegalStateException
	 */
	public synchronized void stop() throws IllegalStateException{
			if (audio != null && audio.isPlaying()) {
				audio.pause();
				//再生位置をリセット
				audio.seekTo(0);
				// Zeroing the timer lets the next play start at once, without waiting 300 ms.
				_lastcallTime = 0;
			}
	}
	
	/**
	 * @return
	 */
	public synchronized boolean isLoop() {
		return this.audio.isLooping();
	}
}
