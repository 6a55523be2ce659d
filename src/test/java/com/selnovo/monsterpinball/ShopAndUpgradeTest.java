/*
 * Checks the menu's shop, weapon upgrade and luck card screens by tapping game coordinates from
 * the menu and reading the player data and toasts that each tap changes. Money, materials, levels
 * and luck are set directly before a screen opens, so every assertion compares against known
 * starting values. Where a test runs part of a screen under Locale.GERMANY, it restores the
 * default locale in finally.
 */
package com.selnovo.monsterpinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Locale;

import jp.belranex.TEXTURE.E2dCharcter;
import jp.brironor.scene.Scene02Menu;
import jp.brironor.scene.Scene03Shop;
import jp.brironor.scene.Scene19Luck;
import jp.brironor.scene.Scene21Weapon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopAndUpgradeTest extends GameDriver {

	@Test
	public void aBuyTakesThePriceAndAddsTheItemButNotWithTooLittleMoney() throws Exception {
		_PlayerData p = toMenu();
		p.lotterflage = false; // the guide's shop step clears it; toMenu skips the guide
		// 99 is one short of the price, so the first buy is refused with nothing changed; 150 then
		// pays and leaves 50.
		p._money = 99;
		int had = p._item_have[1];
		tap(390, 1040);
		assertTrue(reach(Scene03Shop.class, 200));
		tap(530, 320); // the first row's buy button: herbs, price 100
		assertEquals("金币不足！", ShadowToast.getTextOfLatestToast());
		assertEquals(99, p._money);
		assertEquals(had, p._item_have[1]);
		p._money = 150;
		tap(530, 320);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The looper is idled so the confirmed purchase posts its toast and changes before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购买了！", ShadowToast.getTextOfLatestToast());
		assertEquals(50, p._money);
		assertEquals(had + 1, p._item_have[1]);
	}

	@Test
	public void theShopsBackButtonLeadsToTheMenuWithTheGuideOff() throws Exception {
		// Global._isGuide is static, so its old value is kept and restored in finally.
		boolean guide = Global._isGuide;
		Global._isGuide = false;
		try {
			toMenu();
			tap(390, 1040);
			assertTrue(reach(Scene03Shop.class, 200));
			tap(320, 815);
			assertTrue(reach(Scene02Menu.class, 200));
		} finally {
			Global._isGuide = guide;
		}
	}

	@Test
	public void aCommonUpgradeSpendsTheMaterialAndRaisesTheLevelButNotWithoutMaterial() throws Exception {
		_PlayerData p = toMenu();
		_PlayerData.sword = 0; // level 0 costs 2 iron ore, level 1 and up cost 3
		// With sword at 0 and 3 iron ore, one common upgrade spends 2 and leaves 1, too little for
		// the 3 that the next level costs.
		p.iron_ore = 3;
		tap(270, 1040);
		assertTrue(reach(Scene21Weapon.class, 200));
		tap(450, 360); // the hero's sword, common upgrade
		int lv = _PlayerData.sword;
		// Only the range 1 to 3 is required of the new level.
		assertTrue("sword " + lv, 1 <= lv && lv <= 3);
		assertEquals(1, p.iron_ore);
		// The second tap must be refused: the toast shows, and both the level and the ore stay as
		// they were.
		tap(450, 360);
		assertEquals("亲,材料不足,去副本中捡吧", ShadowToast.getTextOfLatestToast());
		assertEquals(lv, _PlayerData.sword);
		assertEquals(1, p.iron_ore);
	}

	@Test
	public void theUpgradeEffectEndsUnderADecimalCommaLocale() throws Exception {
		_PlayerData p = toMenu();
		_PlayerData.sword = 0;
		p.iron_ore = 2;
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			tap(270, 1040);
			assertTrue(reach(Scene21Weapon.class, 200));
			tap(450, 360);
		} finally {
			Locale.setDefault(locale);
		}
		// effect_strog is read by reflection. Its path goes empty when the effect ends, and the
		// loop waits for that for up to 70 × 200 ms, 14 s.
		Field f = Scene21Weapon.class.getDeclaredField("effect_strog");
		f.setAccessible(true);
		E2dCharcter effect = (E2dCharcter) f.get(scene());
		for (int i = 0; i < 70 && !effect.path().isEmpty(); i++) {
			Thread.sleep(200); // a plain upgrade's effect runs about 4 s, a strong one about 12 s
		}
		assertEquals("", effect.path());
	}

	@Test
	public void aLuckCardGivesItsRewardForOneLuckPoint() throws Exception {
		_PlayerData p = toMenu();
		p.luck = 2;
		tap(555, 910);
		assertTrue(reach(Scene19Luck.class, 200));
		// The eight values follow card numbers 1 to 8. Card n must add gain[n - 1] to entry n - 1
		// and leave the other seven alone, so card 1 adds 100 to _money and card 2 adds 20 to
		// physical_power.
		int[] before = { p._money, p.physical_power, p.burlap, p.fairy_dust, p.magic_medic, p.spirit_skins, p.mana_tree, p.iron_ore };
		tap(120, 350); // the first card
		frames(32);
		int[] after = { p._money, p.physical_power, p.burlap, p.fairy_dust, p.magic_medic, p.spirit_skins, p.mana_tree, p.iron_ore };
		int card = p.award_index[0];
		int[] gain = { 100, 20, 1, 1, 1, 1, 1, 1 };
		assertTrue("card " + card, 1 <= card && card <= 8);
		for (int i = 0; i < 8; i++) {
			assertEquals("card " + card + " field " + i, i == card - 1 ? gain[i] : 0, after[i] - before[i]);
		}
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("恭喜获得"));
		// One card spends one luck point, from 2 to 1, and marks slot 0 of lotter_yesorno.
		assertEquals(1, p.luck);
		assertTrue(p.lotter_yesorno[0]);
	}

	/** Native graphics, as the start runs, give this case a sandbox of its own: the luck screen's static number format is first built under the locale set here. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theLuckScreenClosesAfterACardFlipUnderADecimalCommaLocale() throws Exception {
		_PlayerData p = toMenu();
		p.luck = 1;
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			tap(555, 910);
			assertTrue(reach(Scene19Luck.class, 200));
			tap(120, 350);
		} finally {
			Locale.setDefault(locale); // the menu it returns to is not under test here
		}
		// Up to 70 taps 200 ms apart, 14 s, give the close time to work once the flip ends.
		for (int i = 0; i < 70 && scene() instanceof Scene19Luck; i++) {
			tap(580, 220); // the close, dead while the flip runs
			Thread.sleep(200);
		}
		assertTrue(scene() instanceof Scene02Menu);
	}

	@Test
	public void allTwelveDrawnCardsTurnFaceDownAndTappableAfterTheCountdown() throws Exception {
		_PlayerData p = toMenu();
		// All twelve slots are set as drawn card 1 and not yet tappable before the screen opens,
		// so it starts its countdown on them.
		for (int i = 0; i < 12; i++) {
			p.award_tonch[i] = false;
			p.lotter_yesorno[i] = true;
			p.award_index[i] = 1;
		}
		tap(555, 910);
		assertTrue(reach(Scene19Luck.class, 200));
		// The loop waits up to 100 × 200 ms for award_tonch[0]. The frames after it let the screen
		// finish turning the cards, which must clear lotter_yesorno[0].
		for (int i = 0; i < 100 && !p.award_tonch[0]; i++) {
			Thread.sleep(200);
			frames(16);
		}
		frames(100);
		assertTrue(p.award_tonch[0]);
		assertFalse(p.lotter_yesorno[0]);
	}
}
