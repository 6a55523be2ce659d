/*
 * Base class for the game's Robolectric tests: each test starts a fresh GameServer and routes HTTP
 * to it through the JVM proxy properties, then drives __Game through its activity controller. All
 * game time moves forward through frames(), which idles the main looper in 16 ms slices, and tap,
 * shoot and reach are built on that. Coordinates are given in game space and converted by
 * GameDisplay, and the current scene is read from GameSystem by reflection on every call.
 */
package com.selnovo.monsterpinball;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import jp.belranex.Entry.GameDisplay;
import jp.belranex.Entry.GameSystem;
import jp.belranex.LIB.CORE.MessagePacket;
import jp.brironor.battle.BattleManager;
import jp.brironor.battle.BattleObject00;
import jp.brironor.battle.BattleObject02Hero;
import jp.brironor.battle.BattleObject05Monster;
import jp.brironor.parts.Mes;
import jp.brironor.scene.Scene02Menu;
import jp.brironor.scene.Scene10Battle;
import jp.brironor.scene.Scene18Help;
import jp.brironor.scene._BaseScene;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.GameServer;

/** Starts __Game as Android would, with the game server's stand-in behind the JVM's HTTP proxy, and plays it. */
public abstract class GameDriver {
	protected GameServer server;
	/**
	 * Null until start(); restart() replaces it with a new controller.
	 */
	protected ActivityController<__Game> game;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start(settings());
		// http.proxyHost and http.proxyPort send the JVM's plain-HTTP connections to the local
		// server; they stay set after a test but are overwritten at the start of each one.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
	}

	/** The stand-in's settings (see GameServer). */
	protected String[] settings() {
		// Subclasses override this to configure the server; the default passes none.
		return new String[0];
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void start() {
		// setup() runs create, start and resume, so the game's views exist when it returns.
		game = Robolectric.buildActivity(__Game.class).setup();
	}

	protected void restart() {
		// The old activity is fully taken down before a new one is built, so whatever the game
		// stores while stopping is what the next boot reads.
		game.pause().stop().destroy();
		start();
	}

	/** A fresh install: the splash, the first-run help, then the menu, with the guide's lock lifted. */
	protected _PlayerData toMenu() throws Exception {
		start();
		assertTrue(reach(Scene18Help.class, 3000));
		tap(320, 800);
		assertTrue(reach(Scene02Menu.class, 500));
		_PlayerData.instance()._guideID = 99;
		return _PlayerData.instance();
	}

	protected GameSystem system() {
		// The cast fails if the content frame's first child is not the GameSystem view.
		return (GameSystem) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	protected _BaseScene scene() throws Exception {
		// Read afresh on every call, so callers always see the scene now on show.
		Field f = GameSystem.class.getDeclaredField("_scene");
		f.setAccessible(true);
		return (_BaseScene) f.get(system());
	}

	/** Runs the game's frames on Robolectric's clock. */
	protected void frames(int ms) throws Exception {
		// Rounds up to whole 16 ms steps: frames(100) runs 7 steps, or 112 ms, and frames(0) runs
		// none.
		for (int t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	protected void touch(int action, int x, int y) {
		GameDisplay gd = GameDisplay.instance();
		long t = SystemClock.uptimeMillis();
		// getGAME2HW_X/Y turn game coordinates into screen pixels, so callers stay in game space
		// whatever the display size; the event's down time and event time are the same moment.
		MotionEvent e = MotionEvent.obtain(t, t, action, gd.getGAME2HW_X(x), gd.getGAME2HW_Y(y), 0);
		system().dispatchTouchEvent(e);
		e.recycle();
	}

	protected void tap(int x, int y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// 48 ms of frames after the press and after the release let the game see them as separate
		// events.
		frames(48);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(48);
	}

	/** From the menu into stage 1's battle, as a player picks it, and on until the battle runs. */
	protected void enterStage1() throws Exception {
		tap(230, 910);
		frames(100);
		tap(135, 195);
		tap(200, 700);
		assertTrue(reach(Scene10Battle.class, 200));
		frames(3000);
	}

	/** Builds, as Android would, the activity the game last asked to start, with the game's own Intent. */
	protected Activity started() throws Exception {
		// getNextStartedActivity removes the intent it returns, so each started activity is handed
		// out only once.
		Intent it = shadowOf(game.get()).getNextStartedActivity();
		assertNotNull("the game started no activity", it);
		// The activity is built with the game's own Intent, so its extras arrive as they would on
		// a device.
		return Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it).setup().get();
	}

	/** Shoots the hero whose turn it is at a monster: pull back from the field and let go. */
	protected void shoot() throws Exception {
		Point h = new Point(), m = new Point();
		// The loop keeps the last live monster in _buf; if no current hero or live monster is
		// found, that point stays at 0,0.
		for (BattleObject00 o : BattleManager._buf) {
			if (o instanceof BattleObject02Hero && ((BattleObject02Hero) o).isCurrentHero()) {
				h = o.getObjectPos();
				h.y -= 61;
			} else if (o instanceof BattleObject05Monster && o.live()) {
				m = o.getObjectPos();
			}
		}
		// k scales the hero-to-monster vector to 200 px, and Math.max(1, ...) avoids dividing by
		// zero. Example: a monster 300 right and 400 below the hero is 500 away, so k is 0.4 and
		// the drag goes from 320,400 to 200,240, away from the target.
		float k = 200 / Math.max(1, (float) Math.hypot(m.x - h.x, m.y - h.y));
		touch(MotionEvent.ACTION_DOWN, 320, 400);
		frames(16);
		touch(MotionEvent.ACTION_MOVE, 320 - (int) ((m.x - h.x) * k), 400 - (int) ((m.y - h.y) * k));
		frames(160);
		touch(MotionEvent.ACTION_UP, 320 - (int) ((m.x - h.x) * k), 400 - (int) ((m.y - h.y) * k));
		// Four seconds of frames let the shot play out before the next call.
		frames(4000);
	}

	/** The text a message shows. */
	protected static String text(Mes m) throws Exception {
		Field packet = Mes.class.getDeclaredField("_mes"), packetText = MessagePacket.class.getDeclaredField("_mes");
		packet.setAccessible(true);
		packetText.setAccessible(true);
		// The text sits two private levels down: Mes._mes holds a MessagePacket, whose own _mes
		// field is the string.
		return (String) packetText.get(packet.get(m));
	}

	/** Runs frames until the scene is of the class, for at most ms of game time. */
	protected boolean reach(Class<?> c, int ms) throws Exception {
		// Checks before each 16 ms step and once more at the end, so a scene reached on the last
		// step still counts.
		for (int t = 0; t < ms && !c.isInstance(scene()); t += 16) {
			frames(16);
		}
		return c.isInstance(scene());
	}
}
