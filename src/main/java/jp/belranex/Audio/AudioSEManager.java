/*
 * Keeps a singleton sound-effect cache on a SoundPool with 20 clip slots and a 20-entry ring of
 * playing streams. ready loads a resource, evicting the least recently played non-strong clip when
 * every slot is taken. startSound loads on demand and reserves the clip with a volume; update, run
 * each frame, plays reserved clips whose load has completed and records each stream so
 * changeMastervol can rescale it. init must run before instance returns non-null, and the load
 * callback takes the same lock as the synchronized methods.
 */
package jp.belranex.Audio;

import android.media.AudioManager;
import android.media.SoundPool;

import jp.belranex.Entry.BaseActivity;

public class AudioSEManager {
	private static final int SAME_MAX = 20;	//同時発音数
	private static final int CLIP_MAX = 20;	//クリップ数
	private static AudioSEManager _instance = null;
	
	private SoundPool _sp;
	
	private AudioSEclip[] _sound;
	private int _mastervol;
	/**
	 * Incremented before the modulo, so the first stream lands in slot 1, and old entries are
	 * overwritten without being stopped.
	 */
	private int _stream_index;
	/**
	 * Parallel to _streamid: slot i holds the resource ID that stream i played.
	 */
	private int[] _stream_resid;
	private int[] _streamid;
	
	/**
	 */
	public static void init() {
		_instance = new AudioSEManager();
	}
	
	/**
	 */
	public static void deinit() {
		_instance = null;
	}
	
	/**
	 * @return
	 */
	public static AudioSEManager instance() {
		return _instance;
	}
	
	/** 
	 * コンストラクタ
	 */
	private AudioSEManager() {
		
		_sp = null;
		_sound = null;
		_mastervol = 100;
		_stream_index = 0;
		_stream_resid = null;
		_streamid = null;
		
		// SPcreate allocates the arrays; until they exist, every public method returns at its null
		// guard.
		SPcreate();
	}
	
	/**
	 * マスターボリューム 0-100
	 * @param tvol
	 */
	public synchronized void changeMastervol(int tvol) {
		if (_sound == null || _streamid == null || _stream_resid == null) {
			return;
		}
		_mastervol = tvol;
		//各ストリームのボリューム調整
		for (int i = 0; i < SAME_MAX; i++) {
			if (_streamid[i] != 0) {
				//vol合わせんとだめ
				float vol = 0.0f;
				for (int j = 0; j < CLIP_MAX; j++) {
					// Finds the clip's volume by resource ID; if that clip has since been evicted,
					// vol stays 0 and the stream is muted.
					if (_sound[j] != null && _stream_resid[i] == _sound[j]._resID) {
						vol = _sound[j]._vol;
						break;
					}
				}
				float fvol = _mastervol*vol/10000.0f;
				_sp.setVolume(_streamid[i], fvol, fvol);
			}
		}
	}
	
	/**
	 */
	public synchronized void destroy() {
		if (_sp != null) {
			_sp.release();
			_sp = null;
		}
		_streamid = null;
		_stream_resid = null;
		_sound = null;
		_instance = null;
	}
	
