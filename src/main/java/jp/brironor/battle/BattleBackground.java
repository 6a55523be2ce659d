/*
 * Builds and runs the battle screen's background and HUD layer. The constructor loads the stage's
 * enemy CSV and starts its looping music. It also creates the HP bars, the scrolling item buttons,
 * the shield widgets and the guide overlays, and seeds _StageState hero HP from the hero level
 * table. update() is called every frame: it lays out the HUD, refreshes both HP bars, advances
 * TurnManage, passes touches to BattleManager only when a shot is allowed, applies screen shake,
 * and then handles button input. Static fields carry the shield countdown and the tapped item into
 * later battles and into getID(); destroy() stops the music, frees the textures, cancels the
 * effect timer and releases the sprites.
 */
package jp.brironor.battle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.Toast;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.game.activity.shoushiActivity;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.brironor.carbon.CarbonScene02;
import jp.brironor.parts.Mes;
import jp.brironor.parts.MyNumber;
import jp.brironor.script.Data00Basic;
import jp.brironor.script.Data02Herolv;
import jp.brironor.script.Data04Stage;
import jp.brironor.script.Data06Daoju;
import jp.brironor.script.ScriptDaoju;
import jp.brironor.script.ScriptStage;
import jp.brironor.script.ScriptUnitStage;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.View.Iscene;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

public class BattleBackground {

	// XXX 复活点变量
	public static Integer reliveNO = 0;

	/**
	 * These sprites are static so that the static loading() can re-path them. Each new instance
	 * overwrites them, so loading() works only while a constructed instance has not yet been
	 * destroyed.
	 */
	private static E2dCharcter _back = null;
	private static TextureManager tm = TextureManager.instance();
	private static E2dCharcter back_Sushi = null;
	private static E2dCharcter _track_Sushi = null;
	private static E2dCharcter _track_Sushi1 = null;
	public static BattleBackground battlebackground = null;
	// 游戏类
	public static __Game game = __Game.game;
	public static boolean isLive;
	/**
	 * While true, the food track and the item buttons scroll left one pixel per frame. Tapping an
	 * item button sets it to false.
	 */
	public static boolean isAnimation = true;
	/**
	 * Holds the daoju.csv row for the current stage. Daoju_Num sets how many item buttons exist,
	 * and each Daoju_ID (1 to 5) picks an icon from screen_icon and is passed to getID() as
	 * gameID.
	 */
	public static Data06Daoju data_daoju = new Data06Daoju();
	public static E2dButton[] _button_daoju = null;
	/**
	 * Index of the item button tapped last, or -1 after construction. getID() cases 2 to 5 use it
	 * as an array index, so it must already be set by a tap when they run.
	 */
	public static int tip_index = -1;
	/**
	 * Total boss HP from the last frame in which the boss numbers were shown. It is not updated
	 * once the numbers are hidden.
	 */
	public static int boss_hp = 0;
	public static boolean reliveflage = false;
	// 游戏ID
	public static int gameID;
	/**
	 * When true, the constructor bumps both carbon counters, the carbon stage number is drawn, and
	 * the extra 20% HP rule on CarbonScene02._count can apply.
	 */
	public static boolean carbonflage = false;

	/**
	 * The guide sprites are built only when the guide is on and _guideID is 4 or 21. Because they
	 * are static, they otherwise keep whatever the last such battle left.
	 */
	public static E2dButton guideCircle = null;
	public static E2dCharcter guideBg = null;
	public static E2dCharcter guideDialog = null;
	public static E2dCharcter guideJiantou = null;
	public static E2dCharcter guideTempShousi = null;
	public static Mes guideText = null;

	/** ステージ背景のハードタイプ  */
	private static int stageID = 0;

	/**
	 * Shows the remaining shield count as the texture number_<_count>.
	 */
	public static E2dCharcter number_tip = null;
	// 紀錄counter次數
	private static int _count = -2;

	private ScriptUnitStage _currentStage = null;
	private Data04Stage _stagedata = null;
	/** _stage_ID は 1 始まり、コンストラクタ引数の stage は 0 始まり */
	private int _stage_ID = 0;
	private Data02Herolv _current_HL = null;
	private E2dCharcter _bossHP = null;
	private E2dCharcter	_bossLogo = null;
	private E2dCharcter _heroHP = null;
	private E2dCharcter	_heroHPicon = null;
	private E2dCharcter _footer = null;
	private E2dCharcter _footer_face = null;
	private MyNumber _n_hp = null;
	private MyNumber _n_sp = null;
	private E2dButton _button_item = null;
	private E2dButton _button_end = null;
	private MyNumber _hero_hp = null;
	private MyNumber _boss_hp = null;

	private MyNumber _hero_mhp = null;
	private MyNumber _boss_mhp = null;
	private E2dCharcter _slash1 = null;
	private E2dCharcter _slash2 = null;
	private ItemUse _itemUseWindow = null;
	/**
	 * Number of item uses confirmed in this battle. It is passed to ItemUse together with the
	 * stage's itemUseLimit.
	 */
	private int _nowusecnt = 0; // 既に使用したものを覚えておく
	private BattleManager _battle = null;
	private boolean _heroDie = false; // 勇者が死んだ

	private boolean _allMonsterDie = false; // 敵が全滅した

