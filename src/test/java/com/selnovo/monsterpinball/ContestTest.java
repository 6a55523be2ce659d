/*
 * Drives the contest scene from the menu and checks its prize threshold, how it behaves under a
 * decimal-comma locale, its lights stopping on exit, the daily refill of free rounds, and closing
 * the game in the middle of a roll. lotter_count holds the rounds left: each finished roll lowers
 * it by one, and roll() waits for that change to know the roll has ended.
 */
package com.selnovo.monsterpinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;

import jp.belranex.TEXTURE.E2dCharcter;
import jp.brironor.scene.Scene02Menu;
import jp.brironor.scene.Scene12Lotter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contest: a roll of about 10 s of real time (a java.util.Timer) in which taps on the drumstick count. */
@RunWith(RobolectricTestRunner.class)
public class ContestTest extends GameDriver {

	/** From the menu's contest button to its scene. */
	private _PlayerData toContest() throws Exception {
		_PlayerData p = toMenu();
		tap(166, 812);
		assertTrue(reach(Scene12Lotter.class, 200));
		return p;
	}

	/** Starts a roll, taps the drumstick so many times, and lets the roll's real time run out. */
	private void roll(_PlayerData p, int taps) throws Exception {
		int count = p.lotter_count;
		tap(320, 850);
		for (int i = 0; i < taps; i++) {
			tap(320, 600);
		}
		// Waits up to 12 s of real time; the sleep lets the roll's Timer run, the frames move the
		// main looper, and the loop stops once lotter_count has changed.
		for (long end = System.currentTimeMillis() + 12000; p.lotter_count == count && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			frames(16);
		}
		// One more sleep and a few frames let the work queued at the roll's end, such as the prize
		// toast, run before callers assert.
		Thread.sleep(50);
		frames(32);
	}

	@Test
	public void moreThanSixtyTapsInARollWinAPrizeAndSixtyDoNot() throws Exception {
		_PlayerData p = toContest();
		roll(p, 61);
		assertEquals(1, p.lotter_count);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("恭喜获得"));
		assertTrue(0 < p._money + IntStream.of(p._item_have).sum());
		int toasts = ShadowToast.shownToastCount();
		roll(p, 60);
		assertEquals(0, p.lotter_count);
		// 60 taps is one short of the threshold: the round is still spent, but no toast is added.
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void aRollEndsUnderALocaleWithADecimalComma() throws Exception {
		_PlayerData p = toMenu();
		Locale locale = Locale.getDefault();
		// Locale.setDefault changes state for the whole JVM, so the finally block restores it for
		// later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			tap(166, 812);
			assertTrue(reach(Scene12Lotter.class, 200));
			roll(p, 0);
			assertEquals(1, p.lotter_count);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void thePrizeLightsStopWhenTheContestIsLeft() throws Exception {
		_PlayerData p = toContest();
		roll(p, 61);
		Field f = Scene12Lotter.class.getDeclaredField("light_back");
		f.setAccessible(true);
		E2dCharcter light = (E2dCharcter) f.get(scene());
		tap(540, 220);
		assertTrue(reach(Scene02Menu.class, 200));
		// The light's frame path is read after leaving the contest and again 300 ms later; an
		// unchanged path shows that its animation stopped.
		String path = light.path();
		Thread.sleep(300);
		assertEquals(path, light.path());
	}

	@Test
	public void theFreeRoundsComeBackOnNextTimesDay() throws Exception {
		_PlayerData p = toMenu();
		p.lotter_count = 0;
		// Setting next_time to today's date in yyyy-MM-dd, with no rounds left, makes the next
		// boot refill the free rounds to 2.
		p.next_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		restart();
		assertEquals(2, _PlayerData.instance().lotter_count);
	}

	@Test
	public void closingTheGameMidRollLeavesNoFailingThread() throws Exception {
		List<Throwable> errors = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The default handler catches uncaught exceptions from every thread, including the roll's
		// Timer; CopyOnWriteArrayList lets those threads add entries while the test thread reads
		// the list.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		try {
			toContest();
			tap(320, 850);
			game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			frames(16);
			assertTrue(game.get().isFinishing());
			game.pause().stop().destroy();
			// The 10.5 s sleep outlasts a roll of about 10 s, so the roll's Timer fires after the
			// activity is destroyed; comparing with "[]" puts any errors in the failure message.
			Thread.sleep(10500);
			frames(32);
			assertEquals("[]", errors.toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}
}
