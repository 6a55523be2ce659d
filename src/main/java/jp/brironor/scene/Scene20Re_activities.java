/*
 * Runs a reward-draw screen that loads its textures and sprites on boot and shows a progress bar
 * and a count of remaining draws, both derived from playerData.mony. The update loop polls taps
 * each frame; remaining draws are activity (mony / 20) minus playerData.times, and times grows
 * only when a spin finishes. A draw tap fetches a reward id and spins the chest on a Timer thread;
 * at the end of the spin the id goes to __Game.showAwardactivity and fireworks play for about 5 s.
 * Static showAward draws the chosen award on the shared chest sprite and adds coins,
 * physical_power or items to the player data.
 */
package jp.brironor.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Toast;

import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.obvelia.pay.log.ConnectNetMessage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.brironor.net.entity.NoticeEntity;
import jp.brironor.net.entity.RewardEntity;
import jp.brironor.parts.Mes;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

public class Scene20Re_activities extends _BaseScene {
	/**
	 * Static so that the static showAward can repaint this sprite; it is reassigned on every
	 * scene_boot.
	 */
	private static E2dCharcter chest = null;
	public static Mes Proclamation = null;
	private static _PlayerData playerData = _PlayerData.instance();
	/**
	 * Award id from the latest reward request, read by change_UI only when a spin ends.
	 */
	public static int reward = 100;
	private TextureManager tm = TextureManager.instance();
	private E2dCharcter _back = null;
	private E2dCharcter taskbar_b = null;
	private E2dCharcter taskbar = null;

	private E2dButton close = null;
	private E2dButton click = null;
	private Context _context = null;
	private String[] award_index = { "temp/award1.png", "temp/award1.png",
			"newgame/award_2.png", "temp/award1.png", "temp/award1.png",
			"temp/award1.png", "temp/award1.png", "temp/award1.png",
			"temp/award1.png", "temp/award10.png", "temp/award11.png",
			"temp/award12.png", "temp/award13.png", "temp/award14.png",
			"temp/award15.png",
			"activity_pre/10yuan_telecard.png",
			"activity_pre/20yuan_telecard.png",
			"activity_pre/30yuan_telecard.png", "activity_pre/wanou.png",
			"activity_pre/siji.png", "activity_pre/iPhone.png" };
	/**
	 * Locale.US keeps '.' as the decimal separator so Double.parseDouble can read the result.
	 * Rounding to one decimal absorbs drift from repeated 0.1 subtraction, so a value like
	 * 1.9999999999 reads as 2.0.
	 */
	private DecimalFormat df = new DecimalFormat("########.0", new DecimalFormatSymbols(Locale.US));
	/**
	 * Seconds left in the chest spin; change_UI restores it to 2.0 when the spin ends, ready for
	 * the next draw.
	 */
	private double count_time = 2.0;
	private E2dCharcter firework = null;
	/**
	 * Seconds left in the firework run; fire_UItimer restores it to 5.0 when the run ends.
	 */
	private double fire_time = 5.0;
	/**
	 * Copied once from NoticeEntity.m_isOpen at boot; a draw tap goes ahead only when this is 1.
	 */
	private int isopen = 0;
	private Mes luckcount = null;

	private String mfm = null;
	private String mimei = null;
	private String mimsi = null;
	/**
	 * Only the value 1 makes the end of a spin open dialog 7.
	 */
	private int isreal = 100;
	int fire_index = 0;

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		int i;
		playerData = _PlayerData.instance();
		__Game.ShowDialog(27);
		tm.createTexture("newgame/re_back.jpg");
		tm.createTexture("temp/jame.png");
		tm.createTexture("newgame/taskbar_b.png");
		tm.createTexture("newgame/taskbar.png");
		tm.createTexture("newgame/chest.png");
		tm.createTexture("newgame/tip_message.png");
		tm.createTexture("newgame/award_2.png");
		tm.createTexture("temp/award1.png");
		tm.createTexture("temp/award10.png");
		tm.createTexture("temp/award11.png");
		tm.createTexture("temp/award12.png");
		tm.createTexture("temp/award13.png");
		tm.createTexture("temp/award14.png");
		tm.createTexture("temp/award15.png");

		tm.createTexture("activity_pre/10yuan_telecard.png");
		tm.createTexture("activity_pre/20yuan_telecard.png");
		tm.createTexture("activity_pre/30yuan_telecard.png");
		tm.createTexture("activity_pre/siji.png");
		tm.createTexture("activity_pre/wanou.png");
		tm.createTexture("activity_pre/iPhone.png");

