/*
 * Runs the game as a scripted session. play starts it, reads the file named by the play property
 * line by line, and turns each command into touches, a back key, dialog clicks, a restart or a
 * screenshot. It prints the resulting state after each command. The frames override, used by every
 * command, advances the main looper in real time. It also starts the services and activities that
 * the game, or activities it opened, asked for, keeping the activities in opened so their own
 * requests are followed too.
 */
package com.selnovo.monsterpinball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.brironor.notifi.NofiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays Android's part for __Game and plays the commands of the file -Dplay=FILE
 * (mvn -q test -Dtest=Play -Dplay=FILE [-Dserver="camp=2 notice=TEXT"]). Commands: tap X Y,
 * drag X1 Y1 X2 Y2 [MS], wait MS, click TEXT, back, restart, shot FILE.png, in game coordinates (640x1100).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play extends GameDriver {
	/**
	 * Activities started on the game's behalf are kept here so that frames also serves what they
	 * in turn start.
	 */
	private final List<Activity> opened = new ArrayList<Activity>();

	@Override
	protected String[] settings() {
		String s = System.getProperty("server", "").trim();
		// The server property is split on runs of spaces, so "camp=2 notice=TEXT" gives two
		// settings and an empty value gives none.
		return s.isEmpty() ? new String[0] : s.split(" +");
	}

	@Test
	public void play() throws Exception {
		dalvik.system.CloseGuard.setEnabled(false);
		Application app = RuntimeEnvironment.getApplication();
		// Every permission the package requests is granted up front, so no permission prompt stops
		// the script.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		start();
		System.out.println("start: " + state());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
			String[] a = line.trim().split("\\s+");
			// Blank lines and lines whose first word starts with # are skipped.
			if (line.trim().isEmpty() || a[0].startsWith("#")) {
				continue;
			}
			switch (a[0]) {
			case "tap":
				tap(i(a[1]), i(a[2]));
				break;
			case "drag":
				// The optional sixth word is the drag's length in ms, 300 by default, cut into 16
				// ms steps with at least one: 300 gives 18 moves, each placed by linear
				// interpolation with integer division.
				int steps = Math.max(1, (a.length > 5 ? i(a[5]) : 300) / 16);
				touch(MotionEvent.ACTION_DOWN, i(a[1]), i(a[2]));
				frames(16);
				for (int s = 1; s <= steps; s++) {
					touch(MotionEvent.ACTION_MOVE, i(a[1]) + (i(a[3]) - i(a[1])) * s / steps, i(a[2]) + (i(a[4]) - i(a[2])) * s / steps);
					frames(16);
				}
				// The up event lands exactly on the end point, and 48 ms of frames let the game
				// react to it.
				touch(MotionEvent.ACTION_UP, i(a[3]), i(a[4]));
				frames(48);
				break;
			case "wait":
				frames(i(a[1]));
				break;
			case "click":
				// substring(6) drops "click " and keeps the rest, inner spaces included, as the
				// button text.
				click(line.trim().substring(6));
				frames(48);
				break;
			case "back":
				// The key goes straight to the game activity's onKeyDown rather than through a
				// window.
				game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				frames(48);
				break;
			case "restart":
				restart();
				break;
			case "shot":
				View v = system();
				// The view from system() is drawn into a bitmap of its own size and written as a
				// PNG at quality 100 to the path given.
				Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
				v.draw(new Canvas(b));
				FileOutputStream out = new FileOutputStream(a[1]);
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				break;
			default:
				System.out.println("unknown command: " + line);
				// continue skips the state line, so an unknown command prints only the warning.
				continue;
			}
			System.out.println(line.trim() + ": " + state());
		}
		game.pause().stop().destroy();
	}

	private static int i(String s) {
		return Integer.parseInt(s);
	}

	/** Frames as in a test, with real time passing for the game's Timers, and what the game asked Android to start, started. */
	@Override
	protected void frames(int ms) throws Exception {
		// Each 16 ms step both idles the looper and sleeps 16 ms, so the game's real-time Timers
		// keep pace with its frames: 48 gives three steps, and 20 gives two.
		for (int t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(16);
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null) {
				// A started NofiService intent is built and given startCommand, since nothing else
				// would run it here.
				Robolectric.buildService(NofiService.class, service).create().startCommand(0, 0);
			}
			// The list is copied because activities launched in this pass are appended to opened
			// while it is walked.
			List<Activity> all = new ArrayList<Activity>(opened);
			all.add(game.get());
			for (Activity from : all) {
				Intent it = shadowOf(from).getNextStartedActivity();
				if (it != null && it.getComponent() != null) {
					// The class named by the Intent's component is created and taken through
					// setup; Intents without a component are skipped.
					opened.add(Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it).setup().get());
				}
			}
		}
	}

	private void click(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof AlertDialog) {
			// An AlertDialog's own buttons are matched by their text first, in the order positive,
			// negative, neutral.
			for (int w : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				if (((AlertDialog) d).getButton(w) != null && text.equals(((AlertDialog) d).getButton(w).getText().toString())) {
					((AlertDialog) d).getButton(w).performClick();
					return;
				}
			}
		}
		// Otherwise the dialog's view tree is searched. With no dialog, or no match, the miss is
		// printed and the script goes on.
		if (d == null || !find(d.getWindow().getDecorView(), text)) {
			System.out.println("no button: " + text);
		}
	}

	private static boolean find(View v, String text) {
		// The search is depth first, and the first TextView whose text matches exactly is clicked;
		// its performClick result decides whether the search stops.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
			if (find(((ViewGroup) v).getChildAt(c), text)) {
				return true;
			}
		}
		return false;
	}

	private String state() throws Exception {
		String said = ShadowToast.getTextOfLatestToast();
		Dialog d = ShadowDialog.getLatestDialog();
		// A showing dialog replaces the latest toast in the report: an AlertDialog appears by its
		// message, any other dialog by its class name.
		if (d != null && d.isShowing()) {
			said = "dialog " + (d instanceof AlertDialog ? shadowOf((AlertDialog) d).getMessage() : d.getClass().getSimpleName());
		}
		_PlayerData p = _PlayerData.instance();
		int clears = 0;
		// clears counts the true entries of _stage_clear.
		for (boolean c : p._stage_clear) {
			clears += c ? 1 : 0;
		}
		return scene().getClass().getSimpleName() + " | " + said + " | lv " + p._lv + " exp " + p._exp + " money " + p._money
				+ " power " + p.physical_power + " clears " + clears;
	}
}
