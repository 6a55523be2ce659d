/*
 * Plain record of one sound effect's fields, with no behaviour.
 */
package jp.belranex.Audio;

/**
 * One sound effect loaded into AudioSEManager's SoundPool.
 */
class AudioSEclip {
	int _resID;
	int _soundid;
	int _vol;
	long lastcall;
	boolean _reserve;
	boolean _ready;
	boolean _strong;
}
