/*
 * Inflates the game's dialog layouts under Robolectric and asserts that every view id the code
 * casts resolves to the expected widget class, then opens every raw sound resource. check is the
 * shared helper: it inflates one layout, tests a list of ids against a single class, and returns
 * the root for further checks.
 */
package com.obvelia.monsterpinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	private final Context c = RuntimeEnvironment.getApplication();

	private View check(int layout, Class<?> cls, int... ids) {
		View v = LayoutInflater.from(c).inflate(layout, null);
		for (int id : ids) {
			// findViewById gives null for an absent id and isInstance(null) is false, so an absent
			// id fails the same way a wrong widget type does.
			assertTrue(cls.isInstance(v.findViewById(id)));
		}
		return v;
	}

	@Test
	public void dialogLayoutsHoldTheViewsTheCodeCasts() {
		View shield = check(R.layout.shield, EditText.class, R.id.nickname, R.id.qq, R.id.tele);
		assertTrue(shield instanceof RelativeLayout);
		check(R.layout.shield, Button.class, R.id.close, R.id.submit);
		check(R.layout.samebody, Button.class, R.id.close, R.id.buy_);
		check(R.layout.samebody, ImageView.class, R.id.bg);
		check(R.layout.order_layout, Button.class, R.id.order_close, R.id.order_sure);
		check(R.layout.register, Button.class, R.id.sure, R.id.change);
		// Register_dialog casts name.getText() to String; Ordertip_dialog compares tip's text to a String
		for (View v : new View[] {check(R.layout.register, TextView.class, R.id.name).findViewById(R.id.name),
				check(R.layout.order_layout, TextView.class, R.id.tip_order).findViewById(R.id.tip_order)}) {
			((TextView) v).setText("名字");
			// If getText returned some other CharSequence, the explicit String cast would throw
			// ClassCastException before the comparison runs.
			assertEquals("名字", (String) ((TextView) v).getText());
		}
	}

	@Test
	public void everyRawSoundOpensAsAFileDescriptor() throws Exception {
		// R.raw's fields are found by reflection, so a newly added sound is covered without
		// editing the test; getInt(null) reads the static id, and the field name becomes the
		// failure message.
		for (Field f : R.raw.class.getFields()) {
			// Robolectric's AssetFileDescriptor.close() needs java.io opened on Java 17, so it is left open
			assertTrue(f.getName(), c.getResources().openRawResourceFd(f.getInt(null)).getLength() > 0);
		}
	}
}
