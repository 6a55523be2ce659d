/*
 * Plays battles and their result screens through GameDriver's taps, shots and frame steps,
 * checking item use, sharing, the relive purchase, the defeat screen's next stage and the stage
 * popup's shield icon. Tests reach a state quickly by writing public fields such as
 * _StageState._hero_hp or _PlayerData arrays directly instead of playing up to it.
 */
package com.selnovo.monsterpinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.game.activity.reliveActivity;

import java.lang.reflect.Field;

import jp.belranex.TEXTURE.E2dCharcter;
import jp.brironor.battle._StageState;
import jp.brironor.carbon.CarbonScene01;
import jp.brironor.carbon.CarbonScene02;
import jp.brironor.carbon.CarbonSceneRelive;
import jp.brironor.scene.Scene06ResultSuccess;
import jp.brironor.scene.Scene07ResultFaild;
import jp.brironor.scene.Scene10Battle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BattleScreensTest extends GameDriver {

	@Test
	public void anItemInBattleNeedsStockAndAHerbHealsThePartyForOne() throws Exception {
		_PlayerData p = toMenu();
		enterStage1();
		tap(453, 826);
		frames(100);
		tap(130, 350);
		// With no stock, the first use only shows this toast; stock and low hp are then set so
		// that the heal can be measured.
		assertEquals("没有！", ShadowToast.getTextOfLatestToast());
		p._item_have[1] = 2;
		_StageState._hero_hp = 10;
		tap(130, 350);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frames(100);
		assertEquals(1, p._item_have[1]);
		assertTrue(_StageState._hero_hp > 10);
	}

	@Test
	public void theVictoryScreensQZoneShareAnswersWithTheSharingResult() throws Exception {
		toMenu();
		enterStage1();
		// At most 60 shots, stopping as soon as the victory screen shows, so a stalled battle ends
		// at the assertion below instead of looping forever.
		for (int turn = 0; turn < 60 && !(scene() instanceof Scene06ResultSuccess); turn++) {
			shoot();
		}
		assertTrue(scene() instanceof Scene06ResultSuccess);
		frames(8000);
		tap(482, 890);
		frames(100);
		// The toast text is the sharing result the test expects after that tap.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aHeroDeadInACarbonRunIsOfferedAReliveWhoseUnpaidBuyLeadsBackToTheCarbonMenu() throws Exception {
		_PlayerData p = toMenu();
		tap(150, 1040);
		assertTrue(reach(CarbonScene01.class, 200));
		tap(320, 310);
		assertTrue(reach(CarbonScene02.class, 200));
		frames(3000);
		_StageState._hero_hp = 0; // the run's stage is drawn at random, so its monsters' blows are not waited for
		assertTrue(reach(CarbonSceneRelive.class, 200));
		tap(420, 720);
		// started() builds the activity the game asked for, using the game's own Intent; here it
		// must be reliveActivity.
		Activity pay = started();
		assertTrue(pay instanceof reliveActivity);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 确定: buy
		frames(32);
		// Once the purchase is confirmed, the pay screen finishes and the game returns to the
		// carbon menu with mony still 0.
		assertTrue(pay.isFinishing());
		assertTrue(reach(CarbonScene01.class, 200));
		assertEquals(0, p.mony);
	}

	@Test
	public void theDefeatScreensNextOpensTheNextStageWhoseGoStartsIt() throws Exception {
		_PlayerData p = toMenu();
		// Marking stage 1 cleared gives the defeat screen a next stage to open; a _current_stage
		// of 1 is that stage's index.
		p._stage_clear[0] = true;
		enterStage1();
		tap(577, 826);
		assertTrue(reach(Scene07ResultFaild.class, 1500));
		tap(560, 810);
		frames(100);
		tap(250, 700);
		assertTrue(reach(Scene10Battle.class, 200));
		assertEquals(1, ((Scene10Battle) scene())._current_stage);
	}

	@Test
	public void theStagePopupsShieldIconShowsOnlyLoadedFrames() throws Exception {
		toMenu();
		tap(230, 910);
		frames(100);
		tap(135, 195);
		Field popup = scene().getClass().getDeclaredField("_popup"), popupIcon = popup.getType().getDeclaredField("icon_");
		popup.setAccessible(true);
		popupIcon.setAccessible(true);
		E2dCharcter icon = (E2dCharcter) popupIcon.get(popup.get(scene()));
		// The icon's frames turn on a Timer thread, not on Robolectric's clock, so the loop
		// samples in real time for 2 s, sleeping 5 ms per step; every shield frame it sees must
		// already have a nonzero width.
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			String path = icon.path(); // the Timer thread turns the frames every 100 ms
			if (path.startsWith("temp/shield_effect_")) {
				assertNotEquals(path, 0, icon.w());
			}
		}
	}
}
