/*
 * Wraps one anti-aliased Paint set from the constructor's arguments. MessagePacket draws with it
 * directly, so every text sharing a font changes together if the paint is changed.
 */
package jp.belranex.LIB.CORE;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Colour, size in game units, typeface and horizontal alignment of a text.
 */
public class MessageFont {
	final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MessageFont(int color, int size, Typeface typeface, Paint.Align align) {
		_paint.setColor(color);
		_paint.setTextSize(size);
		_paint.setTypeface(typeface);
		_paint.setTextAlign(align);
	}
}
