/*
 * Tests GameSystem with a scene that logs each hook it receives and, on each update, asks through
 * _changeScene to switch to its next scene. Frames are produced by idling the main looper one fpsi
 * interval at a time. The order of boot, resume, update, pause and destroy calls can therefore be
 * read straight from the log, and touches can be checked in game coordinates.
 */
package jp.belranex.Entry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.RenderHelper;
import jp.brironor.scene._BaseScene;

@RunWith(RobolectricTestRunner.class)
public class GameSystemTest {
	private final StringBuilder log = new StringBuilder();

	private class Scene extends _BaseScene {
		private final String _name;
		private final _BaseScene _next;

		Scene(String name, _BaseScene next) {
			_name = name;
			_next = next;
		}

		@Override
		public void scene_boot(FunctionalView fv, RenderHelper rh) {
			log.append(_name + "boot ");
		}

		@Override
		public void scene_update(FunctionalView fv, RenderHelper rh, long t) {
			log.append(_name + "update ");
			// A hands over to B on its first update; B's next is null, and the expected log shows
			// B then stays in place.
			_changeScene = _next;
		}

		@Override
		public void scene_destroy() {
			log.append(_name + "destroy ");
		}

		@Override
		public void scene_resume(Context c) {
			log.append(_name + "resume ");
		}

		@Override
		public void scene_pause(Context c) {
			log.append(_name + "pause ");
		}
	}

	private static void frame() {
		// One fpsi interval of looper time makes one frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseActivity.fpsi()));
	}

	private static void touch(GameSystem gs, int action, float x, float y) {
		gs.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void sceneSwitchRunsTheHooksInOrder() {
		// A boots and resumes on resume, updates on the first frame, and is destroyed before B
		// boots and resumes. The second frame updates B, pause and resume reach B, and destory
		// ends B after one more update.
		GameSystem gs = new GameSystem(RuntimeEnvironment.getApplication(), null, new Scene("A", new Scene("B", null)), null);
		gs.resume();
		frame();
		frame();
		gs.pause();
		gs.resume();
		frame();
		gs.destory();
		frame();
		assertEquals("Aboot Aresume Aupdate Adestroy Bboot Bresume Bupdate Bpause Bresume Bupdate Bdestroy ", log.toString());
	}

	@Test
	public void screenTouchArrivesInGameCoordinates() {
		GameDisplay.init();
		// On a 1080×1920 screen with a 640×1100 game, the centre 540, 960 must arrive as 320, 550,
		// and the point 1080, 1888.125 as 640, 1100.
		GameDisplay.instance().setDisplayData(1080, 1920, 640, 1100);
		Scene s = new Scene("A", null);
		GameSystem gs = new GameSystem(RuntimeEnvironment.getApplication(), null, s, null);
		gs.resume();
		touch(gs, MotionEvent.ACTION_DOWN, 540, 960);
		touch(gs, MotionEvent.ACTION_UP, 540, 960);
		frame();
		// _touch reads 1 on the frame after a down and up, 0 on the frame after that, and 2 while
		// a press is held across two frames.
		assertEquals("1 320 550", s._touch + " " + s._tx + " " + s._ty);
		frame();
		assertEquals("0 320 550", s._touch + " " + s._tx + " " + s._ty);
		touch(gs, MotionEvent.ACTION_DOWN, 1080, 1888.125f);
		frame();
		frame();
		assertEquals("2 640 1100", s._touch + " " + s._tx + " " + s._ty);
	}
}
