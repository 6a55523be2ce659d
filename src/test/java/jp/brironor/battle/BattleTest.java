/*
 * Drives one BattleBackground frame by frame through update, using a fake clock and made-up
 * touches, then checks what it holds. The heroes, monsters and attacks live in the static
 * BattleManager._buf, and the party's state lives in _StageState. setUp rebuilds the global state
 * before every test: textures, Global's scripts, player data at level 1, sound and a fresh battle.
 * Tests that switch on a static BattleBackground flag switch it off in finally, so later tests do
 * not inherit it. shootHero1, find, minion and count are all built on frames and on that shared
 * buffer.
 */
package jp.brironor.battle;

import static org.junit.Assert.*;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.List;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.brironor.scene.Scene02Menu;
import jp.brironor.scene.Scene10Battle;
import jp.brironor.scene.Scene11Ending;
import jp.brironor.scene.Scene15Final;
import jp.brironor.script.Data04Stage;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	private final RenderHelper rh = new RenderHelper();
	private final Scene15Final parent = new Scene15Final();
	private Activity act;
	private BattleBackground bb;
	/**
	 * Fake clock in milliseconds. It starts at 1 and grows by 16 each frame (about 60 frames a
	 * second), so 300 frames cover 4.8 s.
	 */
	private long now = 1;

	@Before
	public void setUp() {
		TextureManager.init();
		act = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Global.create();
		Global._isGuide = false;
		_PlayerData.init();
		_PlayerData.instance()._lv = 1;
		Sound.init();
		// s01.csv: a boss and a minion; heroes H1..H4 centred at (115|250|390|525, 560).
		bb = new BattleBackground(rh, 0, 1);
	}

	/**
	 * Runs n updates with the same touch state and point, stepping the clock before each one. As
	 * used here, touch 1 presses, 2 drags and 0 means no touch or release.
	 */
	private void frames(int n, int touch, int x, int y) {
		for (int i = 0; i < n; i++) {
			now += 16;
			bb.update(parent, act, rh, now, touch, x, y);
		}
	}

	/** Waits for the turn's banner, then drags from hero 1 and lets go. */
	private void shootHero1(int dx, int dy) {
		// 300 idle frames (4.8 s on the fake clock) come before the press.
		frames(300, 0, 0, 0);
		// The press x of 115 is hero 1's centre.
		frames(1, 1, 115, 621);
		frames(10, 2, 115 + dx, 621 + dy);
		// Release happens at the last drag point, so the offset (dx, dy) decides the shot.
		frames(1, 0, 115 + dx, 621 + dy);
	}

	/**
	 * Returns the first object in the buffer of class c whose _type equals type, or null when
	 * there is none. The tests pass a hero number here, for heroes and for hero attacks alike.
	 */
	private <T> T find(Class<T> c, int type) {
		for (BattleObject00 o : BattleManager._buf) {
			if (c.isInstance(o) && o._type == type) return c.cast(o);
		}
		return null;
	}

	/**
	 * Returns the first monster that is not the boss; stage s01 has exactly one.
	 */
	private BattleObject05Monster minion() {
		for (BattleObject00 o : BattleManager._buf) {
			if (o instanceof BattleObject05Monster && !((BattleObject05Monster)o).boss_flg()) return (BattleObject05Monster)o;
		}
		return null;
	}

	@Test
	public void shotHeroBouncesInsideTheFieldStopsAndTheTurnPasses() {
		BattleObject02Hero h1 = find(BattleObject02Hero.class, 1);
		shootHero1(200, 200);
		// The drag went down and right by 200 each way, and the hero leaves up and left, against
		// the drag.
		assertTrue(h1._vx < 0 && h1._vy < 0);
		boolean bounced = false;
		// Waits at most 600 frames (9.6 s) for hero 1 to stop, checking its position on every
		// frame.
		for (int i = 0; i < 600 && !h1.isStop(); i++) {
			frames(1, 0, 0, 0);
			// Velocity x was negative at launch, so any positive value means a wall turned it
			// back.
			bounced |= 0 < h1._vx;
			// The hero must stay inside x 32..608 and y 32..697, with 0.01 of slack for float
			// rounding.
			assertTrue(32 <= h1._x + 0.01f && h1._x <= 608.01f && 32 <= h1._y + 0.01f && h1._y <= 697.01f);
		}
		assertTrue(bounced && h1.isStop());
		BattleObject02Hero h2 = find(BattleObject02Hero.class, 2);
		// Gives the turn up to 1000 frames (16 s) to pass to hero 2.
		for (int i = 0; i < 1000 && !h2.isCurrentHero(); i++) frames(1, 0, 0, 0);
		assertTrue(h2.isCurrentHero());
		assertFalse(h1.isCurrentHero());
	}

	@Test
	public void heroHitLowersMonsterHpAndTheDeadMonsterLeaves() {
		BattleObject05Monster m = minion();
		// With 1 hp left, any single hit brings the minion to 0 or below.
		m._hp = 1;
		// Dragging straight down by 200 sends hero 1 straight up from x 115.
		shootHero1(0, 200);
		frames(60, 0, 0, 0);
		assertTrue(m._hp <= 0);
		// A second 60 frames give the dead monster time to leave the buffer.
		frames(60, 0, 0, 0);
		assertFalse(BattleManager._buf.contains(m));
		// The boss is untouched, so not every monster is gone.
		assertFalse(bb.allMonsterDie());
	}

	@Test
	public void friendBumpedByTheShotHeroAttacksFromItsCentre() {
		BattleObject02Hero h2 = find(BattleObject02Hero.class, 2);
		// Hero 2 is placed at (115, 450), in the column hero 1 is shot up.
		h2._x = 115;
		h2._y = 450;
		shootHero1(0, 200);
		BattleObject03HeroAttack a = null;
		for (int i = 0; i < 60 && a == null; i++) {
			frames(1, 0, 0, 0);
			// Hero 2's attack is the object of class BattleObject03HeroAttack with _type 2.
			a = find(BattleObject03HeroAttack.class, 2);
		}
		assertNotNull(a);
		// The attack must start within 20 px of hero 2's centre on each axis.
		assertEquals(h2._x, a._x, 20);
		assertEquals(h2._y, a._y, 20);
	}

	/**
	 * Puts a monster attack of strength atk straight into the buffer, then runs 40 frames (640 ms)
	 * for it to land.
	 */
	private void monsterAttack(int atk) {
		BattleObject06MonsterAttack a = new BattleObject06MonsterAttack(rh);
		a.set(1, 115, 460, 90, atk);
		BattleManager._buf.add(a);
		frames(40, 0, 0, 0);
	}

	@Test
	public void monsterAttackLowersPartyHpHalvedUnderDefenceAndHpZeroLoses() {
		_StageState._def_turn = 0;
		// Defence turns are set to 0 here, so the first attack of 10 costs the full 10.
		_StageState.shootInit();
		int hp = _StageState._hero_hp;
		monsterAttack(10);
		assertEquals(hp - 10, _StageState._hero_hp);
		_StageState._def_turn = 3;
		_StageState.shootInit();
		monsterAttack(10);
		// With 3 defence turns the second attack of 10 costs 5, so the total loss is 15.
		assertEquals(hp - 15, _StageState._hero_hp);
		assertFalse(bb.heroDie());
		// Halved, 2 * (hp - 15) equals exactly the hp left. For hp 100: 85 are left, an attack of
		// 170 halves to 85, and the party reaches 0.
		monsterAttack(2 * (hp - 15));
		assertTrue(bb.heroDie());
	}

	private int count(Class<?> c) {
		int n = 0;
		for (BattleObject00 o : BattleManager._buf) {
			if (c.isInstance(o)) n++;
		}
		return n;
	}

	@Test
	public void aCarbonTurnAddsNoMaterialWhenFiveAreOnTheField() {
		BattleBackground.carbonflage = true;
		try {
			for (int i = 0; i < 5; i++) {
				BattleObject08Material m = new BattleObject08Material(rh);
				// Every material is set up with the same value, 1001.
				m.set(1001);
				BattleManager._buf.add(m);
			}
			frames(300, 0, 0, 0);
			// The count is still 5 after 300 frames, so the turn added none.
			assertEquals(5, count(BattleObject08Material.class));
		} finally {
			BattleBackground.carbonflage = false;
		}
	}

	@Test
	public void anItemWhoseStageWeightIsZeroIsNeverDropped() {
		// Edits row 0 of the shared stage script in place. The append ratio is 100, and only item
		// 2's weight is not zero.
		Data04Stage d = (Data04Stage)Global._stageScript.getScriptData(0);
		d.itemAppendRatio = 100;
		d.item1ratio = 0;
		d.item2ratio = 1;
		d.item3ratio = 0;
		d.item4ratio = 0;
		// The battle is rebuilt so that it reads the edited row.
		bb = new BattleBackground(rh, 0, 1);
		frames(300, 0, 0, 0);
		assertNull(find(BattleObject04Item.class, 1));
		assertNotNull(find(BattleObject04Item.class, 2));
	}

	@Test
	public void aMonsterAttacksWhenItsScriptedTurnCountRunsOut() {
		BattleObject05Monster m = minion(); // s01.csv: first attack after 2 turns
		m.countDown();
		assertFalse(m.isAtkStep());
		m.countDown();
		// The second countDown brings the minion to its attack step, matching the 2 turns in
		// s01.csv.
		assertTrue(m.isAtkStep());
	}

	@Test
	public void aRelivedMonstersGaugeStartsFromItsRelivedHp() {
		_PlayerData.instance().boss_hp = 100;
		BattleBackground.reliveflage = true;
		try {
			// The relive flag is on only while this battle is built.
			bb = new BattleBackground(rh, 0, 1);
		} finally {
			BattleBackground.reliveflage = false;
		}
		BattleObject05Monster m = minion();
		// With boss_hp 100 the minion comes back with 70 hp, and its gauge value _hp1 starts equal
		// to that.
		assertEquals(70, m._hp);
		assertEquals(m._hp, m._hp1);
	}

	@Test
	public void aLeftBattleStopsItsShieldAnimation() throws Exception {
		frames(1, 0, 0, 0);
		Thread.sleep(300); // the shield frames turn on the Timer's thread every 100 ms
		bb.destroy();
		// Waits 50 ms so that a tick already under way can finish before the frame is sampled.
		Thread.sleep(50);
		int frame = bb.effectFrame;
		Thread.sleep(300);
		// Over 300 ms, three ticks' worth, the frame must not change after destroy.
		assertEquals(frame, bb.effectFrame);
	}

	@Test
	public void aLeftBattleLeavesNoneOfItsSpritesOnTheScreenButTheTurnBanner() throws Exception {
		frames(1, 0, 0, 0);
		bb.destroy();
		// Reads RenderHelper's private _list by reflection; after destroy it must hold only one
		// entry.
		Field f = RenderHelper.class.getDeclaredField("_list");
		f.setAccessible(true);
		assertEquals(1, ((List<?>)f.get(rh)).size());
	}

	@Test
	public void lastStageWonWithEveryMonsterGoneEndsAndReturnsToTheMenu() {
		// Stage index 44 is the last of the 45 stage rows.
		Scene10Battle s = new Scene10Battle(44);
		s.scene_boot(null, rh);
		s.scene_resume(act);
		for (BattleObject00 o : BattleManager._buf) {
			if (o instanceof BattleObject05Monster) ((BattleObject05Monster)o)._hp = 0;
		}
		// Runs the scene on its own clock, in 16 ms steps up to 5000 ms, until it asks for a scene
		// change.
		for (int t = 1; t < 5000 && s._changeScene == null; t += 16) s.scene_update(null, rh, t);
		assertTrue(Scene10Battle._scene.allMonsterDie());
		assertFalse(Scene10Battle._scene.heroDie());
		Scene11Ending e = (Scene11Ending)s._changeScene;
		assertTrue(_PlayerData.instance()._stage_clear[44]);
		e.scene_boot(null, rh);
		// A press at (610, 35) followed by a release on the next update must lead from the ending
		// to the menu.
		e._tx = 610;
		e._ty = 35;
		e._touch = 1;
		e.scene_update(null, rh, 1);
		e._touch = 0;
		e.scene_update(null, rh, 2);
		assertTrue(e._changeScene instanceof Scene02Menu);
	}
}