	private TurnManage _turnManage = null;
	private String[] screen_icon = { "temp/yuziSushi.png",
			"temp/manyuSushi.png", "temp/sanwenyuSushi.png",
			"temp/kaoyuSushi.png", "temp/pingpanSushi.png" };
	private Random rand = new Random();
	public boolean clickabel = true;

	private _PlayerData playerData = _PlayerData.instance();
	/**
	 *  「第x関」の番号表示
	 */
	private MyNumber carbon_number = null;
	private Mes carbon_mes = null;
	/**
	 *  盾プレート
	 */
	private E2dButton shield_icon = null;
	/**
	 *  シールドのエフェクト
	 */
	private E2dCharcter effect_E2d = null;
	private Timer timer = new Timer();
	private ShieldScene _shieldScene = null;
	/**
	 * Together with origal_index > later_index, this gates the per-battle shield HP boost so it
	 * fires at most once. The constructor sets it true and the boost or destroy() clears it.
	 */
	private static boolean flag;
	/**
	 * The constructor increments origal_index and destroy() copies it into later_index.
	 * origal_index > later_index therefore holds only between construction and destroy.
	 */
	private static int origal_index;
	private static int later_index;
	/**
	 * Current shield effect frame, which cycles through 1 to 18 to match the textures effect1 to
	 * effect18.
	 */
	int effectFrame = 0;
	int count = 3;
	/**
	 * Cleared by test() so the 3-to-2 countdown step waits until the next constructor sets it true
	 * again.
	 */
	private static boolean first;
	/**
	 * Makes sure the shield effect timer is scheduled only once per instance, on the first
	 * updateButton call.
	 */
	private boolean effectTimerPending = true;
	// 表示中の道具ボタンの数
	private int num;

