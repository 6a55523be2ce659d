/*
 * Tests TextureManager's counted sharing of textures and its loading across pause and resume,
 * RenderHelper's draw order, Mes line wrapping and E2dButton's tap detection. A Game activity is
 * set up for each test, giving the textures a running activity. A Canvas subclass records each
 * sprite draw as its paint's alpha and each text draw as its string, so drawn shows both what was
 * drawn and in which order.
 */
package jp.belranex.TEXTURE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.belranex.Entry.BaseActivity;
import jp.brironor.parts.Mes;

@RunWith(RobolectricTestRunner.class)
public class TextureTest {
	public static class Game extends BaseActivity {
		@Override
		protected void onCreate(Bundle b) {
			onCreate(b, 640, 1100, 60, false, false);
		}
	}

	private static final String PNG = "btn_modoru.png";
	private final ActivityController<Game> game = Robolectric.buildActivity(Game.class).setup();
	private final TextureManager tm = TextureManager.instance();
	private final RenderHelper rh = new RenderHelper();
	// What a draw put on the canvas: a sprite's alpha, or a line of text.
	private final ArrayList<String> drawn = new ArrayList<String>();
	private final Canvas canvas = new Canvas() {
		@Override
		public void drawBitmap(Bitmap b, Rect src, RectF dst, Paint p) {
			drawn.add("" + p.getAlpha());
		}

		@Override
		public void drawText(String s, float x, float y, Paint p) {
			drawn.add(s);
		}
	};

	@Test
	public void sharedTextureKeptUntilLastDelete() {
		// Two creates of one file need two deletes before its bitmap is gone.
		tm.createTexture(PNG);
		tm.createTexture(PNG);
		tm.deleteTexture(PNG);
		assertNotNull(TextureManager.bitmap(PNG));
		tm.deleteTexture(PNG);
		assertNull(TextureManager.bitmap(PNG));
	}

	@Test
	public void textureCreatedWhilePausedLoadsOnResume() {
		game.pause();
		tm.createTexture(PNG);
		// While paused, even with one missing file, chkTexSafe reports false; after resume it
		// reports true and the real file's bitmap is present.
		tm.createTexture("no such file.png");
		assertFalse(tm.chkTexSafe());
		game.resume();
		assertTrue(tm.chkTexSafe());
		assertNotNull(TextureManager.bitmap(PNG));
	}

	@Test
	public void drawOrderFollowsZorderAndDestroyedSpriteIsNotDrawn() {
		tm.createTexture(PNG);
		// Sprites are told apart by alpha. Those without a zorder keep their creation order, 9999
		// draws before them and 50 after them, which gives 4, 1, 3, 2.
		new E2dCharcter(rh, true).path(PNG).alpha(1);
		E2dCharcter front = new E2dCharcter(rh, true).path(PNG).alpha(2).zorder(50);
		new E2dCharcter(rh, true).path(PNG).alpha(3);
		new E2dCharcter(rh, true).path(PNG).alpha(4).zorder(9999);
		rh.draw(canvas);
		assertEquals("[4, 1, 3, 2]", drawn.toString());
		// Destroying twice, then moving and showing the sprite, must not bring it back into the
		// draw.
		front.destroy();
		front.destroy();
		front.x(1).visible(true);
		drawn.clear();
		rh.draw(canvas);
		assertEquals("[4, 1, 3]", drawn.toString());
	}

	@Test
	public void textWrapsByItsRule() {
		// With 12 as the last argument, the 26 letters come out as lines of 12, 12 and 2
		// characters.
		new Mes(rh, 1, Color.WHITE, 20, Paint.Align.LEFT, 12).setMes("abcdefghijklmnopqrstuvwxyz");
		rh.draw(canvas);
		assertEquals("[abcdefghijkl, mnopqrstuvwx, yz]", drawn.toString());
	}

	@Test
	public void buttonTapsOnReleaseInsideUntilTheNextUpdateOrReset() {
		tm.createTexture(PNG);
		E2dButton b = new E2dButton(rh, PNG, true, 320, 500, 10, 1f);
		// The second argument steps through 1, 2 and 0. A tap counts only on the 0 that ends a
		// press inside the button, and it lasts until resetTap or the next update, as the second
		// press shows.
		b.update(0, 1, 320, 500);
		b.update(0, 2, 320, 500);
		assertFalse(b.chkTap());
		b.update(0, 0, 320, 500);
		assertTrue(b.chkTap());
		b.resetTap();
		assertFalse(b.chkTap());
		b.update(0, 1, 320, 500);
		b.update(0, 0, 320, 500);
		b.update(0, 0, 320, 500);
		assertFalse(b.chkTap());
	}

	@Test
	public void dragOffTheButtonGivesNoTap() {
		tm.createTexture(PNG);
		E2dButton b = new E2dButton(rh, PNG, true, 320, 500, 10, 1f);
		// out is one button width right of the centre, outside the button. A press that moves off
		// and releases there gives no tap, and neither does a press outside released inside.
		int out = 320 + b.w();
		b.update(0, 1, 320, 500);
		b.update(0, 2, out, 500);
		b.update(0, 0, out, 500);
		b.update(0, 1, out, 500);
		b.update(0, 0, 320, 500);
		assertFalse(b.chkTap());
	}
}
