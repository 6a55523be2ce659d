/*
 * Drives the game through its online features (registration and ranking, campaign event screens,
 * the prize draw and its claim form, failing requests and the data-file download) against the
 * server object inherited from GameDriver. The tests shape that server through its fields campID,
 * weights and stop, and read back what it recorded in draws and claims. Each test starts at the
 * menu through toMenu. Several tests poll in real time, because the game's requests and timers do
 * not run on the main looper that frames advances.
 */
package com.selnovo.monsterpinball;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.Handler;
import android.widget.TextView;

import com.obvelia.monsterpinball.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Locale;

import jp.belranex.Entry.BaseActivity;
import jp.brironor.dialog.Ordertip_dialog;
import jp.brironor.dialog.Register_dialog;
import jp.brironor.dialog.SceneShieldDialog;
import jp.brironor.net.NetRequest;
import jp.brironor.net.entity.RegisterEntity;
import jp.brironor.scene.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest extends GameDriver {

	/** A fresh install walked to the menu, past the guide; others registers players of level 9 down to 1. */
	private _PlayerData menu(int others) throws Exception {
		// Registering from others down to 1 gives each name pN the level N, so menu(9) lays out a
		// ranking with p9 first and p1 last before the caller registers anyone else.
		_PlayerData p = toMenu();
		for (int i = others; i > 0; i--) {
			new RegisterEntity("p" + i, 0, i, "", "").requestRegister();
		}
		return p;
	}

	@Test
	public void nicknameRegistersAndTheRankingShowsItInOrder() throws Exception {
		_PlayerData p = menu(9);
		// At level 5 among players of levels 9 to 1, four players rank above, so the new name
		// lands fifth and p5, at the same level, comes after it.
		p._lv = 5;
		p._exp = 50;
		tap(535, 812);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof Register_dialog);
		// The name read back from the dialog's field is what the registration must store as
		// p.nickname.
		String name = ((TextView) d.findViewById(R.id.name)).getText().toString();
		d.findViewById(R.id.sure).performClick();
		assertTrue(reach(Scene17Order.class, 500));
		assertEquals(name, p.nickname);
		assertEquals(5, p.rank);
		String[] names = { "p9", "p8", "p7", "p6", name, "p5", "p4", "p3", "p2", "p1" };
		for (int i = 0; i < 10; i++) {
			// Each row of recored_ holds the rank text in column 0 and the name in column 1, with
			// ranks counting from 1.
			assertEquals("" + (i + 1), text(Scene17Order.recored_.get(i)[0]));
			assertEquals(names[i], text(Scene17Order.recored_.get(i)[1]));
		}
	}

	@Test
	public void campaignQueryOpensTheEventScreenItsIdNames() throws Exception {
		menu(0);
		// menu(0) registers nobody, so this one registration is made before the campaign query.
		new RegisterEntity("me", 0, 1, "", "").requestRegister();
		Class<?>[] screens = { Scene23LoveDay.class, Scene22Newyear.class, Scene24Lantern.class };
		// For ids 1 to 3 the same button must open screens[id - 1]. The tap at 610, 35 must lead
		// back to the menu before the next id, since every pass starts from there.
		for (int id = 1; id <= 3; id++) {
			server.campID = id;
			tap(515, 650);
			assertTrue(reach(screens[id - 1], 500));
			tap(610, 35);
			assertTrue(reach(Scene02Menu.class, 500));
		}
	}

	@Test
	public void aNewYearDrawSavedByTheGameStaysDrawnAfterALoad() throws Exception {
		_PlayerData p = menu(0);
		new RegisterEntity("me", 0, 1, "", "").requestRegister();
		server.campID = 2;
		tap(515, 650);
		assertTrue(reach(Scene22Newyear.class, 500));
		tap(160, 550);
		assertTrue(p.newyear[0]);
		p.saveContext(game.get()); // as a won battle saves; the process may end before the next pause
		// After init the check reads through instance() rather than p, so it sees only what load
		// restored from the saved data, not the object the draw changed.
		_PlayerData.init();
		_PlayerData.instance().load(game.get());
		assertTrue(_PlayerData.instance().newyear[0]);
	}

	@Test
	public void aReplyOtherThan200EndsTheRequestAsAServerError() throws Exception {
		NetRequest r = new NetRequest();
		r.request("http://game-server.example/superstrike/none", "", "POST"); // the stand-in answers 404
		// The request answers on its own thread, so the loop polls getUrlData for up to 300 × 10
		// ms, about 3 s, until it is set.
		for (int i = 0; i < 300 && r.getUrlData().equals(""); i++) {
			Thread.sleep(10);
		}
		assertEquals("服务器请求错误", r.getUrlData());
	}

	@Test
	public void theRankingsLoadingTipSendsNoCloseOnceItHasClosed() throws Exception {
		// The first visit registers and reaches the ranking, so the second visit, with the server
		// stopped, opens only Ordertip_dialog's loading tip.
		menu(0);
		tap(535, 812);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(reach(Scene17Order.class, 500));
		tap(580, 35);
		assertTrue(reach(Scene02Menu.class, 500));
		server.stop(); // the second visit fails to reach the server, so its tip only counts down
		tap(535, 812);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof Ordertip_dialog);
		// Up to 160 rounds of a 50 ms sleep plus 16 ms of frames, about 10 s, leave time for the
		// tip's countdown to close it.
		for (int i = 0; i < 160 && d.isShowing(); i++) {
			Thread.sleep(50);
			frames(16);
		}
		assertFalse(d.isShowing());
		// The extra sleeps and frames give a late message time to be queued. cal_time is read by
		// reflection, and after the close no message 2 may be pending on it.
		Thread.sleep(300);
		frames(16);
		Thread.sleep(300);
		Field f = Ordertip_dialog.class.getDeclaredField("cal_time");
		f.setAccessible(true);
		assertFalse(((Handler) f.get(d)).hasMessages(2));
	}

	@Test
	public void drawGivesAPrizeAndItsClaimIsStored() throws Exception {
		_PlayerData p = menu(0);
		// 20 mony pays for one draw, and weights with only index 16 nonzero fix the server's prize
		// to reward 16.
		p.mony = 20;
		server.weights = new int[22];
		server.weights[16] = 1;
		tap(378, 812);
		assertTrue(reach(Scene20Re_activities.class, 500));
		tap(150, 470);
		// The draw result arrives after real time passes, so frames and sleeps alternate until
		// SceneShieldDialog is the latest dialog, for about 14 s at most.
		for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof SceneShieldDialog); i++) {
			frames(16);
			Thread.sleep(30);
		}
		assertEquals("恭喜获得10元电话卡", ShadowToast.getTextOfLatestToast());
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.nickname)).setText("me");
		((TextView) d.findViewById(R.id.qq)).setText("12345");
		((TextView) d.findViewById(R.id.tele)).setText("13800138000");
		d.findViewById(R.id.submit).performClick();
		// The submit reaches the server asynchronously, so the loop waits up to about 9 s for the
		// first claim to be recorded.
		for (int i = 0; i < 300 && server.claims.isEmpty(); i++) {
			Thread.sleep(30);
		}
		JSONObject claim = server.claims.get(0);
		assertEquals(16, claim.getInt("rewardID"));
		assertEquals("13800138000", claim.getString("phonenumber"));
		assertEquals(1, claim.getInt("drawId"));
	}

	/** With 40 mony (two draws) and the server's prize fixed to 100 coins, opens the draw screen and taps its button, under the locale. */
	private _PlayerData draw(Locale locale) throws Exception {
		_PlayerData p = menu(0);
		// With 40 mony there is enough for a second draw, so a refused second tap cannot be blamed
		// on money.
		p.mony = 40;
		server.weights = new int[22];
		server.weights[1] = 1;
		Locale was = Locale.getDefault();
		Locale.setDefault(locale);
		try {
			tap(378, 812);
			assertTrue(reach(Scene20Re_activities.class, 500));
			tap(150, 470);
		} finally {
			// The default locale is restored in finally, so only the scene's setup and the first
			// tap run under the given one.
			Locale.setDefault(was);
		}
		return p;
	}

	/** Runs frames while the spin's timer runs in real time (it ends about 2.1 s in). */
	private void spin() throws Exception {
		// 100 rounds of 16 ms of frames and a 40 ms sleep take at least 5.6 s, well past the
		// spin's end.
		for (int i = 0; i < 100; i++) {
			frames(16);
			Thread.sleep(40);
		}
	}

	@Test
	public void aSecondTapWhileTheChestSpinsDrawsNothingMore() throws Exception {
		_PlayerData p = draw(Locale.getDefault());
		int money = p._money;
		// This tap comes while the chest still spins. times at 1, a single payout of 100 and a
		// single server draw show that it was ignored.
		tap(150, 470);
		spin();
		assertEquals(1, p.times);
		assertEquals(money + 100, p._money);
		assertEquals(1, server.draws.size());
	}

	@Test
	public void aDrawEndsAndPaysUnderADecimalCommaLocale() throws Exception {
		// With Locale.GERMANY in force while the draw starts, the spin must still finish and pay.
		_PlayerData p = draw(Locale.GERMANY);
		int money = p._money;
		spin();
		assertEquals(1, p.times);
		assertEquals(money + 100, p._money);
	}

	@Test
	public void withTheServerDownTheClientShowsItsNetworkErrorAndGoesOn() throws Exception {
		_PlayerData p = menu(0);
		// With the server stopped, registration fails: the toast shows, UUID stays null,
		// firstFlage stays true, and the shop can still be reached afterwards.
		server.stop();
		tap(535, 812);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
		assertNull(p.UUID);
		assertTrue(p.firstFlage);
		tap(390, 1040);
		assertTrue(reach(Scene03Shop.class, 500));
	}

	@Test
	public void withLoggingOnTheSplashDownloadsTheDataFilesBeforeItLeaves() throws Exception {
		// _logging is a static field reached by reflection. It is set after create and before
		// start, so it is in force when the activity starts. It is restored in finally because
		// statics outlive the test.
		Field logging = BaseActivity.class.getDeclaredField("_logging");
		logging.setAccessible(true);
		game = Robolectric.buildActivity(__Game.class).create();
		Object off = logging.get(null);
		logging.set(null, true);
		try {
			game.start().resume().visible();
			for (int i = 0; i < 600 && !(scene() instanceof Scene18Help); i++) {
				frames(16);
				Thread.sleep(10);
			}
		} finally {
			logging.set(null, off);
		}
		assertTrue(scene() instanceof Scene18Help);
		// Values of i from -4 to -1 pick the four named tables (-4 gives enemy.csv), and 0 to 49
		// give s00.csv to s49.csv (7 gives s07.csv). A file must be saved exactly when the assets
		// hold it, and with the same bytes.
		for (int i = -4; i < 50; i++) {
			String name = i < 0 ? new String[] { "enemy", "herolv", "item", "stage" }[i + 4] + ".csv" : String.format("s%02d.csv", i);
			File asset = new File("src/main/assets", name), saved = new File(game.get().getFilesDir(), name);
			// The server answers 404 for a file the project does not have (s00, s46 to s49): nothing is saved and the loader goes on.
			assertEquals(name, asset.isFile(), saved.isFile());
			if (asset.isFile()) {
				assertArrayEquals(name, Files.readAllBytes(asset.toPath()), Files.readAllBytes(saved.toPath()));
			}
		}
	}
}
