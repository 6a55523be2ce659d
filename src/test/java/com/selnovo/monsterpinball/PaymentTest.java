/*
 * Checks the payment screens the game launches, using the static PaySDK.paid to decide whether the
 * payment dialog's 购买 succeeds. A paid recharge must refill energy and count mony. Every other
 * screen is reached by scripted taps and battles, in one fixed sequence from the menu. Each must
 * end unpaid, with mony, _money, physical_power and lotter_count unchanged and no purchase flag
 * set.
 */
package com.selnovo.monsterpinball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.game.activity.*;
import com.obvelia.monsterpinball.R;
import com.obvelia.pay.log.PaySDK;

import jp.brironor.battle._StageState;
import jp.brironor.carbon.CarbonSceneRelive;
import jp.brironor.dialog.SceneSameBodyDialog;
import jp.brironor.scene.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends GameDriver {

	private interface Step {
		void run() throws Exception;
	}

	@After
	public void unpaid() {
		// PaySDK.paid is static, so it is reset after every test, pass or fail, and cannot leak
		// into the next test.
		PaySDK.paid = false;
	}

	/** The payment dialog's 购买 (its answer comes through the main looper). */
	private void buy() throws Exception {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// 32 ms of frames deliver that answer before the caller reads player data or the
		// activity's finishing state.
		frames(32);
	}

	@Test
	public void aPaidRechargeRefillsTheEnergyAndCountsTwoYuan() throws Exception {
		_PlayerData p = toMenu();
		p._lv = 5;
		p.physical_power = 10;
		PaySDK.paid = true;
		tap(620, 60);
		// A paid buy must raise physical_power from 10 to 128, count 2 in mony and finish the
		// screen.
		Activity a = started();
		assertTrue(a instanceof MenuActivity);
		buy();
		assertEquals(128, p.physical_power);
		assertEquals(2, p.mony);
		assertTrue(a.isFinishing());
	}

	/** In a battle, the heroes' hp runs out: the game goes to its relive scene c. */
	private void lose(Class<?> c) throws Exception {
		// The frames run first, then _hero_hp is zeroed directly, so the loss does not depend on
		// play; reach then waits with a bound of 2000 for scene c.
		frames(3000);
		_StageState._hero_hp = 0;
		assertTrue(reach(c, 2000));
	}

	/**
	 * Each pair of xy is one tap followed by 300 ms of frames, so xy must hold an even count.
	 */
	private Step taps(int... xy) {
		return () -> {
			for (int i = 0; i < xy.length; i += 2) {
				tap(xy[i], xy[i + 1]);
				frames(300);
			}
		};
	}

	/** The luck screen's close stays dead while a card flip of about 10 s of real time runs (one may go on from an earlier test). */
	private void leaveLuck() throws Exception {
		// Up to 60 taps 200 ms apart, about 12 s, outlast a flip of about 10 s.
		for (int i = 0; i < 60 && scene() instanceof Scene19Luck; i++) {
			tap(580, 220);
			Thread.sleep(200);
		}
		assertTrue(reach(Scene02Menu.class, 300));
	}

	/** Each payment screen, opened from its button in the game with the game's Intent: 购买 ends it unpaid and changes nothing. */
	@Test
	public void eachPaymentScreenTheGameOpensEndsUnpaidAndChangesNothing() throws Exception {
		_PlayerData p = toMenu();
		p.luck = 0;
		p.lotter_count = 0;
		Step sushi = () -> {
			// The button is tapped until the game has started an activity, up to 40 times with 200
			// ms of frames in between.
			for (int i = 0; i < 40 && shadowOf(game.get()).peekNextStartedActivity() == null; i++) {
				tap(600, 985);
				frames(200);
			}
		};
		// Each row holds the steps that open a screen, the activity class expected, and the
		// Intent's index or itemcode. Rows run in order, each from wherever the previous row left
		// the game.
		Object[][] screens = { { taps(620, 60), MenuActivity.class, 0 }, { taps(166, 812, 320, 850), lotterActivity.class, 0 },
				{ taps(540, 220, 270, 1040, 450, 610), weaponActivity.class, 5 }, { taps(602, 35, 60, 812, 300, 760), affordActivity.class, 0 },
				{ taps(590, 345, 555, 910, 120, 543), luckActivity.class, 4 }, { taps(320, 950), luckActivity.class, 12 },
				{ (Step) () -> { leaveLuck(); taps(230, 910, 135, 195, 120, 300).run(); ShadowDialog.getLatestDialog().findViewById(R.id.buy_).performClick(); },
						samebodyActivity.class, 0 },
				{ (Step) () -> { tap(200, 700); frames(3000); taps(120, 750, 500, 600).run(); }, shildActivity.class, 0 }, { sushi, shoushiActivity.class, 1 },
				{ (Step) () -> { lose(Scene16Relive.class); tap(428, 369); }, reliveActivity.class, 1 },
				{ (Step) () -> { taps(400, 810, 200, 700).run(); lose(Scene16Relive.class); tap(485, 840); }, reliveActivity.class, 2 },
				{ (Step) () -> { taps(320, 690, 320, 310).run(); lose(CarbonSceneRelive.class); tap(420, 720); }, reliveActivity.class, 3 } };
		for (Object[] s : screens) {
			((Step) s[0]).run();
			int[] before = { p.mony, p._money, p.physical_power, p.lotter_count };
			Activity a = started();
			// index is read first, then itemcode, then 0, so one check covers screens that use
			// either extra: the second-to-last row expects "reliveActivity 2".
			int extra = a.getIntent().getIntExtra("index", a.getIntent().getIntExtra("itemcode", 0));
			String name = a.getClass().getSimpleName() + " " + extra;
			assertEquals(((Class<?>) s[1]).getSimpleName() + " " + s[2], name);
			buy();
			assertTrue(name, a.isFinishing());
			assertArrayEquals(name, before, new int[] { p.mony, p._money, p.physical_power, p.lotter_count });
		}
		// After all the unpaid buys, none of these static purchase flags may be set.
		assertFalse(Scene14Offeraward.buyfalg || Scene19Luck.isbuy || Scene21Weapon.superstrong5 || SceneSameBodyDialog.isameBody
				|| Scene16Relive.superbuy || Scene16Relive.commbuy || CarbonSceneRelive.isbuy);
	}
}
