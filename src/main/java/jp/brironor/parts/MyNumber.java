/*
 * Draws an integer as white bold text in the render list. update() sets the value, position, size
 * and alignment and makes the text visible. draw() paints it each frame while it is visible, and
 * hidden() stops that until the next update().
 */
package jp.brironor.parts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import jp.belranex.TEXTURE.RenderHelper;

/**
 * A number drawn as text, shown and placed by each update(), its digits centred on y.
 */
public class MyNumber extends RenderHelper.Item {
	private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String _num = "";
	private int _x, _y;
	private boolean _visible = false;

	public MyNumber(RenderHelper rh, int zorder) {
		super(rh, zorder);
		_paint.setColor(Color.WHITE);
		_paint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/** @return the edge of the digits away from x: the left edge for RIGHT, else the right edge */
	public int update(int value, int x, int y, float scale, boolean b, Paint.Align align, int kind) {
		_num = String.valueOf(value);
		_x = x;
		_y = y;
		// The size scales from 40 px: scale 1.5 gives 60 px.
		_paint.setTextSize(40 * scale);
		_paint.setTextAlign(align);
		_visible = true;
		float w = _paint.measureText(_num);
		// For CENTER the text spans x - w/2 to x + w/2, so x + w/2 is returned; for example, x 100
		// with a width of 30 gives 115.
		return (int) (Paint.Align.RIGHT == align ? x - w : Paint.Align.LEFT == align ? x + w : x + w / 2);
	}

	public void hidden() {
		_visible = false;
	}

	@Override
	protected void draw(Canvas c) {
		if (_visible) {
			// ascent is negative and descent positive, so subtracting half their sum puts the
			// middle of the glyph box on _y.
			c.drawText(_num, _x, _y - (_paint.ascent() + _paint.descent()) / 2, _paint);
		}
	}
}
