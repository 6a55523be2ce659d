/*
 * Keeps one shared set of audio clips, one per raw resource, keyed by resource id in a SparseArray
 * and loaded when init first runs. Callers reach it through instance() after init and release it
 * with deinit, which destroys every clip; instance() returns null before init and after deinit.
 * play starts a clip at the player's master volume and remembers the last clip started as
 * background music. pause can then stop every clip, and resume restarts only that track; stop
 * clears the remembered track only when it is given that same id.
 */
package com.selnovo.monsterpinball;

import android.util.SparseArray;

import jp.belranex.Audio.AudioMusicClip;

public class Sound {

	/**
	 * Single shared object; null until init and again after deinit.
	 */
	private static Sound _instance = null;
	private final SparseArray<AudioMusicClip> _sound = new SparseArray<AudioMusicClip> ();			// サウンド
	/**
	 * Resource id of the last clip played with bgm true, or -1 when none is remembered; resume
	 * reads it.
	 */
	private int _lastBGM = -1;
	
	/**
	 * Repeated calls do nothing once an instance exists, so the clips are loaded only once.
	 */
	static public void init () {
		if (_instance == null) {
			_instance = new Sound ();
			_instance.create ();
		}
	}
	
	static public void deinit () {
		if (_instance != null) {
			_instance.destroy ();
			_instance = null;
		}
	}
	
	static public Sound instance () {
		return _instance;
	}
	
	/**
	 * Each entry uses the raw resource id both as its key and as the clip's source, so callers
	 * name a sound by its R.raw id. An id not added here has no clip, and play or stop on it does
	 * nothing.
	 */
	private void create () {
		_sound.append (com.obvelia.monsterpinball.R.raw._charge, new AudioMusicClip (com.obvelia.monsterpinball.R.raw._charge));
		_sound.append (com.obvelia.monsterpinball.R.raw.attack, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.attack));
		_sound.append (com.obvelia.monsterpinball.R.raw.battle_cave, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.battle_cave));
		_sound.append (com.obvelia.monsterpinball.R.raw.battle_forest, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.battle_forest));
		_sound.append (com.obvelia.monsterpinball.R.raw.battle_grass, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.battle_grass));
		_sound.append (com.obvelia.monsterpinball.R.raw.battle_ruins, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.battle_ruins));
		_sound.append (com.obvelia.monsterpinball.R.raw.battle_sky, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.battle_sky));
		_sound.append (com.obvelia.monsterpinball.R.raw.battle6, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.battle6));
		_sound.append (com.obvelia.monsterpinball.R.raw.battle7, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.battle7));
		_sound.append (com.obvelia.monsterpinball.R.raw.button, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.button));
		_sound.append (com.obvelia.monsterpinball.R.raw.button_start, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.button_start));
		_sound.append (com.obvelia.monsterpinball.R.raw.buy, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.buy));
		_sound.append (com.obvelia.monsterpinball.R.raw.damage, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.damage));
		_sound.append (com.obvelia.monsterpinball.R.raw.eneattack, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.eneattack));
		_sound.append (com.obvelia.monsterpinball.R.raw.enehit, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.enehit));
		_sound.append (com.obvelia.monsterpinball.R.raw.home_stage, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.home_stage));
		_sound.append (com.obvelia.monsterpinball.R.raw.item1, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.item1));
		_sound.append (com.obvelia.monsterpinball.R.raw.item2, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.item2));
		_sound.append (com.obvelia.monsterpinball.R.raw.item3, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.item3));
		_sound.append (com.obvelia.monsterpinball.R.raw.levelup, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.levelup));
		_sound.append (com.obvelia.monsterpinball.R.raw.lose, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.lose));
		_sound.append (com.obvelia.monsterpinball.R.raw.puzzle_fade, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.puzzle_fade));
		_sound.append (com.obvelia.monsterpinball.R.raw.recovery, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.recovery));
		_sound.append (com.obvelia.monsterpinball.R.raw.shometu, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.shometu));
		_sound.append (com.obvelia.monsterpinball.R.raw.shoot, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.shoot));
		_sound.append (com.obvelia.monsterpinball.R.raw.shop, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.shop));
		_sound.append (com.obvelia.monsterpinball.R.raw.special1, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.special1));
		_sound.append (com.obvelia.monsterpinball.R.raw.special2, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.special2));
		_sound.append (com.obvelia.monsterpinball.R.raw.special3, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.special3));
		_sound.append (com.obvelia.monsterpinball.R.raw.special4, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.special4));
		_sound.append (com.obvelia.monsterpinball.R.raw.win, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.win));
		_sound.append (com.obvelia.monsterpinball.R.raw.zukan, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.zukan));
		_sound.append (com.obvelia.monsterpinball.R.raw.spehit, new AudioMusicClip (com.obvelia.monsterpinball.R.raw.spehit));
	}
	
	/**
	 * Destroys each clip, then empties the map so nothing refers to the destroyed clips.
	 */
	private void destroy () {
		int size = _sound.size ();
		for (int i = 0; i < size; i ++) {
			int resid = _sound.keyAt (i);
			AudioMusicClip audio = _sound.get (resid);
			if (audio != null) {
				audio.destroy ();
			}
		}
		_sound.clear ();
	}
	
	/**
	 * Stops every clip but leaves _lastBGM set, so resume can restart the music that was playing.
	 */
	public void pause () {
		int size = _sound.size ();
		for (int i = 0; i < size; i ++) {
			int resid = _sound.keyAt (i);
			AudioMusicClip audio = _sound.get (resid);
			if (audio != null) {
				audio.stop ();
			}
		}
	}

	/**
	 * Replays only the remembered background clip, and through play, so it is again skipped when
	 * the master volume is zero or less; sound effects are not restarted.
	 */
	public void resume () {
		if (-1 != _lastBGM) {
			play (_lastBGM, true);
		}
	}
	
	/**
	 * A master volume of zero or less returns before anything else, so a track requested while
	 * muted is neither played nor remembered, and resume later restarts the previous one. An id
	 * with no clip is ignored the same way. Example: with volume 80, play(id, true) sets _lastBGM
	 * to id and passes 80, 100 and true to the clip.
	 */
	public void play (int resid, boolean bgm) {
		int volume = _PlayerData.instance()._master_vol;
		if (volume <= 0) {
			return;
		}
		AudioMusicClip audio = _sound.get (resid);
		if (audio != null) {
			if (bgm) {
				_lastBGM = resid;
			}
			audio.play (volume, 100, bgm);
		}
	}
	
	/**
	 * Stopping a sound effect leaves the remembered track alone; only stopping the remembered
	 * track itself makes resume do nothing.
	 */
	public void stop (int resid) {
		AudioMusicClip audio = _sound.get (resid);
		if (audio != null) {
			audio.stop ();
			if (_lastBGM == resid) {
				_lastBGM = -1;
			}
		}
	}
	
}
