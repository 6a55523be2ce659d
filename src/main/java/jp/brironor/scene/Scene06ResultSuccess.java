/*
 * Shows the victory result for a cleared stage and applies its rewards to the player data. The
 * constructor marks the stage cleared. scene_boot loads textures, builds the screen, adds any
 * bounty from offer_award and then the stage's exp and gold, and sets where an animated exp bar
 * starts. Each frame, scene_update fills that bar and opens a level-up popup each time it reaches
 * the current level's threshold, raising the level one step per popup; the navigation and share
 * buttons respond only once the bar is full. viewNextEXP supplies the bar's bounds for the current
 * level. The share actions run on the main looper and need the Context held between scene_resume
 * and scene_pause.
 */
package jp.brironor.scene;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._DEFINE;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import jp.brironor.dialog.SceneSameBodyDialog;
import jp.brironor.notifi.NofiService;
import jp.brironor.parts.Mes;
import jp.brironor.parts.MonsterInfoPopup;
import jp.brironor.script.Data00Basic;
import jp.brironor.script.Data01Enemy;
import jp.brironor.script.Data02Herolv;
import jp.brironor.script.Data04Stage;
import jp.brironor.script.Data07Assign;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

public class Scene06ResultSuccess extends _BaseScene
{
	/**
	 * Set in scene_resume and cleared in scene_pause; the share runnables and the not-cleared
	 * dialog read it, so they rely on the scene being resumed.
	 */
	private Context _context = null;
	private E2dCharcter _back = null;
	private E2dCharcter _icon = null;
	private E2dCharcter _win_logo = null;
	private E2dCharcter _win_plate = null;
	/**
	 * _gage is the bar frame; _gage_max is the filled part, cropped horizontally every frame to
	 * the fill ratio.
	 */
	private E2dCharcter _gage = null;
	private E2dCharcter _gage_max = null;

	private Mes _stage_name = null;
	private Mes _enemy_name = null;
	private Mes _get_exp = null;
	private Mes _get_gold = null;

	/**
	 * True while the level-up popup is open; scene_update keeps restamping _wait then, so the bar
	 * stays paused until the close button clears it.
	 */
	private boolean     _popup_flg = false;
	private E2dCharcter _lv_popup = null;
	private E2dButton   _lv_button = null;
	private E2dCharcter _lv_black = null;
	private Mes _lv_name = null;
	private Mes _lv_hp = null;
	private Mes _lv_atk = null;
	private Mes _lv_spd = null;
	private E2dButton _button01 = null;
	private E2dButton _button02 = null;
	private E2dButton _button03 = null;
	private E2dButton _button04 = null;
	private E2dButton sharetoQQzone = null;
	private E2dButton sharetoWetChat = null;
	private E2dButton sharetoSinaweibo = null;

	private int _now_lv = 0;
	private int _now_gold = 0;
	private _PlayerData playerData = _PlayerData.instance();
	private long _wait = 0;
	/**
	 * _now_exp is the post-battle target, _view_exp the value the bar currently shows, and
	 * _start_exp/_total_exp are the cumulative exp thresholds bounding the current level, filled
	 * in by viewNextEXP.
	 */
	private int _start_exp = 0;
	private int _now_exp = 0;
	private float _view_exp = 0;
	private int _total_exp = 0;
	private boolean _lvup_flg = false;
	/**
	 * Last index read from the monster popup's selectIndex; -99 matches no real reading, and the
	 * bottom buttons respond only while it is -1.
	 */
	private int _state_popup = -99;
	private MonsterInfoPopup _popup = null;
	/**
	 * Both are replaced in offer_award by the static maps of Scene14Offeraward: id_obj maps a
	 * stage to a 1-based assign script id, id_index maps it to a slot in playerData.isComplete.
	 */
	public HashMap<Integer, Integer> id_obj=new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> id_index=new HashMap<Integer, Integer>();

	private int _new_lv=0;
	// 引导页面相关图像 //
	private E2dButton guideCircle = null; 
	/**
	 * Tutorial overlay pieces; they are created only for guide steps 6 and 22 and stay null
	 * otherwise.
	 */
	private E2dCharcter guideBg = null;
	private E2dCharcter guideDialog = null;
	private E2dCharcter guideJiantou = null;
	private Mes guideText = null;


