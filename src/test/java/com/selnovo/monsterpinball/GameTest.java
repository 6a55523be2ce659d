/*
 * End-to-end tests of __Game on top of GameDriver: menu navigation, labels under a decimal-comma
 * locale, a stage won and kept across a restart, the defeat and relive paths, carbon runs, the
 * first-run guide, the exit dialog, the reminder service and the rating prompt. Tests reach a case
 * quickly by writing public static or player fields such as Global._isGuide, _StageState._hero_hp
 * or NofiService.lev. JVM-wide defaults such as Locale and TimeZone are restored in finally blocks
 * so that later tests see the usual values.
 */
package com.selnovo.monsterpinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.game.activity.*;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import jp.brironor.battle.BattleManager;
import jp.brironor.battle.BattleObject00;
import jp.brironor.battle.BattleObject05Monster;
import jp.brironor.battle._StageState;
import jp.brironor.carbon.CarbonScene01;
import jp.brironor.carbon.CarbonScene02;
import jp.brironor.notifi.NofiService;
import jp.brironor.parts.Mes;
import jp.brironor.scene.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends GameDriver {

	@Test
	public void startReachesTheMenuThenTheSignInWhenItsRewardIsDue() throws Exception {
		toMenu();
		// After the first boot reaches the menu, the second boot brings up the sign-in because its
		// reward is due.
		restart();
		assertTrue(reach(Scene13Sign.class, 3000));
	}

	@Test
	public void eachMenuButtonOpensItsScene() throws Exception {
		toMenu();
		// Each row is a tap point in game coordinates and the scene that tap must open.
		Object[][] buttons = { { 230, 910, Scene05StageSelect.class }, { 150, 1040, CarbonScene01.class }, { 270, 1040, Scene21Weapon.class },
				{ 390, 1040, Scene03Shop.class }, { 60, 812, Scene14Offeraward.class }, { 166, 812, Scene12Lotter.class },
				{ 272, 812, Scene04Zukan.class }, { 378, 812, Scene20Re_activities.class }, { 555, 910, Scene19Luck.class },
				{ 585, 130, Scene02Help.class } };
		for (Object[] b : buttons) {
			tap((Integer) b[0], (Integer) b[1]);
			assertTrue(b[2].toString(), reach((Class<?>) b[2], 200));
			// Assigning a new menu to _changeScene returns to the menu without using each scene's
			// own back control; 32 ms of frames let the change take effect.
			scene()._changeScene = new Scene02Menu();
			frames(32);
		}
		tap(620, 60);
		// The last tap opens no scene but starts MenuActivity, checked through the class name in
		// the next started Intent.
		assertEquals(MenuActivity.class.getName(), shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
	}

	/** A private label of the menu on show. */
	private String menuLabel(String name) throws Exception {
		Field f = Scene02Menu.class.getDeclaredField(name);
		f.setAccessible(true);
		return text((Mes) f.get(scene()));
	}

	@Test
	public void theMenuShowsTheMoneyThePlayerHas() throws Exception {
		_PlayerData p = toMenu();
		p._money = 150;
		// Going to help and back rebuilds the menu, so the label is drawn from the new _money.
		tap(585, 130);
		assertTrue(reach(Scene02Help.class, 200));
		tap(320, 800);
		assertTrue(reach(Scene02Menu.class, 200));
		assertEquals("150", menuLabel("_mes02"));
	}

	@Test
	public void theMenuBootsUnderALocaleWithADecimalComma() throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			toMenu();
			// "50.0%" keeps a dot under the German locale, so this label must not be formatted
			// with the default locale's decimal comma.
			assertEquals("50.0%", menuLabel("pre_exp"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aStageIsChosenFoughtAndWonAndItsGainsOutliveARestart() throws Exception {
		_PlayerData p = toMenu();
		enterStage1();
		for (int turn = 0; turn < 60 && !(scene() instanceof Scene06ResultSuccess); turn++) {
			shoot();
		}
		assertTrue(scene() instanceof Scene06ResultSuccess);
		// 8 s of frames let the result screen apply its gains before they are read.
		frames(8000);
		assertTrue(p._stage_clear[0]);
		int exp = p._exp, money = p._money;
		assertTrue(0 < exp && 0 < money);
		restart();
		// restart reloads the player, so p is fetched again to prove the values were stored, not
		// just held in memory.
		p = _PlayerData.instance();
		assertTrue(p._stage_clear[0]);
		assertEquals(exp, p._exp);
		assertEquals(money, p._money);
	}

	@Test
	public void aLostBattleLeadsToTheReliveScreenThenTheDefeatScreen() throws Exception {
		toMenu();
		enterStage1();
		// With one hp left, the next monster blow kills; up to 8 shots give the monsters turns to
		// strike.
		_StageState._hero_hp = 1;
		for (int turn = 0; turn < 8 && !(scene() instanceof Scene16Relive); turn++) {
			shoot();
		}
		assertTrue(scene() instanceof Scene16Relive);
		// The tap on the relive screen must lead to the defeat screen within 2 s of frames.
		tap(602, 35);
		assertTrue(reach(Scene07ResultFaild.class, 2000));
	}

	@Test
	public void aCarbonRunCostsPowerAndStartsItsBattle() throws Exception {
		_PlayerData p = toMenu();
		tap(150, 1040);
		assertTrue(reach(CarbonScene01.class, 200));
		tap(320, 310);
		assertTrue(reach(CarbonScene02.class, 200));
		// Power reads 100 once the run has begun, and only original_carbon is set.
		assertEquals(100, p.physical_power);
		assertTrue(CarbonScene01.original_carbon && !CarbonScene01.super_carbon);
	}

	@Test
	public void aWonCarbonStageLeadsToTheNextUnderALocaleWithADecimalComma() throws Exception {
		toMenu();
		tap(150, 1040);
		assertTrue(reach(CarbonScene01.class, 200));
		Locale l = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			tap(320, 310);
			assertTrue(reach(CarbonScene02.class, 200));
			CarbonScene02 s = (CarbonScene02) scene();
			frames(3000);
			for (BattleObject00 o : BattleManager._buf) {
				// Zero hp on every monster ends the stage without any shots.
				if (o instanceof BattleObject05Monster) ((BattleObject05Monster) o)._hp = 0;
			}
			// the countdown to the next stage runs on a Timer, in real time
			for (long end = System.currentTimeMillis() + 10000; scene() == s && System.currentTimeMillis() < end; Thread.sleep(50)) {
				frames(16);
			}
			assertTrue(scene() instanceof CarbonScene02);
			// A different CarbonScene02 instance, not merely the same class, shows that the next
			// stage was entered.
			assertNotSame(s, scene());
		} finally {
			Locale.setDefault(l);
		}
	}

	@Test
	public void theCarbonGuideEnteredAgainAtItsSecondStepStartsAFreeRun() throws Exception {
		_PlayerData p = toMenu();
		Global._isGuide = true; // the game's own value, which BattleTest turns off
		// At guide step 33 with the guide on, the run is entered and left at once, then entered
		// again.
		p._guideID = 33;
		tap(150, 1040);
		assertTrue(reach(CarbonScene01.class, 200));
		tap(320, 310);
		tap(600, 35);
		assertTrue(reach(Scene02Menu.class, 200));
		tap(150, 1040);
		assertTrue(reach(CarbonScene01.class, 200));
		tap(320, 310);
		assertTrue(reach(CarbonScene02.class, 200));
		// After the second entry the guide has moved on to 37 and power is 120, not the 100 a
		// normal run leaves, so this run took no power.
		assertEquals(37, p._guideID);
		assertEquals(120, p.physical_power);
	}

	@Test
	public void theGuideLeadsANewPlayerIntoTheFirstBattleAndOnPastItsShot() throws Exception {
		Global._isGuide = true; // as in a new process (other tests switch it off)
		start();
		assertTrue(reach(Scene18Help.class, 3000));
		tap(320, 800);
		// These three taps follow the guide's circles into stage 1, with 500 ms for each circle to
		// appear.
		int[][] circles = { { 230, 910 }, { 135, 195 }, { 200, 700 } };
		for (int[] c : circles) {
			frames(500);
			tap(c[0], c[1]);
		}
		assertTrue(reach(Scene10Battle.class, 200));
		frames(3000);
		tap(320, 985);
		// The tap after 3 s in battle moves the guide to step 5, and the first shot moves it to
		// step 6.
		assertEquals(5, _PlayerData.instance()._guideID);
		frames(2000);
		shoot();
		assertEquals(6, _PlayerData.instance()._guideID);
	}

	@Test
	public void quittingABattleLeadsToTheDefeatScreen() throws Exception {
		toMenu();
		enterStage1();
		tap(577, 826);
		assertTrue(reach(Scene07ResultFaild.class, 1500));
	}

	@Test
	public void backAsksBeforeTheGameEnds() throws Exception {
		toMenu();
		game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("亲！ 真的要退出吗", shadowOf(d).getMessage());
		// The positive button keeps the game running; only the negative one finishes the activity.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frames(16);
		assertFalse(game.get().isFinishing());
		game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		frames(16);
		assertTrue(game.get().isFinishing());
	}

	/** Sends the minute's time tick with the clock's zone set so that it is hh:mm:02 now, as a tick may arrive late. */
	private void tick(NofiService service, int hour, int minute) throws Exception {
		// now is the milliseconds since midnight UTC, and the zone offset makes local time the
		// target plus 2 s. Example: at 10:00:00 UTC (36000000) a target of 12:01 gives an offset
		// of 7262000, so local time is 12:01:02; for 3:00, Java's % keeps the negative sign,
		// giving -25198000 and a local time of 3:00:02.
		long now = System.currentTimeMillis() % 86400000L;
		TimeZone.setDefault(new SimpleTimeZone((int) ((hour * 3600000L + minute * 60000L + 2000 - now) % 86400000L), "tick"));
		// ACTION_TIME_TICK is sent through the service, and one frame lets its receiver run.
		service.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		frames(16);
	}

	@Test
	public void theNotificationServicePostsItsRemindersAtItsHours() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		NofiService service = Robolectric.buildService(NofiService.class).create().get();
		try {
			NofiService.lev = 5;
			// 12:01 posts nothing; 12:00 posts one reminder and stores 50 in EnergyValue, 3:00
			// raises that value to 128, and 9:00 brings the total to three notifications.
			tick(service, 12, 1);
			assertEquals(0, shadowOf(nm).size());
			tick(service, 12, 0);
			assertEquals(1, shadowOf(nm).size());
			assertEquals(50, app.getSharedPreferences("EnergyValue", 0).getInt("EnergyValue", 0));
			tick(service, 3, 0);
			assertEquals(128, app.getSharedPreferences("EnergyValue", 0).getInt("EnergyValue", 0));
			tick(service, 9, 0);
			assertEquals(3, shadowOf(nm).size());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void theThirdBootAsksForAReviewAndItsNeverButtonStopsIt() throws Exception {
		start();
		frames(100);
		restart();
		frames(100);
		// The first two boots show no AlertDialog; the third shows the rating request.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		restart();
		frames(100);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("今后也能够提供免费升级，这个应用程序5星级评价关照m (__) m", shadowOf(d).getMessage());
		// The neutral button's choice is kept, so the next boot shows no request.
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		restart();
		frames(100);
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
	}
}
