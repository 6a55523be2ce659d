/*
 * Maps between a fixed game coordinate space and screen pixels. setDisplayData picks one uniform
 * scale that fits both dimensions and centres the result with offsets; the converters apply pixel
 * = rg·game + offset and its inverse. Every accessor logs and throws RuntimeException until
 * setDisplayData has run, and init replaces the instance with an unset one.
 */
package jp.belranex.Entry;

import jp.belranex.LIB.CORE.MyLogWriter;

public class GameDisplay {
	private static GameDisplay _instance = new GameDisplay();
	
	private boolean _ok;
	private float _ox;
	private float _oy;
	private float _rg;
	
	/**
	 */
	public static void init() {
		_instance = new GameDisplay();
	}
	
	/**
	 */
	public static void deinit() {
		_instance = null;
	}
	
	/**
	 * @return
	 */
	public static GameDisplay instance() {
		return _instance;
	}
	
	/**
	 */
	private GameDisplay() {
		_ok	= false;
		_ox	= 0.0f;
		_oy	= 0.0f;
		_rg = 0.0f;
	}
	
	/**
	 * @param x
	 * @return ゲーム座標を実座標へ変換
	 */
	public float getGAME2HW_X(float x) {
		if (!_ok) {
			MyLogWriter.log("GameDisplay","getGAME2HW_X");
			throw new RuntimeException();
		}
		// Forward mapping: scale first, then add the centring offset.
		return (_rg * x + _ox);
	}
	
	/**
	 * @param y
	 * @return ゲーム座標を実座標へ変換
	 */
	public float getGAME2HW_Y(float y) {
		if (!_ok) {
			MyLogWriter.log("GameDisplay","getGAME2HW_Y");
			throw new RuntimeException();
		}
		return (_rg * y + _oy);
	}
	
	/**
	 * @param x
	 * @return 実座標をゲーム座標へ変換
	 */
	public float getHW2GAME_X(float x) {
		if (!_ok) {
			MyLogWriter.log("GameDisplay","getHW2GAME_X");
			throw new RuntimeException();
		}
		// Inverse mapping: subtract the offset, then divide by the scale.
		return ((x - _ox) / _rg);
	}
	
	/**
	 * @param y
	 * @return 実座標をゲーム座標へ変換
	 */
	public float getHW2GAME_Y(float y) {
		if (!_ok) {
			MyLogWriter.log("GameDisplay","getHW2GAME_Y");
			throw new RuntimeException();
		}
		return ((y - _oy) / _rg);
	}
	
	/**
	 * @return
	 */
	public float ox() {
		if (!_ok) {
			MyLogWriter.log("GameDisplay","error_ox");
			throw new RuntimeException();
		}
		return _ox;
	}
	
	/**
	 * @return
	 */
	public float oy() {
		if (!_ok) {
			MyLogWriter.log("GameDisplay","error_oy");
			throw new RuntimeException();
		}
		return _oy;
	}
	
	/**
	 * @return
	 */
	public float rg() {
		if (!_ok) {
			MyLogWriter.log("GameDisplay","error_rg");
			throw new RuntimeException();
		}
		return _rg;
	}
	
	/**
	 * @param realw
	 * @param realh
	 * @param gameW
	 * @param gameH
	 */
	public void setDisplayData(int realw, int realh, int gameW, int gameH) {
		float rgw = (realw*1.0f) / gameW;
		float rgh = (realh*1.0f) / gameH;
		// The smaller ratio keeps the whole game area on screen; for example, 1080x1920 pixels
		// with a 330x600 game gives rgw 3.27 and rgh 3.2, so rg = 3.2.
		if (rgw < rgh) {
			_rg = rgw; 
		}
		else { 
			_rg = rgh;
		}
		float ox = (realw - (gameW * _rg));
		float oy = (realh - (gameH * _rg));
		// Half the leftover space goes on each side; in the example, 1080 - 1056 = 24 gives ox 12,
		// and oy is 0.
		_ox = ox * 0.5f;	//0.5f表示
		_oy = oy * 0.5f;	//0.5f表示
		_ok = true;
	}
}
