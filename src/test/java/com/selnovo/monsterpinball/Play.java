package com.selnovo.monsterpinball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.belranex.Entry.GameDisplay;
import jp.belranex.Entry.GameSystem;
import jp.brironor.notifi.NofiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.GameServer;

/**
 * The start: plays Android's part for __Game and plays the commands of the file -Dplay=FILE
 * (mvn -q test -Dtest=Play -Dplay=FILE). Commands: tap X Y, drag X1 Y1 X2 Y2 [MS], wait MS,
 * click TEXT, back, restart, shot FILE.png. Game coordinates are 640x1100.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	private ActivityController<__Game> game;
	private final List<Activity> opened = new ArrayList<Activity>();

	@Test
	public void play() throws Exception {
		dalvik.system.CloseGuard.setEnabled(false);
		GameServer server = GameServer.start(System.getProperty("server", "").trim().isEmpty() ? new String[0] : System.getProperty("server").trim().split(" +"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
		game = Robolectric.buildActivity(__Game.class).setup();
		System.out.println("start: " + state());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
			String[] a = line.trim().split("\\s+");
			if (line.trim().isEmpty() || a[0].startsWith("#")) {
				continue;
			}
			switch (a[0]) {
			case "tap":
				touch(MotionEvent.ACTION_DOWN, i(a[1]), i(a[2]));
				frames(50);
				touch(MotionEvent.ACTION_UP, i(a[1]), i(a[2]));
				frames(50);
				break;
			case "drag":
				int steps = Math.max(1, (a.length > 5 ? i(a[5]) : 300) / 16);
				touch(MotionEvent.ACTION_DOWN, i(a[1]), i(a[2]));
				frames(16);
				for (int s = 1; s <= steps; s++) {
					touch(MotionEvent.ACTION_MOVE, i(a[1]) + (i(a[3]) - i(a[1])) * s / steps, i(a[2]) + (i(a[4]) - i(a[2])) * s / steps);
					frames(16);
				}
				touch(MotionEvent.ACTION_UP, i(a[3]), i(a[4]));
				frames(50);
				break;
			case "wait":
				frames(i(a[1]));
				break;
			case "click":
				click(line.trim().substring(6));
				frames(50);
				break;
			case "back":
				game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				frames(50);
				break;
			case "restart":
				game.pause().stop().destroy();
				game = Robolectric.buildActivity(__Game.class).setup();
				frames(50);
				break;
			case "shot":
				View v = system();
				Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
				v.draw(new Canvas(b));
				FileOutputStream out = new FileOutputStream(a[1]);
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				break;
			default:
				System.out.println("unknown command: " + line);
				continue;
			}
			System.out.println(line.trim() + ": " + state());
		}
		game.pause().stop().destroy();
		server.stop();
	}

	private static int i(String s) {
		return Integer.parseInt(s);
	}

	private GameSystem system() {
		return (GameSystem) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	private void touch(int action, int x, int y) {
		GameDisplay gd = GameDisplay.instance();
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, gd.getGAME2HW_X(x), gd.getGAME2HW_Y(y), 0);
		system().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Runs the game's frames on Robolectric's clock, letting real time pass for its Timers, and starts what it asked Android to start. */
	private void frames(int ms) throws Exception {
		for (int t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(16);
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null) {
				Robolectric.buildService(NofiService.class, service).create().startCommand(0, 0);
			}
			for (Activity from : all()) {
				Intent it = shadowOf(from).getNextStartedActivity();
				if (it != null && it.getComponent() != null) {
					opened.add(Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it).setup().get());
				}
			}
		}
	}

	private List<Activity> all() {
		List<Activity> l = new ArrayList<Activity>(opened);
		l.add(0, game.get());
		return l;
	}

	private void click(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof AlertDialog) {
			for (int w : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				if (((AlertDialog) d).getButton(w) != null && text.equals(((AlertDialog) d).getButton(w).getText().toString())) {
					((AlertDialog) d).getButton(w).performClick();
					return;
				}
			}
		}
		if (d != null && find(d.getWindow().getDecorView(), text)) {
			return;
		}
		System.out.println("no button: " + text);
	}

	private static boolean find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
				if (find(((ViewGroup) v).getChildAt(c), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private String state() throws Exception {
		Field f = GameSystem.class.getDeclaredField("_scene");
		f.setAccessible(true);
		Object scene = game.get().isDestroyed() ? null : f.get(system());
		String said = ShadowToast.getTextOfLatestToast();
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			said = d instanceof AlertDialog ? "dialog " + shadowOf((AlertDialog) d).getMessage() : "dialog " + d.getClass().getSimpleName();
		}
		_PlayerData p = _PlayerData.instance();
		int clears = 0;
		for (boolean c : p._stage_clear) {
			clears += c ? 1 : 0;
		}
		return (scene == null ? "-" : scene.getClass().getSimpleName()) + " | " + said + " | lv " + p._lv + " exp " + p._exp
				+ " money " + p._money + " power " + p.physical_power + " clears " + clears;
	}
}