		for (i = 0; i < 25; i++)
			tm.createTexture("chest/chest" + i + ".png");
		for (i = 1; i < 14; i++)
			tm.createTexture("fireworks/firework" + i + ".png");
		_back = new E2dCharcter(screen, true);
		_back.path("newgame/re_back.jpg").x(0).y(0)
				.w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH())
				.zorder(5800);
		taskbar = new E2dCharcter(screen, true);
		taskbar_b = new E2dCharcter(screen, true);
		chest = new E2dCharcter(screen, true);
		taskbar.path("newgame/taskbar.png").x(360).y(225).center(true)
				.zorder(9);
		taskbar_b.path("newgame/taskbar_b.png").x(360).y(225).center(true)
				.zorder(10);
		chest.path("chest/chest1.png").x(150).y(350).center(true);
		// Bar width follows money: for example, mony 60 gives a cut of 3, the same value stored as
		// activity.
		taskbar.texCut(0, 0, playerData.mony / 20, 1);
		firework = new E2dCharcter(screen, true);
		playerData.activity = playerData.mony / 20;
		// A blank path shows nothing until fire_UItimer starts cycling frames.
		firework.path(" ").x(150).y(400).center(true).zorder(9);
		click = new E2dButton(screen, "newgame/tip_message.png", true, 150,
				470, 10, 1f);
		close = new E2dButton(screen, "temp/jame.png", true, 575, 100, 10, 1f);
		Proclamation = new Mes(screen, 5, Color.WHITE, 17,
				Paint.Align.RIGHT, 17);
		Proclamation.setPos(550, 340);

		luckcount = new Mes(screen, 5, Color.WHITE, 30,
				Paint.Align.RIGHT, 17);
		luckcount.setPos(190, 470);
		// The device fields must be filled before the notice request below uses them.
		getInfo();


		NoticeEntity noticeEntity = new NoticeEntity(mfm, mimei, mimsi);
		noticeEntity.requestNotice();
		isopen = NoticeEntity.m_isOpen;
	}

	/**
	 * Fills mfm, mimei and mimsi from ConnectNetMessage and replaces each null with "empty", so
	 * the request entities always receive non-null strings.
	 */
	private void getInfo() {
		ConnectNetMessage mConnectNetMessage = ConnectNetMessage
				.getInstance(__Game.getContext());

		mfm = mConnectNetMessage.getFmValue();
		if (mfm == null) {
			mfm = "empty";
		}

		mimei = mConnectNetMessage.getImei();
		if (mimei == null) {

			mimei = "empty";
		}

		mimsi = mConnectNetMessage.getImsi();
		if (mimsi == null) {
			mimsi = "empty";
		}
	}

	/**
	 * Advances one firework frame: fire_index runs 1..13, and on reaching 14 it becomes 14 % 13 =
	 * 1, matching the firework1..13 textures loaded at boot. It is not reset between runs, so the
	 * next run continues from the last frame.
	 */
	private void firework_() {
		fire_index++;
		if (fire_index >= 14)
			fire_index %= 13;
		firework.path("fireworks/firework" + fire_index + ".png");
	}

	/**
	 * Runs every 100 ms from time 0 and ends on the tick where fire_time formats to -0.1 or less.
	 * From 5.0, that is the 51st tick, about 5.0 s in, after which the sprite path is blanked.
	 */
	private void fire_UItimer() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				firework_();
				fire_time -= 0.1;
				Double.parseDouble(df.format(fire_time));
				if (Double.parseDouble(df.format(fire_time)) <= -0.1) {
					fire_time = 5.0;
					timer.cancel();
					firework.path(" ");
				}
			}
		}, 0, 100);
	}

	/**
	 * Steps the chest frame through 1..23: when index reaches 24 it becomes 24 % 23 = 1. It is not
	 * reset, so each spin starts where the last one stopped.
	 */
	private void change_chest() {
		index++;
		if (index > 23)
			index %= 23;
		chest.path("chest/chest" + index + ".png");
	}

	int index = 0;

	/**
	 * Spins the chest every 100 ms on a Timer thread. It stops on the 22nd decrement, when
	 * count_time reads -0.2, about 2.1 s in. Only then does it count the draw, show the current
	 * reward and start the fireworks. The draw button takes no tap while the chest spins.
	 */
	private void change_UI() {
		final Timer timer = new Timer();
		click.enable(false);

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				change_chest();

				count_time -= 0.1;
				Double.parseDouble(df.format(count_time));

				// The spin is charged only here, when it ends, so the remaining-draw count shown
				// by scene_update drops only after the animation.
				if (Double.parseDouble(df.format(count_time)) < -0.1) {
					count_time = 2.0;
					playerData.times++;
					// Clamps a negative balance to zero before the next frame recomputes the bar
					// and activity from it.
					if (playerData.mony < 0)
						playerData.mony = 0;
					timer.cancel();
					click.enable(true);
					__Game.showAwardactivity(reward);
					fire_UItimer();
					if (isreal == 1)
						__Game.ShowDialog(7);

				}
			}
		}, 0, 100);
	}

	/**
	 * Maps award ids 0–21 to an image on the chest sprite, a long toast and a grant. Cases 0, 1
	 * and 3–9 add coins and report them through UMGameAgent.bonus with source 3, case 2 adds 20
	 * physical_power, and cases 10–15 add one each to _item_have[1]..[6]. Cases 16–21 only show
	 * the image and toast, and any other id does nothing.
	 */
	public static void showAward(int index_award, Context context) {
		switch (index_award) {
		case 0:
			chest.path("temp/award1.png");
			playerData._money += 50;
			Toast.makeText(context, "恭喜获得50金币", Toast.LENGTH_LONG).show();
			UMGameAgent.bonus(50.0, 3);
			break;
		case 1:
			chest.path("temp/award1.png");
			playerData._money += 100;
			UMGameAgent.bonus(100.0, 3);
			Toast.makeText(context, "恭喜获得100金币", Toast.LENGTH_LONG).show();
			break;
		case 2:
			chest.path("newgame/award_2.png");
			playerData.physical_power += 20;
			Toast.makeText(context, "恭喜获得20精力", Toast.LENGTH_LONG).show();
			break;
		case 3:
			chest.path("temp/award1.png");
			playerData._money += 200;
			UMGameAgent.bonus(200.0, 3);
			Toast.makeText(context, "恭喜获得200金币", Toast.LENGTH_LONG).show();
			break;
		case 4:
			chest.path("temp/award1.png");
			playerData._money += 250;
			UMGameAgent.bonus(250.0, 3);
			Toast.makeText(context, "恭喜获得250金币", Toast.LENGTH_LONG).show();
			break;
		case 5:
			chest.path("temp/award1.png");
			playerData._money += 1;
			UMGameAgent.bonus(1.0, 3);
			Toast.makeText(context, "恭喜获得1金币", Toast.LENGTH_LONG).show();
			break;
		case 6:
			chest.path("temp/award1.png");
			playerData._money += 350;
			UMGameAgent.bonus(350.0, 3);
			Toast.makeText(context, "恭喜获得350金币", Toast.LENGTH_LONG).show();
			break;
		case 7:
			chest.path("temp/award1.png");
			playerData._money += 400;
			UMGameAgent.bonus(400.0, 3);
			Toast.makeText(context, "恭喜获得400金币", Toast.LENGTH_LONG).show();
			break;
		case 8:
			chest.path("temp/award1.png");
			playerData._money += 450;
			UMGameAgent.bonus(450.0, 3);
			Toast.makeText(context, "恭喜获得450金币", Toast.LENGTH_LONG).show();
			break;
		case 9:
			chest.path("temp/award1.png");
			playerData._money += 1000;
			UMGameAgent.bonus(1000.0, 3);
			Toast.makeText(context, "恭喜获得1000金币", Toast.LENGTH_LONG).show();
			break;
		case 10:
			chest.path("temp/award10.png");
			playerData._item_have[1]++;
			Toast.makeText(context, "恭喜获得药草", Toast.LENGTH_LONG).show();
			break;
		case 11:
			chest.path("temp/award11.png");
			playerData._item_have[2]++;
			Toast.makeText(context, "恭喜获得排骨肉", Toast.LENGTH_LONG).show();
			break;
		case 12:
			chest.path("temp/award12.png");
			playerData._item_have[3]++;
			Toast.makeText(context, "恭喜获得宝石肉", Toast.LENGTH_LONG).show();
			break;
		case 13:
			chest.path("temp/award13.png");
			playerData._item_have[4]++;
			Toast.makeText(context, "恭喜获得铁盾", Toast.LENGTH_LONG).show();
			break;
		case 14:
			chest.path("temp/award14.png");
			playerData._item_have[5]++;
			Toast.makeText(context, "恭喜获得羽毛靴", Toast.LENGTH_LONG).show();
			break;
		case 15:
			chest.path("temp/award15.png");
			playerData._item_have[6]++;
			Toast.makeText(context, "恭喜获得强韧药", Toast.LENGTH_LONG).show();
			break;

		case 16:
			chest.path("activity_pre/10yuan_telecard.png");
			Toast.makeText(context, "恭喜获得10元电话卡", Toast.LENGTH_LONG).show();
			break;
		case 17:
			chest.path("activity_pre/20yuan_telecard.png");
			Toast.makeText(context, "恭喜获得20元电话卡", Toast.LENGTH_LONG).show();
			break;
		case 18:
			chest.path("activity_pre/30yuan_telecard.png");
			Toast.makeText(context, "恭喜获得30元电话卡", Toast.LENGTH_LONG).show();
			break;
		case 19:
			chest.path("activity_pre/wanou.png");
			Toast.makeText(context, "恭喜获得小鲸鱼玩偶", Toast.LENGTH_LONG).show();
			break;
		case 20:
			chest.path("activity_pre/siji.png");
			Toast.makeText(context, "恭喜获得丝巾", Toast.LENGTH_LONG).show();
			break;
		case 21:
			chest.path("activity_pre/iPhone.png");
			Toast.makeText(context, "恭喜获得iPhone", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void scene_destroy() {
		// Deletes the same texture set that scene_boot created, then removes every sprite, button
		// and message built there.
		int i;
		tm.deleteTexture("newgame/re_back.jpg");
		tm.deleteTexture("temp/jame.png");
		tm.deleteTexture("newgame/taskbar_b.png");
		tm.deleteTexture("newgame/taskbar.png");
		tm.deleteTexture("newgame/chest.png");
		tm.deleteTexture("newgame/tip_message.png");
		tm.deleteTexture("newgame/award_2.png");
		tm.deleteTexture("temp/award1.png");
		tm.deleteTexture("temp/award10.png");
		tm.deleteTexture("temp/award11.png");
		tm.deleteTexture("temp/award12.png");
		tm.deleteTexture("temp/award13.png");
		tm.deleteTexture("temp/award14.png");
		tm.deleteTexture("temp/award15.png");

		tm.deleteTexture("activity_pre/10yuan_telecard.png");
		tm.deleteTexture("activity_pre/20yuan_telecard.png");
		tm.deleteTexture("activity_pre/30yuan_telecard.png");
		tm.deleteTexture("activity_pre/siji.png");
		tm.deleteTexture("activity_pre/wanou.png");
		tm.deleteTexture("activity_pre/iPhone.png");
		for (i = 0; i < 25; i++)
			tm.deleteTexture("chest/chest" + i + ".png");
		for (i = 1; i < 14; i++)
			tm.deleteTexture("fireworks/firework" + i + ".png");
		remove(taskbar);
		remove(_back);
		remove(taskbar_b);
		remove(chest);
		remove(click);
		remove(Proclamation);
		remove(close);
		remove(firework);
		remove(luckcount);
	}

	/**
	 * Blanks the chest so the previous award image does not stay up; the spin's first tick, at 0
	 * ms, sets a chest frame again.
	 */
	private void reset() {
		chest.path("");
	}

	@Override
	public void scene_resume(Context context) {
		// Keeps the context only when it is the game activity; the draw handler passes it to
		// MobclickAgent.onEvent.
		if (context instanceof __Game) {
			_context = context;
		}
		super.scene_resume(context);
	}

	@Override
	public void scene_pause(Context context) {
		_context = null;
		super.scene_pause(context);
	}

	/**
	 * Refreshes the device fields, requests a reward and copies the static rewardid and isReal
	 * into reward and isreal, which change_UI reads when its spin ends.
	 */
	private void getReward() {
		getInfo();
		RewardEntity en = new RewardEntity(mfm, mimsi, mimei);
		en.requestReward();
		reward = RewardEntity.rewardid;
		isreal = RewardEntity.isReal;
	}

	@Override
	public void scene_update(FunctionalView funcView, RenderHelper sceen,
			long scene_total_runtime) {
		// Recomputed every frame so that changes to mony elsewhere show at once: for example, mony
		// 100 gives activity 5, and with times 2 the counter reads 3.
		taskbar.texCut(0, 0, playerData.mony / 20, 1);
		playerData.activity = playerData.mony / 20;
		luckcount.setMes(""+(playerData.activity - playerData.times));
		click.update(scene_total_runtime, _touch, _tx, _ty);
		Proclamation.update(scene_total_runtime);
		close.update(scene_total_runtime, _touch, _tx, _ty);
		luckcount.update(scene_total_runtime);
		// Closing only queues the menu scene in _changeScene; a spin already running keeps its own
		// Timer.
		if (close.chkTap())
			_changeScene = new Scene02Menu();
		if (click.chkTap()) {
			click.resetTap();
			// Checks run in order: a closed activity shows dialog 13, a negative remaining count
			// shows dialog 18, and zero shows dialog 15. Otherwise a draw starts.
			if (isopen == 1) {
				MobclickAgent.onEvent(_context, "rechage_activity");
				if (playerData.activity - playerData.times >= 0) {
					// With exactly 3 left, the reward is fetched before the spin and the chest is
					// not blanked.
					if (playerData.activity - playerData.times == 3) {
						getReward();
						change_UI();
					} else if (playerData.activity - playerData.times > 0) {
						// For any other positive count, the spin starts before the reward request.
						// This works because change_UI reads reward only about 2.1 s later, when
						// the spin ends.
						reset();
						change_UI();
						getReward();
					} else {
						__Game.ShowDialog(15);
					}
				} else {
					__Game.ShowDialog(18);
				}
			} else {
				__Game.ShowDialog(13);
			}
		}
	}
}
