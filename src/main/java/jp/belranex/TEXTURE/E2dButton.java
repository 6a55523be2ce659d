/*
 * Button logic rides on the sprite's position, size and scale, and is driven by update() each
 * frame with the scene's touch code. A press arms the button only if it starts inside, and a
 * release inside while armed raises the tap.
 */
package jp.belranex.TEXTURE;

/**
 * A sprite centred on (x,y) that taps when a press that began on it is released on it. The tap
 * lasts until the next update() or resetTap().
 */
public class E2dButton extends E2dCharcter {
	private boolean _enable = true;
	private boolean _armed = false;
	private boolean _tap = false;

	public E2dButton(RenderHelper rh, String path, boolean visible, int x, int y, int zorder, float scale) {
		super(rh, visible);
		path(path).x(x).y(y).zorder(zorder).center(true).scalex(scale).scaley(scale);
	}

	/** touch: 0 no finger, 1 the press, 2 held; tx,ty in game coordinates. */
	public void update(long t, int touch, int tx, int ty) {
		// Example: w 100, scale 1.5 and x() 200 count tx as inside when |tx - 200| < 75. The test
		// assumes (x,y) is the centre, as the constructor sets.
		boolean in = _enable && !_dead
				&& Math.abs(tx - x()) * 2 < w() * scalex() && Math.abs(ty - y()) * 2 < h() * scaley();
		// Touch 2 leaves _armed unchanged, so a finger dragged out and back in still taps when it
		// lifts inside.
		_tap = 0 == touch && _armed && in;
		if (1 == touch) {
			_armed = in;
		} else if (0 == touch) {
			_armed = false;
		}
	}

	public boolean chkTap() { return _tap; }
	public void resetTap() { _tap = _armed = false; }
	/**
	 * Disarming means a press made before a disable cannot tap after enable(true).
	 */
	public void enable(boolean enable) { _enable = enable; _armed = false; }
	public void baseX(int x) { x(x); }
	public void baseY(int y) { y(y); }
	public int baseX() { return x(); }
}