	/**
	 * Image file in the external storage root used as the picture for the QZone and Weibo shares.
	 */
	private String path = Environment.getExternalStorageDirectory()  
		      + File.separator + "icon.png";
	private final int _current_stage;
	public Scene06ResultSuccess(int stage)
	{
		SceneSameBodyDialog.isameBody = false;
		_current_stage = stage;
		// Stage indices are 0-based while the analytics level name is 1-based, so stage 0 reports
		// "level_1".
		UMGameAgent.finishLevel("level_"+(stage+1));
		if (stage==11)
		{
			UMGameAgent.onEvent(__Game.getContext(), "Mermaid_lock_count_success");
		}
		// The clear flag is set on construction, before scene_boot runs.
		_PlayerData.instance()._stage_clear[_current_stage] = true;
	}
	
	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen)
	{
		Sound.instance().play(R.raw.win, false);

		TextureManager tm = TextureManager.instance();
		// 初期化
		tm.createTexture("result/btn_tojiru.png");
		tm.createTexture("result/pop.png");
		tm.createTexture("result/pop_up.png");
		tm.createTexture("result/shuka_bg.png");
		tm.createTexture("result/black.png");
		tm.createTexture("result/win.png");
		tm.createTexture("result/life_meter.png");
		tm.createTexture("result/life_meter2.png");
		tm.createTexture("result/btn_1_highlighted.png");
		tm.createTexture("result/btn_2_highlighted.png");
		tm.createTexture("result/btn_3_highlighted.png");
		tm.createTexture("result/btn_4_highlighted.png");
		tm.createTexture("newyear/kongjian.png");
		tm.createTexture("newyear/weixin.png");
		tm.createTexture("newyear/Sinaweibo.png");
		tm.createTexture("guide/guide_bg.png");
		tm.createTexture("guide/guide_circle.png");
		tm.createTexture("guide/guide_dialog.png");
		tm.createTexture("guide/guide_jiantou.png");		
		
		// 当前关卡怪物的图像
		tm.createTexture(_DEFINE.pathlist[_current_stage]);
		
		_icon = new E2dCharcter(screen, true);
		// Monster image of the cleared stage, taken from the same pathlist index and drawn at half
		// scale.
		_icon.zorder(5000).path(_DEFINE.pathlist[_current_stage]).center(true);
		_icon.scalex(0.5f).scaley(0.5f);
		_icon.x(320).y(420);
		_icon.w(320).h(320);

		_back = new E2dCharcter(screen, true);
		_back.zorder(9999).path("result/shuka_bg.png").x(0).y(0).w(
				BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		_win_logo = new E2dCharcter(screen, true);
		_win_logo.zorder(9000).path("result/win.png").x(180).y(80).center(true);
		_win_plate = new E2dCharcter(screen, true);
		_win_plate.zorder(8000).path("result/pop.png").x(320).y(640).center(
				true);
		_gage = new E2dCharcter(screen, true);
		_gage.zorder(6000).path("result/life_meter.png").x(80).y(740).scalex(
				0.800f);
		_gage_max = new E2dCharcter(screen, true);
		_gage_max.zorder(5000).path("result/life_meter2.png").x(80)
				.y(740).scalex(0.800f);

		// The four result texts share one style; exp and gold are left-aligned so their changing
		// lengths grow to the right.
		_stage_name = new Mes(screen, 3000, Color.BLACK, 30,
				Align.CENTER, 50, Typeface.DEFAULT_BOLD);
		_enemy_name = new Mes(screen, 3000, Color.BLACK, 30,
				Align.CENTER, 50, Typeface.DEFAULT_BOLD);
		_get_exp = new Mes(screen, 3000, Color.BLACK, 30,
				Align.LEFT, 50, Typeface.DEFAULT_BOLD);
		_get_gold = new Mes(screen, 3000, Color.BLACK, 30,
				Align.LEFT, 50, Typeface.DEFAULT_BOLD);
		_stage_name.setPos(160, 540);
		_enemy_name.setPos(160, 585);
		_get_exp.setPos(165, 675);
		_get_gold.setPos(165, 720);

		// スクリプトから補完
		_start_exp = 0;
		// Placeholders keep _total_exp above _start_exp so the ratio in scene_update stays finite
		// until viewNextEXP sets the real bounds; "Error" remains only when the script lookups
		// below fail.
		_view_exp = 0;
		_total_exp = 1;
		_enemy_name.setMes("Error");
		_stage_name.setMes("Error");
		_get_exp.setMes("+0EXP");
		_get_gold.setMes("+0G");
	    // Runs before the player's exp and money are read, so a bounty already sits in START and
	    // the bar animates only the stage's own exp.
	    offer_award(_current_stage);

		// Enemy data is looked up with the stage index; a non-Data01Enemy entry leaves the name as
		// "Error".
		Data00Basic B2 = Global._enemyScript.getScriptData(_current_stage);
		if (B2 instanceof Data01Enemy)
		{
			Data01Enemy DS = (Data01Enemy) B2;
			_enemy_name.setMes(DS.name);
		}

		_lv_popup = new E2dCharcter(screen, true);
		_lv_popup.zorder(2500).path("result/pop_up.png").x(320).y(450).center(
				true);
		_lv_button = new E2dButton(screen, "result/btn_tojiru.png",
				true, 320, 760, 2400, 1.0f);
		_lv_black = new E2dCharcter(screen, true);
		_lv_black.zorder(2600).path("result/black.png").x(0).y(0).w(
				BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		_lv_black.alpha(180);
		_lv_name = new Mes(screen, 2000, Color.RED, 30, Align.CENTER, 50);
		_lv_hp = new Mes(screen, 2000, Color.RED, 30, Align.CENTER, 50);
		_lv_atk = new Mes(screen, 2000, Color.RED, 30, Align.CENTER, 50);
		_lv_spd = new Mes(screen, 2000, Color.RED, 30, Align.CENTER, 50);
		_lv_popup.visible(false);
		_lv_button.visible(false);
		_lv_button.enable(false);
		_lv_black.visible(false);
		// Mes texts are hidden by parking them far off-screen; the level-up code moves them back
		// into place.
		_lv_name.setPos(-99999, -99999);
		_lv_hp.setPos(-99999, -99999);
		_lv_atk.setPos(-99999, -99999);
		_lv_spd.setPos(-99999, -99999);

		_popup = new MonsterInfoPopup(screen);
		_state_popup = -99;
		// Four navigation buttons in one row at y 810, 160 pixels apart; they react only after the
		// bar finishes.
		_button01 = new E2dButton(screen, "result/btn_1_highlighted.png",
				true, 80, 810, 2650, 1.0f);
		_button02 = new E2dButton(screen, "result/btn_2_highlighted.png",
				true, 240, 810, 2650, 1.0f);
		_button03 = new E2dButton(screen, "result/btn_3_highlighted.png",
				true, 400, 810, 2650, 1.0f);
		_button04 = new E2dButton(screen, "result/btn_4_highlighted.png",
				true, 560, 810, 2650, 1.0f);
		
		sharetoQQzone=new E2dButton(screen, "newyear/kongjian.png" , true, 482, 890, 2650, 1.0f);
		sharetoWetChat=new E2dButton(screen, "newyear/weixin.png", true, 162,	890, 2650, 1.0f);
		
		// 各種フラグ初期化
		_lvup_flg = false;
		_popup_flg = false;
		
		// scene_update repeats this exact condition before touching the guide fields, which keeps
		// them from being used while null.
		if (Global._isGuide && (playerData._guideID == 6 || playerData._guideID == 22))
		{
			guideBg = new E2dCharcter(screen, true);
			guideBg.path("guide/guide_bg.png").x(0).y(0).zorder(1);
			// Scales the background so a 480x825 image spans the game screen.
			guideBg.scalex(BaseActivity.gameScreenW() / 480.0f);
			guideBg.scaley(BaseActivity.gameScreenH() / 825.0f);
	
			// The guide circle sits at the same position as _button01, over the menu button.
			guideCircle = new E2dButton(screen, "guide/guide_circle.png", true, 80, 810, 1, 1.0f);
			
			guideDialog = new E2dCharcter(screen, true);
			// Dialog and arrow are placed relative to the circle: the dialog 200 right and 350 up,
			// the arrow 160 straight up.
			guideDialog.path("guide/guide_dialog.png").x(guideCircle.x() + 200).y(guideCircle.y() -350).center(true).zorder(1);
			
			guideJiantou = new E2dCharcter(screen, true);
			guideJiantou.path("guide/guide_jiantou.png").x(guideCircle.x()).y(guideCircle.y() -160).center(true).zorder(1);
			
			guideText = new Mes(screen, 1, Color.WHITE, 25, Align.LEFT, 12);
			guideText.setMes("该回城休整一下了。");
			guideText.setPos(guideDialog.x() - 60, guideDialog.y());
		}

		// runtimeScript
		_now_lv = _PlayerData.instance()._lv;
		_now_exp = _PlayerData.instance()._exp;
		_now_gold = _PlayerData.instance()._money;
		// 戦闘後のステータスに更新
		int START = _now_exp;
		// Adds the stage's exp and money when its stage script entry is a Data04Stage; otherwise
		// the totals stay as read.
		Data00Basic B1 = Global._stageScript.getScriptData(_current_stage);
		if (B1 instanceof Data04Stage)
		{
			Data04Stage DS = (Data04Stage) B1;
			_stage_name.setMes(DS.name);
			_now_exp += DS.exp;
			_now_gold += DS.money;
		}
		int Nlv = _now_lv, Nexp = _now_exp, Ngold = _now_gold, Texp = 0, S = Global._heroScript.getScriptCnt();
		// Walks cumulative thresholds until exp falls below one. With entries 100, 200, 300 and
		// Nexp 150: I=0 gives Texp 100, 150 is not below; I=1 gives Texp 300, so Nlv is 1.
		// Reaching I == S stops at the last index even when exp exceeds every threshold.
		for (int I = 0; I <= S; I++)
		{
			Data00Basic B = Global._heroScript.getNumberScriptData(I);
			if (B instanceof Data02Herolv)
			{
				Data02Herolv DS = (Data02Herolv) B;
				Texp += DS.exp;
				if (Nexp < Texp || I == S)
				{
					Nlv = I;
					break;
				}
			}
		}
		// The computed level is kept only in _new_lv. _PlayerData._lv is raised one level at a time in
		// scene_update as the bar fills.
		_new_lv=Nlv;
		// Exp and money are saved in full at once; only the level is handed out step by step
		// later.
		_PlayerData.instance()._exp = Nexp;
		_PlayerData.instance()._money = Ngold;
		// viewNextEXP sets _view_exp to the level's start. Overriding it with START afterwards
		// makes the bar begin at the pre-battle value.
		viewNextEXP();
		_view_exp = START;
	}
	/**
	 * Stores the level-up moment in playerData as a "yyyy-MM-dd HH:mm:ss" string; called once per
	 * level step.
	 */
	private void setUpGradeTime(Date date) {  
		  
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	  
	    String upGradeTime = sdf.format(date);  
	  
	    playerData.upGradeTime=upGradeTime;
	  

	} 
	/**
	 * Grants a bounty reward for this stage: looks up the assign script entry, adds its exp and
	 * money to playerData and marks the bounty slot complete.
	 */
	private void offer_award(int current_stage)
	{
		Data07Assign as=new Data07Assign();
		id_index=Scene14Offeraward.id_index;
		id_obj=Scene14Offeraward.id_obj;
		// Nothing is granted when either static map is missing.
		if(id_index==null || id_obj==null)
		{
			return;
		}
		if(id_index.containsKey(current_stage))
		{
			int id=id_obj.get(current_stage);
			// Script entries are 0-based while the stored id is 1-based, hence id-1.
			as=(Data07Assign) Global._assignScript.getScriptData(id-1);
			playerData._exp+=as.exp;
			playerData._money+=as.money;
			int index=id_index.get(current_stage);
			playerData.isComplete[index]=true;
		}
	}
	@Override
	public void scene_destroy()
	{
		TextureManager tm = TextureManager.instance();
		tm.deleteTexture("result/btn_tojiru.png");
		tm.deleteTexture("result/pop.png");
		tm.deleteTexture("result/pop_up.png");
		tm.deleteTexture("result/shuka_bg.png");
		tm.deleteTexture("result/black.png");
		tm.deleteTexture("result/life_meter.png");
		tm.deleteTexture("result/life_meter2.png");
		tm.deleteTexture("result/btn_1_highlighted.png");
		tm.deleteTexture("result/btn_2_highlighted.png");
		tm.deleteTexture("result/btn_3_highlighted.png");
		tm.deleteTexture("result/btn_4_highlighted.png");
		tm.deleteTexture("result/win.png");
		tm.deleteTexture("newyear/kongjian.png");
		tm.deleteTexture("newyear/weixin.png");
		tm.deleteTexture("newyear/Sinaweibo.png");
		for (String element : _DEFINE.pathlist)
		{
			tm.deleteTexture(element);
		}
		// The popup is destroyed once and nulled so a repeated destroy skips it.
		if (_popup != null)
		{
			_popup.destroy();
			_popup = null;
		}
		
		
		remove(_back);
		remove(_win_logo);
		remove(_win_plate);
		remove(_lv_popup);
		remove(_lv_button);
		remove(_lv_black);
		remove(_lv_name);
		remove(_lv_hp);
		remove(_lv_atk);
		remove(_lv_spd);
		remove(sharetoQQzone);
		remove(sharetoWetChat);
		remove(sharetoSinaweibo);
		remove(_button01);
		remove(_button02);
		remove(_button03);
		remove(_button04);
		remove(_gage);
		remove(_gage_max);
		remove(_stage_name);
		remove(_enemy_name);
		remove(_get_exp);
		remove(_get_gold);
		remove(_icon);
		tm.deleteTexture("guide/guide_bg.png");
		tm.deleteTexture("guide/guide_circle.png");
		tm.deleteTexture("guide/guide_dialog.png");
		tm.deleteTexture("guide/guide_jiantou.png");
		remove(guideBg);
		remove(guideCircle);
		remove(guideDialog);
		remove(guideText);
		remove(guideJiantou);
	}

	@Override
	public void scene_resume(Context context)
	{
		_context = context;
		// Resetting to -99 makes the next update take the popup's current index afresh.
		_state_popup = -99;
		super.scene_resume(context);
	}

	@Override
	public void scene_pause(Context context)
	{
		_context = null;
		super.scene_pause(context);
	}
	
	/**
	 * Shares the image at path through ShareSDK's Sina Weibo platform; success, error and cancel
	 * each open a numbered game dialog through __Game.ShowDialog.
	 */
	private void shareToSinaWeibo(){
		// QZone.ShareParams的使用请参考QQ空间的帮助文件
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.setText("");
			sp.setImagePath(path);
			
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int errorCode,
						Throwable throwable) {
					
					__Game.ShowDialog(29);
				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> data) {
					__Game.ShowDialog(28);
				
				}

				@Override
				public void onCancel(Platform platform, int action) {
					__Game.ShowDialog(30);
	
				}
			});
			// 执行图文分享
			weibo.share(sp);
	}
	/**
	 * Shares a webpage link to WeChat Moments with a title text and the app icon decoded from
	 * _context resources, so _context must be non-null when the posted runnable runs.
	 */
	private void shareToWeChat(){
		
		String customText = "今天早上，我遇到了我以前的女朋友，便微笑着对她说：“美女早啊！我真是要好好感谢你，如果当初没和你处，我就不会过上现在这样闲散舒适，不劳而获的好日子。”" +
				"EX也笑了笑说不用客气，然后在我面前的碗里丢了一块钱。";
		Platform plat = ShareSDK.getPlatform("WechatMoments");
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(customText);
		
		sp.setShareType(Platform.SHARE_WEBPAGE);// 设置分享内容的类型
		sp.setUrl("http://www.game-site.example/download/danzhu/share.html");
		Bitmap imageData = BitmapFactory.decodeResource(_context.getResources(),
                R.drawable.icon);
		sp.setImageData(imageData);
		plat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int errorCode,
					Throwable throwable) {
				
				__Game.ShowDialog(29);
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> data) {
				__Game.ShowDialog(28);
			
			}

			@Override
			public void onCancel(Platform platform, int action) {
				__Game.ShowDialog(30);

			}
		});
		
		plat.share(sp);
		
	}
	
	/**
	 * Shares the title, text, links and the image at path to QZone, reporting the outcome through
	 * the same three dialogs as the other shares.
	 */
	private void ShareTOQZone(){
			String customText = "今天早上，我遇到了我以前的女朋友，便微笑着对她说：“美女早啊！我真是要好好感谢你，如果当初没和你处，我就不会过上现在这样闲散舒适，不劳而获的好日子。”" +
					"EX也笑了笑说不用客气，然后在我面前的碗里丢了一块钱。";
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.setTitle("超级弹珠");
			sp.setTitleUrl("http://www.game-site.example/download/danzhu/share.html"); // 标题的超链接
			sp.setText(customText);
			sp.setImagePath(path);
			sp.setSite("超级弹珠");
			sp.setSiteUrl("http://www.game-site.example/download/danzhu/share.html");
			// 创建平台，详细信息请参考QQ空间的帮助文件
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int errorCode,
						Throwable throwable) {
					
					__Game.ShowDialog(29);
				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> data) {
					__Game.ShowDialog(28);
				
				}

				@Override
				public void onCancel(Platform platform, int action) {
					__Game.ShowDialog(30);

				}
			});
			// 执行图文分享
			qzone.share(sp);
	}

	@Override
	public void scene_update(FunctionalView funcView, RenderHelper screen, long scene_total_runtime)
	{
		if (Global._isGuide && (playerData._guideID == 6 || playerData._guideID == 22))
		{
			guideText.update(scene_total_runtime);
			
			guideCircle.update(scene_total_runtime, _touch, _tx, _ty);
			if (guideCircle.chkTap())
			{
				guideCircle.resetTap();
				Sound.instance().play(R.raw.button, false);
				// The tutorial tap leaves for the menu and advances the guide step, 6 to 8 and 22
				// to 28.
				_changeScene = new Scene02Menu();
				switch (playerData._guideID) {
				
				case 6: 
					playerData._guideID = 8;
					break;
				case 22: 
					playerData._guideID = 28;
					break;
				default: break;
				}
			}
		}
		_stage_name.update(scene_total_runtime);
		_enemy_name.update(scene_total_runtime);
		_get_exp.update(scene_total_runtime);
		_get_gold.update(scene_total_runtime);

		// _wait holds the time the current pause began; it is restamped when zero and on every
		// frame the popup is open, so the bar moves only 1000 ms after a pause ends.
		if (0 == _wait || _popup_flg)
			_wait = scene_total_runtime;

		if (1000 <= (scene_total_runtime - _wait) && _view_exp <= _now_exp)
		{
			// The step is the remaining gap over 30, floored at 1, which eases the bar in. With
			// _view_exp 100 and _now_exp 250 the step is 5, then about 4.8, shrinking to 1 near
			// the end.
			float step = (((1.0f * (_now_exp - _start_exp)) - (_view_exp - _start_exp)) / 30.0f);
			if (step <= 1.0f)
				step = 1.0f;
			_view_exp = _view_exp + step;
			if (_now_exp <= _view_exp)
			{
				_view_exp = _now_exp;
			}
			// Reaching the level's cumulative threshold requests the level-up popup on this same
			// frame.
			if (_total_exp <= _view_exp)
			{
				_lvup_flg = true;
			}
		}
		// Fill fraction within the current level: with _start_exp 100, _total_exp 300 and
		// _view_exp 200, r is 0.5.
		float r = ((1.0f * (_view_exp - _start_exp)) / ((_total_exp - _start_exp)));
		_gage_max.texCut(0, 0, r, 1.0f);

		if (_lvup_flg)
		{
			_lvup_flg = false;
			_popup_flg = true;
			Data00Basic B1 = Global._heroScript.getNumberScriptData(_now_lv);
			Data00Basic B2 = Global._heroScript.getNumberScriptData(_now_lv + 1);

			// Without hero data for this level and the next, the bar jumps to the target and no
			// popup opens.
			if (B1 == null || B2 == null)
			{
				_view_exp = _now_exp;
				_popup_flg = false;
			}
			if (B1 instanceof Data02Herolv  && B2 instanceof Data02Herolv )
			{
				
				Data02Herolv HL1 = (Data02Herolv) B1;
				Data02Herolv HL2 = (Data02Herolv) B2;

				int HP = HL1.hp;
				// Attack and speed show the average of the four heroes: attacks 10, 12, 14, 16
				// give 13, with integer division dropping any fraction.
				int ATK = (HL1.h1attack + HL1.h2attack + HL1.h3attack + HL1.h4attack) / 4;
				int SPD = (HL1.h1speed + HL1.h2speed + HL1.h3speed + HL1.h4speed) / 4;

				int HP2 = HL2.hp;
				int ATK2 = (HL2.h1attack + HL2.h2attack + HL2.h3attack + HL2.h4attack) / 4;
				int SPD2 = (HL2.h1speed + HL2.h2speed + HL2.h3speed + HL2.h4speed) / 4;

				int NEXTLV = _now_lv + 1;
				// These use the level before the increment at the end of this block; level 5 gives
				// a physical power of 5*2+118 = 128.
				NofiService.lev = _PlayerData.instance()._lv;
				playerData.physical_power = _now_lv * 2 + 118;
				playerData.physical_allpower = _now_lv * 2 + 118;
				Date date = new Date();
				setUpGradeTime(date);
				_lv_popup.visible(true);
				_lv_button.visible(true);
				_lv_button.enable(true);
				_lv_black.visible(true);
				_lv_name.setMes("LV." + (NEXTLV));
				_lv_hp.setMes("" + HP2 + "(+" + (HP2 - HP) + ")");
				_lv_atk.setMes("" + ATK2 + "(+" + (ATK2 - ATK) + ")");
				_lv_spd.setMes("" + SPD2 + "(+" + (SPD2 - SPD) + ")");
				_lv_name.setPos(310, 400);
				_lv_hp.setPos(360, 468);
				_lv_atk.setPos(360, 540);
				_lv_spd.setPos(360, 610);

				// The level rises one step per popup, and viewNextEXP then moves the bounds up so
				// the old threshold becomes the new start; _wait=0 restarts the pause once the
				// popup closes.
				_now_lv = NEXTLV;
				_PlayerData.instance()._lv = _now_lv;
				Sound.instance().play(R.raw.levelup, false);
				viewNextEXP();
				_wait = 0;
			}
		}
		// The close button clears _popup_flg and hides the popup again, letting the bar continue
		// toward _now_exp.
		_lv_button.update(scene_total_runtime, _touch, _tx, _ty);
		if (_lv_button.chkTap())
		{
			_lv_button.resetTap();
			Sound.instance().play(R.raw.button, false);
			_popup_flg = false;
			_lv_popup.visible(false);
			_lv_button.visible(false);
			_lv_button.enable(false);
			_lv_black.visible(false);
			_lv_name.setPos(-99999, -99999);
			_lv_hp.setPos(-99999, -99999);
			_lv_atk.setPos(-99999, -99999);
			_lv_spd.setPos(-99999, -99999);
		}
		_lv_name.update(scene_total_runtime);
		_lv_hp.update(scene_total_runtime);
		_lv_atk.update(scene_total_runtime);
		_lv_spd.update(scene_total_runtime);

		int state = _popup.selectIndex();
		if (state != _state_popup)
		{
			_state_popup = state;
		}
		// An updatePop result of 1 starts a battle for the index the popup holds.
		int result = _popup.updatePop(scene_total_runtime, _touch, _tx, _ty);
		if (result == 1)
		{
			_changeScene = new Scene10Battle(_popup.selectIndex());
		}

		// Buttons work only while no monster popup index is set and the bar is within 1 exp of its
		// target, so the animation cannot be skipped.
		if (-1 == _state_popup && (_now_exp - 1)<=_view_exp)
		{
			_button01.update(scene_total_runtime, _touch, _tx, _ty);
			_button02.update(scene_total_runtime, _touch, _tx, _ty);
			_button03.update(scene_total_runtime, _touch, _tx, _ty);
			_button04.update(scene_total_runtime, _touch, _tx, _ty);
			sharetoWetChat.update(scene_total_runtime, _touch, _tx, _ty);
			sharetoQQzone.update(scene_total_runtime, _touch, _tx, _ty);
			
			// During guide steps 6 and 22 the buttons are updated but their taps are ignored; only
			// the guide circle leaves the scene.
			if (!(playerData._guideID == 6 || playerData._guideID == 22))
			{
				
				if (_button01.chkTap())
				{
					_button01.resetTap();
					Sound.instance().play(R.raw.button, false);
					_changeScene = new Scene02Menu();
				}
				if (_button02.chkTap())
				{
					_button02.resetTap();
					Sound.instance().play(R.raw.button, false);
					_changeScene = new Scene05StageSelect();
				}
				if (_button03.chkTap())
				{
					_button03.resetTap();
					Sound.instance().play(R.raw.button, false);
					// Selecting the current stage opens the monster popup for a replay.
					_popup.selectIndex(_current_stage);
				}
				if(sharetoQQzone.chkTap()){
					sharetoQQzone.resetTap();
					// The share is posted to the main looper rather than run inside scene_update.
					Handler mainHandler = new Handler(_context.getMainLooper());
				    mainHandler.post(new Runnable() {
				        @Override
				        public void run() {
				            ShareTOQZone();
				        }
				    });
				}
				if(sharetoWetChat.chkTap()){
					sharetoWetChat.resetTap();
					Handler mainHandler = new Handler(_context.getMainLooper());
				    mainHandler.post(new Runnable() {
				        @Override
				        public void run() {
				        	shareToWeChat();
				        }
				    });
				}
				if (_button04.chkTap())
				{
					_button04.resetTap();
					Sound.instance().play(R.raw.button, false);
					// A missing next stage entry means the last stage was cleared, so the final
					// scene follows.
					Data00Basic temp = Global._stageScript.getScriptData(_current_stage + 1);
					if (temp == null)
					{
						_changeScene = new Scene15Final();
					}
					else
					{
						if (_PlayerData.instance()._stage_clear[_current_stage])
						{
							_popup.selectIndex(_current_stage + 1);
						}
						else
						{
							
							// Captured into a final so the runnable uses the Context present at
							// tap time.
							final Context C =_context;
							
							Handler mainHandler = new Handler(_context.getMainLooper());
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									Builder A = new AlertDialog.Builder(C);
									A.setTitle(null);
									A.setCancelable(false);
									A.setMessage("未清除场地");

									A.setNegativeButton("返回",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});
									A.show();
								}
							});		
						
						
						
						}
					}
				}
			}
		}
		
	}
	/**
	 * Sets _start_exp and _total_exp to the cumulative thresholds below and at _now_lv, resets the
	 * bar to _start_exp and refreshes the exp and gold texts.
	 */
	private void viewNextEXP()
	{
		_view_exp = 0.0f;
		_start_exp = 0;
		_total_exp = 0;

		// With entries 100, 200, 300 and _now_lv 1, _start_exp is 100 and _total_exp is 300.
		for (int I = 0; I <= _now_lv; I++)
		{
			Data00Basic B = Global._heroScript.getNumberScriptData(I);
			if (B instanceof Data02Herolv)
			{
				Data02Herolv DS = (Data02Herolv) B;

				if (_now_lv != I)
					_start_exp += DS.exp;
				_total_exp += DS.exp;
			}
		}
		_view_exp = _start_exp;

		// Exp still needed to reach the next level; with _total_exp 300 and _now_exp 250 the text
		// reports 50 remaining.
		int N = _total_exp - _now_exp;
		
		
		
		if (N > 0)
		{
			_get_exp.setMes("" + _now_exp + "经验(还剩" + N + "经验→升级！)");
		}
		else
		{
			_get_exp.setMes("" + _now_exp + "EXE");
		}
		_get_gold.setMes(_now_gold + "金币");
	}
}
