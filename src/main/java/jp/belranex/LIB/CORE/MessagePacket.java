/*
 * Holds one string in the RenderHelper draw list and cuts it into fixed-length lines by
 * MessageRule at draw time. _mes is volatile and read once per draw, so setGameMes from another
 * thread swaps whole strings only. The constructor's n is unused.
 */
package jp.belranex.LIB.CORE;

import android.graphics.Canvas;
import android.graphics.Paint;

import jp.belranex.TEXTURE.RenderHelper;

/**
 * A text drawn at (x,y), aligned on x by its font, its lines centred on y.
 */
public class MessagePacket extends RenderHelper.Item {
	private final MessageRule _rule;
	private final MessageFont _font;
	private volatile String _mes = "";
	private int _x, _y;

	public MessagePacket(RenderHelper rh, int x, int y, int zorder, int n, MessageRule rule, MessageFont font) {
		super(rh, zorder);
		_x = x;
		_y = y;
		_rule = rule;
		_font = font;
	}

	/**
	 * mode is unused, and null is stored as an empty string.
	 */
	public void setGameMes(String mes, int mode) {
		_mes = null == mes ? "" : mes;
	}

	public void position(int x, int y, int zorder) {
		_x = x;
		_y = y;
		z(zorder);
	}

	public void update(long t) {
	}

	@Override
	protected void draw(Canvas c) {
		String mes = _mes;
		Paint p = _font._paint;
		// Rounds up: 25 characters with _retrule 10 give 3 lines. An empty string gives 0 lines
		// and draws nothing.
		int n = (mes.length() + _rule._retrule - 1) / _rule._retrule;
		// Moves the first baseline up by half of (n - 1) line heights. The ascent plus descent
		// term then centres the glyph height on _y.
		float y = _y - (n - 1) * p.getTextSize() / 2 - (p.ascent() + p.descent()) / 2;
		for (int i = 0; i < n; i++) {
			c.drawText(mes.substring(i * _rule._retrule, Math.min(mes.length(), (i + 1) * _rule._retrule)), _x, y + i * p.getTextSize(), p);
		}
	}
}