	/**
	 * stage is 0-based and stageTypeID (1 to 5) selects the background and the music. For example,
	 * stage 8 gives _stage_ID 9, loads s09.csv and plays battle6, because 9 % 9 == 0.
	 */
	public BattleBackground(RenderHelper screen, int stage, int stageTypeID) {
		game = __Game.game;
		tm = TextureManager.instance();
		tip_index = -1;

		this._stage_ID = stage + 1;
		// 背景bg_battle1 ～ .png を stageTypeID で選択する
		stageID = stageTypeID;
		if (carbonflage) {
			CarbonScene02.carbon_index++;
			playerData.carbon_number++;
		}
		// ------------------------------------------------------------------------------------------------
		// 敵情報データの取得
		int ss = stage + 1;
		// The number is padded to two digits: stage 0 loads s01.csv and stage 9 loads s10.csv.
		if (ss <= 9) {
			_currentStage = new ScriptUnitStage("s0" + ss + ".csv");

		} else {
			_currentStage = new ScriptUnitStage("s" + ss + ".csv");
		}
		// 声音文件的调用
		if (45 == stage + 1 /* 第45关 */) {
			Sound.instance().play(R.raw.battle7, true);
		} else if ((stage + 1) % 9 == 0) {
			Sound.instance().play(R.raw.battle6, true);
		} else {
			if (1 == stageTypeID) {
				Sound.instance().play(R.raw.battle_grass, true);
			} else if (2 == stageTypeID) {
				Sound.instance().play(R.raw.battle_forest, true);
			} else if (3 == stageTypeID) {
				Sound.instance().play(R.raw.battle_cave, true);
			} else if (4 == stageTypeID) {
				Sound.instance().play(R.raw.battle_sky, true);
			} else if (5 == stageTypeID) {
				Sound.instance().play(R.raw.battle_ruins, true);
			}
		}

		// 盾
		origal_index++;
		flag = true;
		first = true;
		// ------------------------------------------------------------------------------------------------

		effectTimerPending = true;
		_turnManage = new TurnManage(screen);

		_back = new E2dCharcter(screen, true);

		_bossHP = new E2dCharcter(screen, true);
		_bossLogo = new E2dCharcter(screen, true);
		_back.path("battle/bg_battle" + stageTypeID + ".png");
		// ------------------------------------------
		_bossHP.path("battle/bosslife_meter2.png");
		_bossLogo.path("battle/icon_bosslife.png");

		_back.zorder(9999);
		_bossHP.zorder(9000);
		_bossLogo.zorder(8000);

		// 勇者の表示
		_footer = new E2dCharcter(screen, true);
		_heroHP = new E2dCharcter(screen, true);
		_heroHPicon = new E2dCharcter(screen, true);
		_footer_face = new E2dCharcter(screen, true);
		_n_hp = new MyNumber(screen, 5900);
		_n_sp = new MyNumber(screen, 5900);

		_button_item = new E2dButton(screen, "battle/btn_item.png", true, 453,
				826, 5800, 1.0f);

		_button_end = new E2dButton(screen, "battle/btn_yameru.png", true, 577,
				826, 5800, 1.0f);

		carbon_mes = new Mes(screen, 5, -1, 30, Paint.Align.LEFT, 50);
		carbon_mes.setPos(165, 20);
		carbon_mes.setMes("第      关");
		// ------------------------------------
		// 美食のテクスチャ
		tm.createTexture("temp/yuziSushi.png");
		tm.createTexture("temp/manyuSushi.png");
		tm.createTexture("temp/sanwenyuSushi.png");
		tm.createTexture("temp/kaoyuSushi.png");
		tm.createTexture("temp/pingpanSushi.png");
		tm.createTexture("temp/back_Sushi.jpg");
		tm.createTexture("temp/_track_.png");
		tm.createTexture("temp/_track_1.png");

		// 盾
		tm.createTexture("temp/shield_icon.png");
		tm.createTexture("temp/shield1.png");
		tm.createTexture("temp/shield_dialog.png");
		tm.createTexture("temp/number_1.png");
		tm.createTexture("temp/number_2.png");
		tm.createTexture("temp/number_3.png");

		int i;
		// Loads effect1 to effect18, the range that UIshield() cycles through.
		for (i = 1; i < 19; i++) {
			tm.createTexture("temp/effect" + i + ".png");
		}

		shield_icon = new E2dButton(screen, "temp/shield1.png", true, 120, 750,
				5800, 1.0f);

		effect_E2d = new E2dCharcter(screen, true);

		effect_E2d.path("").x(120).y(750).center(true).visible(true);

		number_tip = new E2dCharcter(screen, true);
		number_tip.x(110).y(740).path("").center(true);
		number_tip.visible(false);

		// Constructor step of the shield countdown. A count of 1 ends the shield (back to -2), and
		// a count of 2 becomes 1 and shows number_1. With no shield running, the icon is left as
		// shield1.
		if (_count == 1) {
			_count = -2;
		}
		if (_count > -2 && _count != 1) {
			if (_count == 2 || _count == 0) {
				_count--;
				number_tip.path("temp/number_" + _count + ".png");
				number_tip.visible(true);
			}
		} else {
			shield_icon.path("temp/shield1.png");
		}
		// ガイドのテクスチャ
		tm.createTexture("guide/guide_bg.png");
		tm.createTexture("guide/guide_circle.png");
		tm.createTexture("guide/guide_dialog.png");
		tm.createTexture("guide/guide_jiantou.png");
		tm.createTexture("guide/guide_shousi.png");

		back_Sushi = new E2dCharcter(screen, true);

		back_Sushi.path("temp/back_Sushi.jpg").x(320).y(935).visible(true)
				.center(true).zorder(5800);

		_track_Sushi = new E2dCharcter(screen, true);
		_track_Sushi.x(0).y(980).path("temp/_track_.png").zorder(5800)
				.visible(true);

		_track_Sushi1 = new E2dCharcter(screen, true);
		_track_Sushi1.x(640).y(980).path("temp/_track_1.png").zorder(5800)
				.visible(true);

		ScriptDaoju s = new ScriptDaoju("daoju.csv");

		// The daoju row is chosen by the 0-based stage, the same index as the stage constructor
		// argument.
		data_daoju = s.array_daoju.get(_stage_ID - 1);

		// Daoju_Num must be at least 1, because Random.nextInt rejects a bound that is not
		// positive.
		_button_daoju = new E2dButton[data_daoju.Daoju_Num];
		num = rand.nextInt(data_daoju.Daoju_Num)+1;
		for (i = 0; i < data_daoju.Daoju_Num; i++) {

			// Buttons start off screen to the right at x = 795 + 211*i, so i=0 sits at 795 and i=1
			// at 1006. They scroll in from there.
			_button_daoju[i] = new E2dButton(screen,
					screen_icon[data_daoju.Daoju_ID[i] - 1], true, i * 211
							+ 745 + 50, 985, 5800, 1.0f);
		}

		// 勇者の血
		_hero_hp = new MyNumber(screen, 5000);
		_boss_hp = new MyNumber(screen, 5000);
		_hero_mhp = new MyNumber(screen, 5000);
		_boss_mhp = new MyNumber(screen, 5000);
		carbon_number = new MyNumber(screen, 5000);
		_slash1 = new E2dCharcter(screen, true);
		_slash2 = new E2dCharcter(screen, true);
		// ------------------------------
		_footer.path("battle/battle_footer.png");
		_heroHP.path("battle/life_meter2.png");
		_heroHPicon.path("battle/icon_life.png"); 
		_footer_face.path("battle/hero1_b_mini.png");
		_footer.zorder(9000);
		_heroHP.zorder(9000);
		_heroHPicon.zorder(8000);
		_footer_face.zorder(6000);
		_slash1.zorder(5000);
		_slash2.zorder(5000);
		// ----------------------------------------------------------------------
		// レベル設定
		int lv = _PlayerData.instance()._lv;
		// If the level row is not a Data02Herolv, _current_HL stays null. The HP below is then
		// left as _StageState.init() set it, and the hero stats stay hidden.
		Data00Basic DB = Global._heroScript.getNumberScriptData(lv);
		if (DB instanceof Data02Herolv) {
			_current_HL = (Data02Herolv) DB;
		}
		// ステージ選択画面引き継ぎ
		_StageState.init();
		if (_current_HL != null) {

			// Max HP is the level's base HP plus weapon HP, and the hero starts at full HP.
			_StageState._hero_max_hp = _current_HL.hp
					+ playerData.weapon_hp;
			_StageState._hero_hp = _current_HL.hp
					+ playerData.weapon_hp;
		}

		// Carbon bonus of 20%, truncated by the int cast. For example, 505 becomes (int)606.0 =
		// 606.
		if (CarbonScene02._count <= 2 && CarbonScene02._count >= 1 && carbonflage) {
			_StageState._hero_max_hp = (int) (_StageState._hero_max_hp + _StageState._hero_max_hp * 0.2f);
			_StageState._hero_hp = (int) (_StageState._hero_hp + _StageState._hero_hp * 0.2f);
		}
		// ステージデータ
		ScriptStage SS = Global._stageScript;

		Data00Basic B = SS.getScriptData(stage);
		if (B instanceof Data04Stage) {
			_stagedata = (Data04Stage) B;
		}
		// ---------------------------------------------------------------------------------------------------------
		// 初期化
		_battle = new BattleManager(screen, _stagedata, this._currentStage,
				_current_HL, stageTypeID);
		// ---------------------------------------------------------------------
		// 新手引导
		if (Global._isGuide) {
			// Guide 4 points the circle at the sample item at (320, 985). Guide 21 moves the
			// circle to (115, 620) and hides the sample and the dialog.
			if (playerData._guideID == 4 || playerData._guideID == 21) {

				guideBg = new E2dCharcter(screen, true);

				guideBg.path("guide/guide_bg.png").x(0).y(0).zorder(1);
				// Stretches the guide backdrop from a 480x800 reference size to the actual screen
				// size.
				guideBg.scalex(BaseActivity.gameScreenW() / 480.0f);
				guideBg.scaley(BaseActivity.gameScreenH() / 800.0f);
				// -----------------------------------------------------------------------------------------------
				guideTempShousi = new E2dCharcter(screen, true);
				guideTempShousi.path("guide/guide_shousi.png").x(320).y(985)
						.center(true).zorder(1);

				guideCircle = new E2dButton(screen, "guide/guide_circle.png",
						true, guideTempShousi.x(), guideTempShousi.y(), 1, 1f);
				guideDialog = new E2dCharcter(screen, true);
				guideDialog.path("guide/guide_dialog.png")
						.x(guideCircle.x() + 70).y(guideCircle.y() - 330)
						.center(true).zorder(1);
				guideJiantou = new E2dCharcter(screen, true);
				guideJiantou.path("guide/guide_jiantou.png").x(guideCircle.x())
						.y(guideCircle.y() - 160).center(true).zorder(1);
				guideText = new Mes(screen, 1, -1, 25, Paint.Align.LEFT, 12);
				guideText.setMes("吃好喝好，赶紧冲啊！");
				guideText.setPos(guideDialog.x() - 60, guideDialog.y());
				
				switch (playerData._guideID) {
				case 21:
					guideCircle.baseX(115);
					guideCircle.baseY(620);
					guideJiantou.x(guideCircle.x())
							.y(guideCircle.y() - 160);
					guideTempShousi.visible(false);
					guideDialog.visible(false);
					guideText.setMes("");
					break;
				default:
					break;
				}
			}
		}
	} // end of construct
	
