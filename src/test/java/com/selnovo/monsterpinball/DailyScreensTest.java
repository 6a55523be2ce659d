/*
 * Exercises the bounty board, the daily sign-in, the monster encyclopedia and the help screen,
 * using field() to read private scene state by reflection and winStage() to clear a stage starting
 * from the menu. Player state is written directly into _PlayerData; where a check depends on the
 * next boot, restart() reloads it, and the test fetches it again through _PlayerData.instance().
 */
package com.selnovo.monsterpinball;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.belranex.TEXTURE.E2dCharcter;
import jp.brironor.battle.BattleManager;
import jp.brironor.battle.BattleObject00;
import jp.brironor.battle.BattleObject05Monster;
import jp.brironor.parts.Mes;
import jp.brironor.scene.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The side screens a player visits between stages: bounty board, sign-in, encyclopedia, help. */
@RunWith(RobolectricTestRunner.class)
public class DailyScreensTest extends GameDriver {

	/** A private field of the scene on show. */
	private Object field(String name) throws Exception {
		// getDeclaredField looks only at the scene's own class, so a field declared in a
		// superclass is not found.
		Field f = scene().getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(scene());
	}

	/**
	 * From the menu: the stage select, the stage's slot on the first page, GO, then shots until it is won;
	 * weak leaves each monster 1 hp for heroes of level 1 to win a later stage.
	 */
	private void winStage(int slotX, int slotY, boolean weak) throws Exception {
		tap(230, 910);
		frames(300);
		tap(slotX, slotY);
		tap(200, 700);
		assertTrue(reach(Scene10Battle.class, 200));
		// A second of frames lets the battle fill BattleManager._buf before any monster's hp is
		// lowered.
		frames(1000);
		for (BattleObject00 o : BattleManager._buf) {
			if (weak && o instanceof BattleObject05Monster) {
				((BattleObject05Monster) o)._hp = 1;
			}
		}
		// Up to 60 shots, ending once the battle scene is left; if the scene reached is not the
		// victory screen, the assertion message names it.
		for (int turn = 0; turn < 60 && scene() instanceof Scene10Battle; turn++) {
			shoot();
		}
		assertTrue(scene().toString(), scene() instanceof Scene06ResultSuccess);
		frames(100);
	}

	@Test
	public void aStageClearThatMatchesABountyPaysItsExpAndGoldAndMarksItDone() throws Exception {
		_PlayerData p = toMenu();
		tap(60, 812);
		assertTrue(reach(Scene14Offeraward.class, 200));
		assertEquals("讨伐草原毒蛇", text(((Mes[]) field("task1_Mes"))[0])); // a first board's row 1: stage 4, 110 exp, 220 gold
		tap(590, 345);
		assertTrue(reach(Scene02Menu.class, 200));
		p._stage_clear[0] = p._stage_clear[1] = p._stage_clear[2] = true; // stages 1-3 played before
		// The weak flag lets the level-1 party win the bounty's stage.
		winStage(135, 415, true);
		assertEquals(65 + 110, p._exp); // stage 4's own pay plus the bounty's
		// Stage 4's own 110 gold plus the bounty's 220 add up to the whole total, so no money was
		// held before.
		assertEquals(110 + 220, p._money);
		assertTrue(p.isComplete[0]);
		// Only the first bounty is marked, so a stage clear completes just the matching row.
		assertFalse(p.isComplete[1] || p.isComplete[2] || p.isComplete[3] || p.isComplete[4]);
	}

	@Test
	public void signInPaysDayOneOnceAndSetsTheNextDay() throws Exception {
		toMenu();
		restart();
		// On the second boot the sign-in reward is due, so restart lands on the sign-in scene.
		assertTrue(reach(Scene13Sign.class, 3000));
		_PlayerData p = _PlayerData.instance();
		int money = p._money;
		tap(320, 760);
		assertEquals(money + 100, p._money);
		// login_ is indexed by day from 1; one tap sets day 1 and makes next_time tomorrow in
		// yyyy-MM-dd.
		assertTrue(p.login_[1]);
		assertEquals("恭喜获得100金币", ShadowToast.getTextOfLatestToast());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), p.next_time);
		// A second tap on the same day pays nothing, leaves login_count at 1 and leaves day 2
		// unset.
		tap(320, 760);
		assertEquals(money + 100, p._money);
		assertEquals(1, p.login_count);
		assertFalse(p.login_[2]);
	}

	@Test
	public void aSkippedDayStartsTheSignInAgainAtDayOne() throws Exception {
		_PlayerData p = toMenu();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		p.login_count = 1;
		p.login_[1] = true;
		// next_time of yesterday, with day 1 already taken and a count of 1, makes this boot see a
		// skipped day; p is fetched again below because restart reloads the player.
		p.next_time = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
		restart();
		assertTrue(reach(Scene13Sign.class, 3000));
		p = _PlayerData.instance();
		int money = p._money;
		tap(320, 760);
		assertEquals(money + 100, p._money);
		// The 100 paid and a count still at 1, with day 1 set, show the cycle started over instead
		// of moving on to day 2.
		assertEquals(1, p.login_count);
		assertTrue(p.login_[1]);
	}

	@Test
	public void theSignInReturnsToTheMenuUnderALocaleWithADecimalComma() throws Exception {
		toMenu();
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			restart();
			assertTrue(reach(Scene13Sign.class, 3000));
			tap(320, 760);
			// 2.5 s of real time pass before any frames run, so a return driven by real time, not
			// by Robolectric's clock, has its chance under the German locale.
			Thread.sleep(2500);
			assertTrue(reach(Scene02Menu.class, 200));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aKilledMonstersCellOpensItsInfoAndAnUnseenOneStaysShut() throws Exception {
		_PlayerData p = toMenu();
		winStage(135, 195, false); // stage 1's two monsters are both of kind No.1
		// _monster_die counts kills by kind number, so both No.1 kills land in index 1.
		assertEquals(2, p._monster_die[1]);
		frames(3000);
		tap(80, 810);
		assertTrue(reach(Scene02Menu.class, 200));
		tap(272, 812);
		assertTrue(reach(Scene04Zukan.class, 200));
		frames(500);
		tap(480, 250); // No.2, never killed
		// A kind never killed sets no selection (-1) and opens no popup.
		assertEquals(-1, field("_select_monster"));
		assertFalse((Boolean) field("_popup_open"));
		tap(160, 250); // No.1
		assertTrue((Boolean) field("_popup_open"));
		assertEquals("草原史莱姆", text((Mes) field("_popup_name")));
	}

	@Test
	public void aDragScrollsTheHelpPagesAndBackReturnsToTheMenu() throws Exception {
		toMenu();
		tap(585, 130);
		assertTrue(reach(Scene02Help.class, 200));
		assertEquals(0, ((E2dCharcter) field("_back00")).y());
		touch(MotionEvent.ACTION_DOWN, 320, 600);
		frames(32);
		// The drag goes from 600 up to 200 in 40 px steps with frames after each, so every move is
		// processed; after 400 px the backdrop must sit above -100, and y is the failure message.
		for (int y = 560; y >= 200; y -= 40) {
			touch(MotionEvent.ACTION_MOVE, 320, y);
			frames(16);
		}
		touch(MotionEvent.ACTION_UP, 320, 200);
		frames(32);
		int y = ((E2dCharcter) field("_back00")).y();
		assertTrue("" + y, y < -100);
		tap(320, 800);
		assertTrue(reach(Scene02Menu.class, 200));
	}
}
