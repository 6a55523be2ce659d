/*
 * A chainable sprite whose bitmap is looked up by path in TextureManager on every draw and size
 * query, so it draws nothing until that path has loaded. The setters only store values, and draw()
 * applies them each frame. The order there is alpha, then colour tint, then translate, rotate and
 * centre offset, then a cut of the source. The zorder starts at 100 until set.
 */
package jp.belranex.TEXTURE;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A sprite drawn from the TextureManager bitmap of its path. (x,y) is its top-left corner, or
 * its centre with center(true); scale and rotation act about that point.
 */
public class E2dCharcter extends RenderHelper.Item {
	private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Left, top, right and bottom as fractions of the texture, kept in 0 to 1 by clamp().
	 */
	private final float[] _cut = { 0, 0, 1, 1 };
	private String _path = "";
	/**
	 * A width or height of -1 means "use the texture's", resolved on each call to w() and h().
	 */
	private int _x = 0, _y = 0, _w = -1, _h = -1;
	private int _alpha = 255, _r = 255, _g = 255, _b = 255;
	private float _sx = 1, _sy = 1, _rot = 0;
	private boolean _center = false;
	private boolean _visible;

	public E2dCharcter(RenderHelper rh, boolean visible) {
		super(rh, 100);
		_visible = visible;
	}

	public E2dCharcter path(String path) { _path = null == path ? "" : path; return this; }
	public E2dCharcter x(int x) { _x = x; return this; }
	public E2dCharcter y(int y) { _y = y; return this; }
	/** Display size; the texture's size until set. */
	public E2dCharcter w(int w) { _w = w; return this; }
	public E2dCharcter h(int h) { _h = h; return this; }
	public E2dCharcter zorder(int zorder) { z(zorder); return this; }
	public E2dCharcter center(boolean center) { _center = center; return this; }
	public E2dCharcter visible(boolean visible) { _visible = visible; return this; }
	public E2dCharcter scalex(float sx) { _sx = sx; return this; }
	public E2dCharcter scaley(float sy) { _sy = sy; return this; }
	/** Degrees, clockwise. */
	public E2dCharcter rotate(float rot) { _rot = rot; return this; }
	/**
	 * Alpha is clamped to 0 to 255, while R, G and B are stored unchecked.
	 */
	public E2dCharcter alpha(int alpha) { _alpha = Math.max(0, Math.min(255, alpha)); return this; }
	public E2dCharcter R(int r) { _r = r; return this; }
	public E2dCharcter G(int g) { _g = g; return this; }
	public E2dCharcter B(int b) { _b = b; return this; }

	/** Keeps the part (left,top)-(right,bottom) of the texture, as fractions, unstretched. */
	public E2dCharcter texCut(float left, float top, float right, float bottom) {
		_cut[0] = clamp(left); _cut[1] = clamp(top); _cut[2] = clamp(right); _cut[3] = clamp(bottom);
		return this;
	}

	public String path() { return _path; }
	public int x() { return _x; }
	public int y() { return _y; }
	/**
	 * Returns 0 while the path has no bitmap, which also gives E2dButton a zero-sized hit area
	 * until then.
	 */
	public int w() { Bitmap b = TextureManager.bitmap(_path); return 0 <= _w ? _w : null == b ? 0 : b.getWidth(); }
	public int h() { Bitmap b = TextureManager.bitmap(_path); return 0 <= _h ? _h : null == b ? 0 : b.getHeight(); }
	public boolean center() { return _center; }
	public boolean visible() { return _visible; }
	public float scalex() { return _sx; }
	public float scaley() { return _sy; }

	private static float clamp(float v) {
		return v < 0 ? 0 : v > 1 ? 1 : v;
	}

	@Override
	protected void draw(Canvas c) {
		Bitmap bmp = TextureManager.bitmap(_path);
		if (!_visible || null == bmp) {
			return;
		}
		// Display size after scale; the scale also applies to an explicit w() or h().
		float w = w() * _sx, h = h() * _sy;
		int bw = bmp.getWidth(), bh = bmp.getHeight();
		_paint.setAlpha(_alpha);
		// With channels in 0 to 255, the AND equals 255 only when all three are 255, which skips
		// the filter. Otherwise LightingColorFilter multiplies each channel by its value / 255: G
		// 128 and B 128 roughly halve green and blue.
		_paint.setColorFilter(255 == (_r & _g & _b) ? null : new LightingColorFilter(Color.rgb(_r, _g, _b), 0));
		c.save();
		// Rotating after the translate turns the sprite about (x,y). With center the sprite is
		// shifted back by half its size, so it spins about its centre; otherwise it spins about
		// its top-left corner.
		c.translate(_x, _y);
		c.rotate(_rot);
		if (_center) {
			c.translate(-w / 2, -h / 2);
		}
		// The source is in bitmap pixels and the destination in display pixels. A cut of 0,0,0.5,1
		// on a 64 px wide bitmap at scale 2 draws source 0 to 32 into 0 to 64, the same scale as
		// uncut.
		c.drawBitmap(bmp, new Rect((int) (_cut[0] * bw), (int) (_cut[1] * bh), (int) (_cut[2] * bw), (int) (_cut[3] * bh)),
				new RectF(_cut[0] * w, _cut[1] * h, _cut[2] * w, _cut[3] * h), _paint);
		c.restore();
	}
}
