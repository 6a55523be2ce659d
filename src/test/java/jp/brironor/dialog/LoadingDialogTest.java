/*
 * Shows each loading dialog on an activity built by Robolectric, checks that its animation is
 * running and waits for it to close by itself. Both dialogs close from their own timer threads.
 * closesItself therefore polls the dialog and drains the main looper, so that what those threads
 * post there actually runs. The last two tests check that lotterSceneLoad leaves no close message
 * queued after closing, and that it still closes under a locale that writes decimal commas.
 */
package jp.brironor.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.obvelia.monsterpinball.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

	/** Both loading covers close themselves on their own timers (real threads), about four seconds on. */
	private static void closesItself(Dialog d) throws InterruptedException {
		// The 8000 ms deadline is twice the roughly four seconds the dialogs need, and it stops a
		// dialog that never closes from hanging the test.
		long end = System.currentTimeMillis() + 8000;
		while (d.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			// Runs what the timer threads posted to the main looper, which Robolectric otherwise
			// leaves queued.
			ShadowLooper.idleMainLooper();
		}
		assertFalse(d.isShowing());
	}

	@Test
	public void loadDialogShowsItsAnimatedImageThenCloses() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LoadDialog d = new LoadDialog(a);
		d.show();
		ImageView image = d.findViewById(R.id.loadingImageView);
		// LoadDialog puts a view animation on its image as soon as it is shown.
		assertNotNull(image.getAnimation());
		assertTrue(d.isShowing());
		closesItself(d);
	}

	@Test
	public void lotterSceneLoadRunsItsFrameAnimationThenCloses() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		lotterSceneLoad d = new lotterSceneLoad(a);
		d.show();
		AnimationDrawable anim = (AnimationDrawable) d.findViewById(R.id.scene).getBackground();
		assertTrue(anim.isRunning());
		closesItself(d);
		// Closing must also stop the background frame animation.
		assertFalse(anim.isRunning());
	}

	@Test
	public void lotterSceneLoadSendsNoCloseOnceItHasClosed() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		lotterSceneLoad d = new lotterSceneLoad(a);
		d.show();
		closesItself(d);
		// Two more waits with a looper drain between them give any late timer time to post a
		// message.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		Thread.sleep(300);
		// The cal_time handler must hold no message with what 1.
		assertFalse(d.cal_time.hasMessages(1));
	}

	@Test
	public void lotterSceneLoadClosesWhereTheLocaleWritesADecimalComma() throws Exception {
		Locale locale = Locale.getDefault();
		// The default locale is JVM-wide, so it is put back in finally, whatever happens.
		Locale.setDefault(Locale.GERMANY);
		try {
			Activity a = Robolectric.buildActivity(Activity.class).setup().get();
			lotterSceneLoad d = new lotterSceneLoad(a);
			d.show();
			closesItself(d);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