	/** 
	 * 再生準備
	 * @param currenttime	経過時間
	 * @param resID
	 * @param strong
	 */
	public synchronized void ready(long currenttime, int resID, boolean strong) {
		if (_sound == null || _streamid == null || _stream_resid == null) {
			return;
		}
		int i;
		
		for (i = 0; i < CLIP_MAX; i++) {
			//すでに取得されている
			if (_sound[i] != null && resID == _sound[i]._resID) {
				return;
			}
		}
		int index = -1;
		for (i = 0; i < CLIP_MAX; i++) {
			//初期化されていない
			if (_sound[i] == null) {
				index = i;
				break;
			}
		}
		if (-1 == index) {
			//クリップ配列の一番古いもの
			int oldestIndex = -1;
			// Starting at currenttime means only clips last called strictly earlier qualify; if
			// all are strong or none is older, nothing is evicted, index stays -1, and the request
			// is dropped.
			long oldestTime = currenttime;
			for (i = 0; i < CLIP_MAX; i++) {
				if (_sound[i] != null && !_sound[i]._strong && _sound[i].lastcall < oldestTime) {
					oldestTime = _sound[i].lastcall;
					oldestIndex = i;
				}
			}
			
			if (0 <= oldestIndex && oldestIndex < CLIP_MAX) {
				AudioSEclip c = _sound[oldestIndex]; 
				//消す
				for (i = 0; i < SAME_MAX; i++) {
					// Stops every stream in the ring that played the evicted resource.
					if (c._resID == _stream_resid[i]) {
						//停止
						_sp.stop(_streamid[i]);
					}
				}
				_sp.unload(c._soundid);
				// When the evicted sound ID is 220 or more, SPcreate discards every slot and
				// resets the master volume to 100, so the new clip goes into a fresh array.
				if (220 <= c._soundid) {
					//音源番号が220以上になったらSoundPoolごと作り直す
					SPcreate();
				}
				_sound[oldestIndex] = null;
				index = oldestIndex;
			}
		}

		//再生準備
		if (0 <= index && index < CLIP_MAX) {
			AudioSEclip clip = new AudioSEclip();
			clip._resID = resID;
			clip._reserve = false;
			clip._ready = false;
			clip._strong = strong;
			clip.lastcall = currenttime;
			//実際に準備
			clip._soundid = BaseActivity.loadSoundPool(_sp, resID);
			_sound[index] = clip;
		}
	}
	/**
	 */
	private synchronized void SPcreate() {		
		_mastervol = 100;
		if (_sp != null) {
			if (_streamid != null) {
				for (int i = 0; i < SAME_MAX; i++) {
					if (_streamid[i] != 0) {
						_sp.stop(_streamid[i]);
					}
				}
			}
			_sp.release();
			_sp = null;
		}
		_sound = new AudioSEclip[CLIP_MAX];
		_stream_resid = new int[SAME_MAX];
		_streamid = new int[SAME_MAX];
		// The pool allows SAME_MAX concurrent streams on the music stream type.
		_sp = new SoundPool(SAME_MAX, AudioManager.STREAM_MUSIC, 0);
		_sp.setOnLoadCompleteListener(
			new SoundPool.OnLoadCompleteListener() {
				// Only loads with status 0 mark a clip ready; the first clip holding that sound ID
				// is marked. Holds the manager's lock, as ready, update and SPcreate do.
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					synchronized (AudioSEManager.this) {
						if (status != 0 || _sound == null) {
							return;
						}
						//すべての音を調べてreadyにする
						for (int i = 0; i < CLIP_MAX; i++) {
							if (_sound[i] != null && sampleId == _sound[i]._soundid) {
								_sound[i]._ready = true;
								return;
							}
						}
						return;
					}
				}
			}
		);
	}
	
	/** 再生
	 * @param currenttime	経過時間
	 * @param resID
	 * @param vol
	 */
	public synchronized void startSound(long currenttime, int resID, int vol) {
		if (_sound == null || _streamid == null || _stream_resid == null) {
			return;
		}
		// The duplicate check in ready leaves at most one clip per resource, so the loop finds
		// that one.
		ready(currenttime, resID, false);
		AudioSEclip clip = null;
		for (int i = 0; i < CLIP_MAX; i++) {
			AudioSEclip c = _sound[i];
			if (c != null && c._resID == resID) {
				clip = c;
			}
		}
		if (clip != null) {
			clip._reserve = true;
			clip._vol = vol;
		}
	}
	
	/** 更新
	 * @param currenttime	経過時間
	 */
	public synchronized void update(long currenttime) {
		if (_sound == null || _streamid == null || _stream_resid == null) {
			return;
		}
		int size = _sound.length;
		for (int i = 0; i < size; i++) {
			AudioSEclip clip = _sound[i];
			if (clip != null && clip._ready && clip._reserve) {
				// The reservation is used up even when the 70 ms check fails, so a request made
				// too soon after the last play, or after ready, is dropped rather than delayed.
				clip._reserve = false;
				//70ms経過しているか調べる
				if (70 < (currenttime - clip.lastcall)) {
					//再生
					float fvol = _mastervol*clip._vol/10000.0f;
					int stream = _sp.play(clip._soundid, fvol, fvol, 0, 0, 1.0f);
					// A stream ID of 0 means play failed, and no ring slot is used; for example,
					// with _stream_index 20 a success becomes 21 and lands in slot 1.
					if (0 != stream) {
						_stream_index++;
						int slot = _stream_index % SAME_MAX;
						_streamid[slot] = stream;
						_stream_resid[slot] = clip._resID;
						clip.lastcall = currenttime;
					}
				}
			}
		}
		
	}
}