	/**
	 * 背景画像のみを読み込み直すための
	 */
	private static void loading() {
		tm.createTexture("temp/back_Sushi.jpg");
		tm.createTexture("temp/_track_.png");
		tm.createTexture("temp/_track_1.png");
		back_Sushi.path("temp/back_Sushi.jpg").x(320).y(935).visible(true)
				.center(true).zorder(5800);
		_track_Sushi1.x(640).y(980).path("temp/_track_1.png").zorder(5800)
				.visible(true);
		_track_Sushi.x(0).y(980).path("temp/_track_.png").zorder(5800)
				.visible(true);
		_back.path("battle/bg_battle" + stageID + ".png");
	}

	/**
	 * シールドの画像切り替え
	 */
	public void UIshield() {
		effectFrame++;
		if (effectFrame > 18) {
			effectFrame = effectFrame % 18;
		}
		effect_E2d.path("temp/effect" + effectFrame + ".png");
	}

	/**
	 *  100ms ごとにシールドの画像を切り替える
	 */
	private void UIUpdate() {
		// Starts at once and repeats every 100 ms on java.util.Timer's own background thread. A
		// cancelled Timer cannot be scheduled again, so each instance creates its own timer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				UIshield();
			}
		}, 0, 100);

	}

	/**
	 * Stops all seven battle tracks whichever one was started, then frees every texture the
	 * constructor loaded.
	 */
	public void destroy() {
		// 声音文件的清空
		Sound.instance().stop(R.raw.battle6);
		Sound.instance().stop(R.raw.battle7);
		Sound.instance().stop(R.raw.battle_grass);
		Sound.instance().stop(R.raw.battle_forest);
		Sound.instance().stop(R.raw.battle_cave);
		Sound.instance().stop(R.raw.battle_sky);
		Sound.instance().stop(R.raw.battle_ruins);

		// texture delete
		tm.deleteTexture("temp/shield_icon.png");
		tm.deleteTexture("temp/shield1.png");
		tm.deleteTexture("temp/shield_dialog.png");
		tm.deleteTexture("temp/number_1.png");
		tm.deleteTexture("temp/number_2.png");
		tm.deleteTexture("temp/number_3.png");
		tm.deleteTexture("temp/yuziSushi.png");
		tm.deleteTexture("temp/manyuSushi.png");
		tm.deleteTexture("temp/sanwenyuSushi.png");
		tm.deleteTexture("temp/kaoyuSushi.png");
		tm.deleteTexture("temp/pingpanSushi.png");
		tm.deleteTexture("temp/back_Sushi.jpg");
		tm.deleteTexture("temp/_track_.png");
		tm.deleteTexture("temp/_track_1.png");
		for (int i = 1; i < 19; i++) {
			tm.deleteTexture("temp/effect" + i + ".png");
		}
		tm.deleteTexture("guide/guide_bg.png");
		tm.deleteTexture("guide/guide_circle.png");
		tm.deleteTexture("guide/guide_dialog.png");
		tm.deleteTexture("guide/guide_jiantou.png");
		tm.deleteTexture("guide/guide_shousi.png");

		// Closes this battle's shield window so the HP boost in updateButton cannot fire until the
		// next constructor increments origal_index.
		later_index = origal_index;
		flag = false;
		timer.cancel();
		if (shield_icon != null) {
			shield_icon.destroy();
			shield_icon = null;
		}
		if (number_tip != null) {
			number_tip.destroy();
			number_tip = null;
		}
		if (_back != null) {
			_back.destroy();
			_back = null;
		}
		if (_footer != null) {
			_footer.destroy();
			_footer = null;
		}
		if (_bossHP != null) {
			_bossHP.destroy();
			_bossHP = null;
		}
		if (_bossLogo != null) {
			_bossLogo.destroy();
			_bossLogo = null;
		}
		if (_heroHP != null) {
			_heroHP.destroy();
			_heroHP = null;
		}
		if (_heroHPicon != null) {
			_heroHPicon.destroy();
			_heroHPicon = null;
		}
		if (_battle != null) {
			_battle.destroy();
			_battle = null;
		}
		if (_footer_face != null) {
			_footer_face.destroy();
			_footer_face = null;
		}
		if (_hero_hp != null) {
			_hero_hp.destroy();
			_hero_hp = null;
		}
		if (_boss_hp != null) {
			_boss_hp.destroy();
			_boss_hp = null;
		}
		if (_hero_mhp != null) {
			_hero_mhp.destroy();
			_hero_mhp = null;
		}
		if (_boss_mhp != null) {
			_boss_mhp.destroy();
			_boss_mhp = null;
		}
		if (_slash1 != null) {
			_slash1.destroy();
			_slash1 = null;
		}
		if (_slash2 != null) {
			_slash2.destroy();
			_slash2 = null;
		}
		if (_n_hp != null) {
			_n_hp.destroy();
			_n_hp = null;
		}
		if (_n_sp != null) {
			_n_sp.destroy();
			_n_sp = null;
		}
		if (_button_item != null) {
			_button_item.destroy();
			_button_item = null;
		}
		if(carbon_mes!=null){
			carbon_mes.destroy();
			carbon_mes=null;
		}
		if (_button_end != null) {
			_button_end.destroy();
			_button_end = null;
		}

		if (_itemUseWindow != null) {
			_itemUseWindow.destroy();
			_itemUseWindow = null;
		}
		if(_shieldScene!=null){
			_shieldScene.destroy();
			_shieldScene=null;
		}
		if (carbon_number != null) {
			carbon_number.destroy();
			carbon_number = null;
		}
		// effect_E2d stays set: a Timer task already running at the cancel above may still set its
		// path.
		if (effect_E2d != null) {
			effect_E2d.destroy();
		}
		if (back_Sushi != null) {
			back_Sushi.destroy();
			back_Sushi = null;
		}
		if (_track_Sushi != null) {
			_track_Sushi.destroy();
			_track_Sushi = null;
		}
		if (_track_Sushi1 != null) {
			_track_Sushi1.destroy();
			_track_Sushi1 = null;
		}
		if (_button_daoju != null) {
			for (int i = 0; i < _button_daoju.length; i++) {
				_button_daoju[i].destroy();
			}
			_button_daoju = null;
		}
		for (E2dCharcter e : new E2dCharcter[] { guideBg, guideCircle, guideDialog, guideJiantou, guideTempShousi }) {
			if (e != null) {
				e.destroy();
			}
		}

	}

	/**
	 * Starts a shield right away. It raises max and current HP by 20% (1000 becomes 1200), shows
	 * number_3 and clears first so the countdown starts next battle. It relies on number_tip and
	 * the sprites in loading() being live.
	 */
	public static void test() {

		_count = 3;

		_StageState._hero_max_hp = (int) (_StageState._hero_max_hp + _StageState._hero_max_hp * 0.2f);
		_StageState._hero_hp = (int) (_StageState._hero_hp + _StageState._hero_hp * 0.2f);
		
		number_tip.path("temp/number_3.png");
		loading();
		number_tip.visible(true);
		first = false;
	}

	/**
	 * Turns 1 to 4 select that hero's stats and face for the footer, and any other turn hides
	 * them. The HP bar is cut to the ratio of current to max HP, so 300 of 1200 draws a quarter of
	 * the bar.
	 */
	private void viewHeroHP() {
		_heroHPicon.x(0).y(745);
		boolean flg = true;
		if (_current_HL != null) {
			int atk = 0;
			int spd = 0;
			int acl = 0;
			String face = "";
			boolean heroTurn = true;
			switch (_turnManage.turn()) {
			case 1:
				atk = _current_HL.h1attack;
				acl = _current_HL.h1accel;
				spd = _current_HL.h1speed;
				face = "battle/hero1_b_mini.png";
				break;
			case 2:
				atk = _current_HL.h2attack;
				acl = _current_HL.h2accel;
				spd = _current_HL.h2speed;
				face = "battle/hero2_b_mini.png";
				break;
			case 3:
				atk = _current_HL.h3attack;
				acl = _current_HL.h3accel;
				spd = _current_HL.h3speed;
				face = "battle/hero3_b_mini.png";
				break;
			case 4:
				atk = _current_HL.h4attack;
				acl = _current_HL.h4accel;
				spd = _current_HL.h4speed;
				face = "battle/hero4_b_mini.png";
				break;
			default:
				heroTurn = false;
				break;

			}
			if (heroTurn) { 
				// The second number is speed * accel / 50 in integer arithmetic. For example,
				// speed 100 and accel 25 give 50.
				_n_hp.update(atk, 335, 807, 0.5f, false, Paint.Align.CENTER, 2); 
				_n_sp.update(spd * acl / 50, 335, 840, 0.5f, false,
						Paint.Align.CENTER, 2);
				_footer_face.x(0).y(790).path(face).visible(true);

			} else {
				_n_hp.hidden();
				_n_sp.hidden();
				_footer_face.visible(false);
			}
		}
		if (_StageState._hero_max_hp != 0) {
			float hp = 1.0f * _StageState._hero_hp / _StageState._hero_max_hp;

			if (hp <= 0.0f) {
				hp = 0.0f;
				flg = false;
			}
			_heroHP.texCut(0.0f, 0.0f, hp, 1.0f);
			_heroHP.x(0).y(765);

		}
		// 血の表示
		int mhp = _StageState._hero_max_hp;
		int nhp = _StageState._hero_hp;
		if (flg) {

			// Max HP is right-aligned at x 635. The slash goes 24 px left of the x returned by
			// update, and current HP is right-aligned at that x.
			int tx = _hero_mhp.update(mhp, 635, 775, 0.5f, false,
					Paint.Align.RIGHT, 2);
			tx -= 24;
			_slash1.visible(true);
			_slash1.x(tx).y(756).path("battle/slash.png").scalex(0.52f)
					.scaley(0.52f);
			_hero_hp.update(nhp, tx, 775, 0.5f, false, Paint.Align.RIGHT, 2);

		} else {
			_hero_hp.hidden();
			_hero_mhp.hidden();
			_slash1.visible(false);
		}
		// heroの血が無くなった場合
		if (_StageState._hero_hp <= 0) {
			_StageState._hero_hp = 0;
			_heroDie = true; // ダメージ後に死んでいたらゲームオーバーになるようにする
		}
	}

	private void viewBossHP() {
		_bossLogo.x(0).y(0);
		_bossHP.x(0).y(36);
		boolean flg = true;
		int mhp = 0;
		int nhp = 0;
		// Totals HP over every slot for which chkBoss returns a monster. For example, bosses at
		// 300/500 and 200/500 give 500/1000 and a half bar.
		int s = _battle.bufSize();
		for (int I = 0; I < s; I++) {
			BattleObject05Monster boss = _battle.chkBoss(I);
			if (boss != null) {
				mhp += boss._hpmax;
				nhp += boss._hp;
			}
		}
		// Clamping max HP to at least 1 avoids dividing by zero. Either clamp also hides the
		// numbers, as when no boss is found or all bosses are at 0 HP.
		if (mhp <= 1) {
			mhp = 1;
			flg = false;
		}
		if (nhp <= 0) {
			nhp = 0;
			flg = false;
		}
		float hp = 1.0f * nhp / mhp;

		_bossHP.texCut(0.0f, 0.0f, hp, 1.0f);
		_bossHP.x(0).y(36);
		if (flg) {
			int tx = _boss_mhp.update(mhp, 635, 46, 0.5f, false,
					Paint.Align.RIGHT, 2);
			tx -= 24;
			_slash2.visible(true);
			_slash2.x(tx).y(27).path("battle/slash.png").scalex(0.52f)
					.scaley(0.52f);
			_boss_hp.update(nhp, tx, 46, 0.5f, false, Paint.Align.RIGHT, 2);
			boss_hp = nhp;
		} else {
			_boss_hp.hidden();
			_boss_mhp.hidden();
			_slash2.visible(false);
		}

		// --- 敵の討伐の条件

		_allMonsterDie = _battle.findMonster() == null; // 見つからないときにtrue(討伐に成功)

	}

	/**
	 * Uses rejection sampling: each slot redraws until it hits an unused value, so later slots
	 * need more tries. A count of 0 returns an empty array.
	 */
	public int[] getRandom(int count) { // 例）count=7の場合 1,3,4,6,0,5,2のように0～6の全ての値を、上記のように順不同で返す
		int suit[] = new int[count];
		boolean sw[] = new boolean[count];
		for (int i = 0; i < suit.length; i++) {
			int key;
			do {
				key = (int) (Math.random() * count);
			} while (sw[key]);
			suit[i] = key;
			sw[key] = true;
		}
		return suit;
	}

	/**
	 * Returns -2 when the end button is tapped and 0 otherwise. The steps run in order: guide,
	 * shield, item window and end button, track scroll, then item buttons.
	 */
	private int updateButton(Context context, RenderHelper screen, long now,
			int touch, int tx, int ty) {
		/* [1]新手引导 */
		if (Global._isGuide) {
			if (playerData._guideID == 4 || playerData._guideID == 5
					|| playerData._guideID == 21) {
				guideText.update(now);
				guideCircle.update(now, touch, tx, ty);
				
				if (guideCircle.chkTap()) {
					guideCircle.resetTap();
					switch (playerData._guideID) {
					// Tapping the sample item in guide step 4 applies the 30% special damage and
					// moves the pointer to the hero at (115, 620). It then moves on to guide step
					// 5.
					case 4:
						Sound.instance().play(R.raw.item3, false);
						_StageState._do_special_dmg_30 = true;
						guideCircle.baseX(115);
						guideCircle.baseY(620);
						guideDialog.x(guideCircle.x() + 160).y(
								guideCircle.y() - 350);
						guideJiantou.x(guideCircle.x())
								.y(guideCircle.y() - 160);
						guideText.setMes("按住勇士弹珠，向后拖动便可操作方向。");
						guideText.setPos(guideDialog.x() - 60, guideDialog.y());
						guideTempShousi.visible(false);
						playerData._guideID = 5;
						break;
					default:
						break;
					}
				}
			}
		}
		// シールド

		if (effectTimerPending) {
			this.UIUpdate();
			effectTimerPending = false;
		}
		// This countdown step runs in the first battle after test(), when the constructor has set
		// first back to true.
		if (_count == 3 && first) {
			_count--;
		}

		shield_icon.update(now, touch, tx, ty);
		if(_shieldScene!=null){
			int result=_shieldScene.update(now, touch, tx, ty);
			if (result != 0) {
				// 盾を削除
				_shieldScene.destroy();
				_shieldScene = null;
			}
		}
		// The shield dialog opens only when no shield is running and no dialog is already open.
		if (shield_icon.chkTap() && _count <= -2&&_shieldScene==null) {

			 _shieldScene = new ShieldScene(screen);

		}

		// 盾の残り回数を表示し、勇者のHPを強化する
		if (_count >= 0 && _count < 3
		&& origal_index > later_index && flag) {
			number_tip.path("temp/number_" + _count + ".png");
			number_tip.visible(true);

			// 勇士の最大は更新
			if (_count >= 0) {
				_StageState._hero_max_hp = (int) (_StageState._hero_max_hp + _StageState._hero_max_hp * 0.2f);
				_StageState._hero_hp = (int) (_StageState._hero_hp + _StageState._hero_hp * 0.2f);
			}

			flag = false;

		}

		// During guide steps 4, 5 and 21 the item and end buttons are updated but their taps are
		// ignored.
		if (playerData._guideID != 4 && playerData._guideID != 5
				&& playerData._guideID != 21) {
			if (_itemUseWindow != null) {
				int item_result = _itemUseWindow.update(context, now, touch, tx,
						ty);
				if (0 != item_result) {
					// A result of 1 counts as a confirmed use, and any non-zero result closes the
					// window.
					if (1 == item_result) {
						_nowusecnt++;
					}
					_itemUseWindow.destroy();
					_itemUseWindow = null;
				}
			}
			if (_itemUseWindow == null) {
				_button_item.update(now, touch, tx, ty);
				if (_button_item.chkTap()) {
					_button_item.resetTap();
					if(!carbonflage){
					number_tip.visible(false);
					}
					if (_itemUseWindow == null) {
						_itemUseWindow = new ItemUse(screen,
								_stagedata.itemUseLimit, _nowusecnt);
					}
				}
				_button_end.update(now, touch, tx, ty);
				if (_button_end.chkTap()) {
					_button_end.resetTap();
					reliveflage = false;
					return -2;
				}
			}
		} else {
			_button_item.update(now, touch, tx, ty);
			_button_end.update(now, touch, tx, ty);
		}

		 _track_Sushi1.visible(true);
		 
		 _track_Sushi.visible(true);
		 // The two 640-wide track sprites leapfrog: one that reaches -640 jumps to 640. On the
		 // frame of that jump neither sprite moves.
		 if(isAnimation){
			int current_x = _track_Sushi.x();
			int current_x1 = _track_Sushi1.x();
			if (current_x <= -640) {
				_track_Sushi.x(640);
			} else if (current_x1 <= -640) {
				_track_Sushi1.x(640);
			} else {
				_track_Sushi.x(_track_Sushi.x() - 1);
				_track_Sushi1.x(_track_Sushi1.x() - 1);
			}
		 }
		if (Global._isGuide && playerData._guideID == 4) {

		} else {
			int i;
			// chkTap reads the tap from the previous frame's update. A tapped button sets gameID
			// and tip_index, opens shoushiActivity, stops the scrolling and hides itself. The
			// break handles only one tap per frame.
			for (i = 0; i < num ; i++) {
				
				if (_button_daoju[i].chkTap()) {
					gameID = data_daoju.Daoju_ID[i];
					tip_index = i;
					shoushiGameID(gameID);
					_button_daoju[i].resetTap();
					
					isAnimation = false;
					_button_daoju[i].visible(false);
					break;
				} else {
					// The button that was tapped last is no longer updated, so it cannot be tapped
					// again.
					if (tip_index != i) {
						_button_daoju[i].update(now, touch, tx, ty);
					}
				}
			}
			for (i = 0; i < num; i++) {
				int current_x = _button_daoju[i].baseX();

				// When the last active button passes x -75, all active buttons reset to 690 +
				// 211*j and a new count is drawn. With num 2, they reset to 690 and 901.
				if (i == num-1 && current_x < -75) {

					for (int j = 0; j < num; j++) {
						_button_daoju[j].baseX(640 + 50 + j * 211);
						_button_daoju[j].update(now, touch, tx, ty);
					}
					num = rand.nextInt(data_daoju.Daoju_Num)+1;

				} else {
					if(isAnimation){
						_button_daoju[i].baseX(current_x - 1);
				 }
				}
			}
		}
		return 0;
	}

	private void shoushiGameID(int itemCode) {
		// Passes the item ID under the extra "itemcode" and starts shoushiActivity from __Game's
		// context.
		Intent it = new Intent(__Game.getContext(), shoushiActivity.class);
		it.putExtra("itemcode", itemCode);
		// 获得context
		Context context = __Game.getContext();
		//开始activity
		context.startActivity(it);
	}

	/**
	 *  選ばれた道具(gameID)の効果をプレイヤーの状態に反映する
	 * @param context
	 */
	public static void getID(Context context) {
		switch (gameID) {
		case 1:
			Sound.instance().play(R.raw.item3, false);
			_StageState._do_special_dmg_30 = true;
			UMGameAgent.pay(1.0, "wangzoi_shousi", 1, 0.0, 5);
			__Game.UMEvent("wangzoi_shousi");
			_PlayerData.instance().mony += 1;
			loading();

			// The Toast duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(context, "減少10%", 0).show();
			break;
		case 2:
			Sound.instance().play(R.raw.item3, false);
			_button_daoju[tip_index].visible(false);
			// Heals half of max HP, truncated, so a max of 1200 gives 600.
			_StageState._do_heal_hp = (int) (_StageState._hero_max_hp * 0.5);
			UMGameAgent.pay(2.0, "manyu_shousi", 1, 0.0, 5);
			_PlayerData.instance().mony += 2;
			__Game.UMEvent("manyu_shousi");
			loading();
			Toast.makeText(context, "英雄恢复50%", 0).show();
			break;
		case 3:
			Sound.instance().play(R.raw.item3, false);
			_StageState._def_turn = 3;
			_button_daoju[tip_index].visible(false);
			UMGameAgent.pay(9.0, "sanwenyu_shousi", 1, 0.0, 5);
			__Game.UMEvent("sanwenyu_shousi");
			loading();
			_PlayerData.instance().mony += 9;
			Toast.makeText(context, "3回合伤害减半", 0).show();
			// 3回合伤害减半
			break;
		case 4:
			Sound.instance().play(R.raw.item3, false);
			_StageState._speed_turn = 3;
			_button_daoju[tip_index].visible(false);
			UMGameAgent.pay(9.0, "kaoqiudaoyu_shousi", 1, 0.0, 5);
			__Game.UMEvent("kaoqiudaoyu_shousi");
			loading();
			_PlayerData.instance().mony += 9;
			Toast.makeText(context, "下回合速度3倍", 0).show();
			// 下回合速度3倍

			break;
		case 5:
			Sound.instance().play(R.raw.item3, false);
			_StageState._do_special_dmg_75 = true;
			_button_daoju[tip_index].visible(false);
			UMGameAgent.pay(9.0, "zhizunshousi_pinpan", 1, 0.0, 5);
			__Game.UMEvent("zhizunshousi_pinpan");
			_PlayerData.instance().mony += 9;
			loading();

			Toast.makeText(context, "减全敌30%体力", 0).show();
			// 减全敌30%体力
			break;

		default:

			break;
		}
	}

	// 外の関数
	public boolean allMonsterDie() {
		return _allMonsterDie;
	}

	public boolean heroDie() {
		return _heroDie;
	}

	/**
	 * HP views run first because they set _heroDie and _allMonsterDie, which the input gate below
	 * reads.
	 */
	public int update(Iscene parent, Context context, RenderHelper screen, long now,
			int touch, int tx, int ty) {

		if (carbonflage) {
			carbon_number.update(playerData.carbon_number, 230, 18, 0.5f,
					false, Paint.Align.RIGHT, 2);
			carbon_mes.update(now);
		}
	
		_back.x(0).y(61);
		_footer.x(0).y(790);
		viewHeroHP();
		viewBossHP();

		// 敵のturn
		int action = _turnManage.update(screen, _battle, now);

		int inputResult = 0;
		// An action of 99 means a shot may be aimed. It is passed on to the battle as 2, and
		// touches are zeroed while the item window is open, when all monsters are dead, or when
		// the hero is dead.
		if (99 == action) { // 発射可能になったら入力処理
			action = 2;
			int tTouch = touch;
			if (_itemUseWindow != null) { //かぶっていたら入力させないようにする
				tTouch = 0;
			}
			if (_allMonsterDie) { // 全滅したら入力させないようにする
				tTouch = 0;
			}
			if (_heroDie) { // 死んでたら入力させない
				tTouch = 0;
			}

			inputResult = _battle.input(tTouch, tx, ty);
			// An input result of -1 means the player released a shot, so the turn, the stage state
			// and the current hero are set up for firing.
			if (-1 == inputResult) {
				// 発射
				_turnManage.shootInit(now);
				_StageState.shootInit();
				_battle.shootCurrentHero();// 主人公の発射準備に入る
			}
		}
		// ==========================
		_battle.update(screen, now, action);
		// ==========================
		if (_StageState._world_shake >= 0) {
			_StageState._world_shake--;
			int W1 = _StageState._world_shake;
			int W2 = W1 / 2;
			parent.scrollx((int) (Math.random() * W1 - W2));
			parent.scrolly((int) (Math.random() * W1 - W2));
		} else {
			parent.scrollx(0.0f);
			parent.scrolly(0.0f);
		}
		// Button handling is skipped on any frame where the battle input returned a result, and
		// that frame returns 0.
		return (inputResult == 0) ? updateButton(context, screen, now, touch, tx,
				ty) : 0;
	}
}
