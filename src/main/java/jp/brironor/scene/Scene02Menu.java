/*
 * Builds and runs the main menu scene: scene_boot loads the menu textures, creates every sprite,
 * button and text label, and fills them from the shared _PlayerData singleton and the hero and
 * enemy scripts. Each frame, scene_update folds any energy stored under the "EnergyValue"
 * preference into physical power, redraws the stat and power labels, and polls the buttons,
 * choosing the next scene by setting _changeScene. While a tutorial step is active, a guide circle
 * takes the taps and the normal buttons are ignored. Two java.util.Timer tasks cycle the animated
 * images from boot until a button cancels them or scene_destroy runs.
 */
package jp.brironor.scene;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.game.activity.MenuActivity;
import com.obvelia.monsterpinball.R;
import com.obvelia.pay.log.ConnectNetMessage;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.brironor.battle.BattleBackground;
import jp.brironor.carbon.CarbonScene01;
import jp.brironor.net.entity.GetRactivityID;
import jp.brironor.net.entity.RankGetActivity;
import jp.brironor.parts.Mes;
import jp.brironor.script.Data00Basic;
import jp.brironor.script.Data02Herolv;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

public class Scene02Menu extends _BaseScene
{
	
	
	/**
	 * Written by scene_boot from the current level's Data02Herolv row: the level's hp and the
	 * truncated average of its four attack values. They are public static, so they keep the values
	 * from the last boot.
	 */
	public static  int hero_hp=0;
	public static  int hero_attack=0;
	/**
	 * When true and firstFlage is false, every scene_update sets _changeScene to Scene17Order
	 * without any tap.
	 */
	public static boolean enterorder=false;
	
	public static String  act_time=null;
	/**
	 * Selects the event scene in activity_judge; with its starting value of 12 no case there
	 * matches.
	 */
	public static int   actIndex=12;
	private final TextureManager tm = TextureManager.instance();
	private E2dCharcter top = null;
	private E2dCharcter exerpise = null;
	private E2dCharcter exerpisebar = null; 
	private E2dCharcter body = null;
	private E2dCharcter bodybar = null; 
	private E2dCharcter money = null; 
	private E2dCharcter _back = null; 
	private Mes _mes01 = null;
	private Mes _mes02 = null;
	private Mes _mes03 = null;
	private Mes _mes04 = null;
	private E2dCharcter bottom = null;
	private E2dButton carbon = null;
	private E2dButton up_level = null;
	private E2dButton shop= null;
	private E2dCharcter notice= null;
	private E2dButton battle= null;
	private E2dButton lotter= null;
	private E2dButton offer_award= null;
	private E2dButton contest= null;
	private E2dButton file_guide= null;
	private E2dButton activites= null;
	private E2dButton hegemony= null;
	private E2dCharcter tip= null;
	private E2dButton method= null;
	private E2dCharcter number_tip= null;
	private E2dCharcter  number_tip1= null;
	private Mes contest_number= null;
	private E2dCharcter body_tip= null;
	private E2dCharcter  attack_tip= null;
	private E2dCharcter  speed_tip= null;
	private Mes body_number= null;
	private Mes attack_number= null;
	private Mes speed_number= null;
	private Mes body_number_= null;
	private Mes attack_number_= null;
	private Mes speed_number_= null;
	private Mes compel;
	private E2dCharcter  compel_tip= null;
	private E2dButton order= null;
	private E2dCharcter  carbon_success= null;
	private E2dCharcter iphone=null;
	private Context  _context = null;
	private _PlayerData playerData = _PlayerData.instance();
	private E2dCharcter exerpise_b = null;
	private E2dCharcter body_b = null;
	private Mes pre_exp = null;
	/**
	 * Fraction of the next level's exp already reached, also used as the width fraction for
	 * exerpisebar.texCut.
	 */
	private float  pre=0;
	private Mes hist_all=null;
	private Mes  hist_now=null;
	private Mes affard_=null;
	private E2dButton pysi_btn=null;
	/**
	 * Drives change_phone every 100 ms; the task runs on the timer's own background thread, not in
	 * scene_update.
	 */
	private final Timer iphonetime = new Timer();
	private Mes lv=null;
	private E2dCharcter menu=null;
	/**
	 * Drives change_menu every 200 ms. A cancelled java.util.Timer cannot schedule again, so both
	 * timers are good for one boot per scene instance.
	 */
	private final Timer  menutimer=new Timer();
	/**
	 * Always keeps two decimals, and the US symbols make the separator a '.', so
	 * Double.parseDouble can read the output back on any device locale.
	 */
	private  DecimalFormat df = new DecimalFormat("########.00", new DecimalFormatSymbols(Locale.US));
	private E2dButton newyear=null; 
	private E2dButton guideCircle= null;
	private E2dCharcter guideBg= null;
	private E2dCharcter guideDialog= null;
	private E2dCharcter guideJiantou= null;
	private Mes guideText= null;
	/**
	 * Value read by getInfo and passed to GetRactivityID; it is replaced by "empty" when the
	 * source returns null.
	 */
	private String mfm=null;
	/**
	 * Frame counter for the two-frame menu animation; change_menu keeps it in 1..2.
	 */
	int menuindex=0;
	/**
	 * Loads textures before the sprites that use them are built, lays out the UI, computes stats
	 * and progress, sets up the tutorial pointer if needed, then starts both animation timers
	 * last.
	 */
	public void scene_boot(FunctionalView funcView, RenderHelper screen)
	{
		__Game.ShowDialog(27);  
	    Sound.instance().stop(R.raw.zukan);
	    Sound.instance().stop(R.raw.shop);
	    // The home music is started looping after the shop and picture-book tracks are stopped, so
	    // only one background track plays.
	    Sound.instance().play(R.raw.home_stage, true);
		tm.createTexture("newgame/bg.jpg");
		tm.createTexture("newgame/top.png");
		tm.createTexture("newgame/class.png");
		tm.createTexture("newgame/body.png");
		tm.createTexture("newgame/bodybar.png");
		tm.createTexture("newgame/money.png");
		tm.createTexture("newgame/exerpisebar.png");
		tm.createTexture("newgame/bottom.png");
		tm.createTexture("newgame/carbon.png");
		tm.createTexture("newgame/uplevel.png");
		tm.createTexture("newgame/shop.png");
		tm.createTexture("newgame/notice.png");
		tm.createTexture("newgame/battle.png");
		tm.createTexture("newgame/lotter.png");
		tm.createTexture("newgame/offer_award.png");
		tm.createTexture("newgame/contest.png");
		tm.createTexture("newgame/file_guide.png");
		tm.createTexture("newgame/top_activites.png");
		tm.createTexture("newgame/hegemony.png");
		tm.createTexture("newgame/tip.png");
		tm.createTexture("newgame/number_tip1.png");
		tm.createTexture("newgame/play_method.png");
		tm.createTexture("newgame/number_tip.png");
		tm.createTexture("newgame/body_tip.png");
		tm.createTexture("newgame/attack.png");
		tm.createTexture("newgame/speed.png");
		tm.createTexture("newgame/order.png");
		tm.createTexture("newgame/carbon_success.png");
		tm.createTexture("newgame/iPhone6.png");
		tm.createTexture("newgame/number_tip2.png");
		tm.createTexture("newgame/exerpise_b.png");
		tm.createTexture("newgame/body_b.png");
		tm.createTexture("newgame/recharge.png");
		tm.createTexture("newgame/menu1.png");
		tm.createTexture("newgame/menu2.png");
		tm.createTexture("newyear/newyear.png");
		// Loads phone1.png to phone5.png, the frames change_phone cycles through.
		for (int I = 1; I <6; I++)
			tm.createTexture("iphone6/phone"+I+".png");
		tm.createTexture("guide/guide_bg.png");		
		tm.createTexture("guide/guide_circle.png");
		tm.createTexture("guide/guide_dialog.png");	
		tm.createTexture("guide/guide_jiantou.png");	
		_back=new E2dCharcter(screen, true);
		// The background is stretched to the full game screen and given a far larger zorder than
		// any other element.
		_back.path("newgame/bg.jpg").x(0).y(0).h(BaseActivity.gameScreenH()).w(BaseActivity.gameScreenW()).zorder(5800);
		top= new E2dCharcter(screen, true);
		top.path("newgame/top.png").x(320).y(48).center(true);
		exerpise= new E2dCharcter(screen, true);
		exerpise.path("newgame/class.png").x(30).y(22).center(true).zorder(9);
		exerpise_b=new E2dCharcter(screen, true);
		exerpise_b.path("newgame/exerpise_b.png").x(250).y(22).center(true).zorder(12);
		body= new E2dCharcter(screen, true);
		body.path("newgame/body.png").x(30).y(60).center(true).zorder(9);
		body_b=new E2dCharcter(screen, true);
		body_b.path("newgame/body_b.png").x(70).y(45).zorder(12);
		bodybar= new E2dCharcter(screen, true);
		bodybar.path("newgame/bodybar.png").x(340).y(60).center(true).zorder(10);
		money= new E2dCharcter(screen, true);
		money.path("newgame/money.png").x(450).y(25).center(true);
		exerpisebar= new E2dCharcter(screen, true);
		exerpisebar.path("newgame/exerpisebar.png").x(240).y(22).center(true).zorder(9);
		bottom= new E2dCharcter(screen, true);
		bottom.path("newgame/bottom.png").x(320).y(1040).center(true);
		notice= new E2dCharcter(screen, true);
		notice.path("newgame/notice.png").x(320).y(970).center(true);
		tip= new E2dCharcter(screen, true);
		tip.path("newgame/tip.png").x(510).y(1010).center(true).zorder(5);
		number_tip= new E2dCharcter(screen, true);
		number_tip.path("newgame/number_tip2.png").x(25).y(765).center(true).zorder(5);
		number_tip1= new E2dCharcter(screen, true);
		number_tip1.path("newgame/number_tip2.png").x(125).y(765).center(true).zorder(5);
		body_tip= new E2dCharcter(screen, true);
		body_tip.path("newgame/body_tip.png").x(60).y(600).center(true).zorder(5);
		attack_tip= new E2dCharcter(screen, true);
		attack_tip.path("newgame/attack.png").x(60).y(650).center(true).zorder(5);
		speed_tip= new E2dCharcter(screen, true);
		speed_tip.path("newgame/speed.png").x(60).y(700).center(true).zorder(5);
		carbon_success= new E2dCharcter(screen, true);
		carbon_success.path("newgame/carbon_success.png").x(110).y(500).center(true).zorder(5);
		compel_tip= new E2dCharcter(screen, true);
		compel_tip.path("newgame/number_tip2.png").x(250).y(765).center(true).zorder(5);
		iphone= new E2dCharcter(screen, true);
		iphone.path("newgame/iPhone6.png").x(378).y(740).center(true).zorder(5);
		
		menu= new E2dCharcter(screen, true);
		menu.path("newgame/menu1.png").x(320).y(350).center(true).zorder(8);
		carbon= new E2dButton(screen, "newgame/carbon.png", true, 150, 1040,10, 1.0f);
		//ステータスアップボタン//
		up_level= new E2dButton(screen, "newgame/uplevel.png", true, 270, 1040, 10,1.0f);
		pysi_btn= new E2dButton(screen, "newgame/recharge.png", true,620,60, 9,1.0f);
		//shop//
		shop= new E2dButton(screen, "newgame/shop.png", true, 390, 1040,10, 1.0f);
		//バトルボタン//
		 battle= new E2dButton(screen, "newgame/battle.png", true, 230, 910, 10,1.0f);
		 //抽選ボタン//
		 lotter= new E2dButton(screen, "newgame/lotter.png", true, 555, 910, 10,1.0f);
		 //追い賞ボタン//
		 offer_award= new E2dButton(screen, "newgame/offer_award.png", true, 60, 812, 10,1.0f);
		 //コンテストボタン//
		 contest= new E2dButton(screen, "newgame/contest.png", true, 166, 812, 10,1.0f);
		//ファイルガイドボタン//
		 file_guide= new E2dButton(screen, "newgame/file_guide.png", true, 272, 812, 10,1.0f);
		 //イベントボタン//
		 activites= new E2dButton(screen, "newgame/top_activites.png", true, 378, 812, 10,1.0f);
		//覇権ボタン//
		 hegemony= new E2dButton(screen, "newgame/hegemony.png", true, 510, 1040, 10,1.0f);
		 //遊び方ボタン//
		 method= new E2dButton(screen, "newgame/play_method.png", true, 585, 130, 10,1.0f);
		 //連続ボタン//
		 order= new E2dButton(screen, "newgame/order.png", true, 535, 812, 10,1.0f);
		 
		newyear = new E2dButton(screen,"newyear/newyear.png", true, 515, 650, 10,1f);
		
		_mes01=new Mes(screen, 5, Color.WHITE, 3, Paint.Align.CENTER, 50);
		_mes02=new Mes(screen, 5, Color.WHITE, 30, Paint.Align.LEFT, 50);
		contest_number=new Mes(screen, 5, Color.WHITE, 30, Paint.Align.CENTER, 50);
		body_number=new Mes(screen, 5, Color.WHITE, 30, Paint.Align.CENTER, 50);
		attack_number=new Mes(screen, 5, Color.WHITE, 30, Paint.Align.CENTER, 50);
		speed_number=new Mes(screen, 5, Color.WHITE, 30, Paint.Align.CENTER, 50);
		body_number_=new Mes(screen, 5, Color.RED, 30, Paint.Align.CENTER, 50);
		attack_number_=new Mes(screen, 5, Color.RED, 30, Paint.Align.CENTER, 50);
		speed_number_=new Mes(screen, 5, Color.RED, 30, Paint.Align.CENTER, 50);
		affard_=new Mes(screen, 5, Color.WHITE, 30, Paint.Align.CENTER, 50);
		lv=new Mes(screen, 5, Color.WHITE, 30, Paint.Align.CENTER, 50);
		lv.setPos(65,22);
		affard_.setPos(25,765);
		affard_.setMes("5");
		compel=new Mes(screen, 5, Color.WHITE, 20, Paint.Align.CENTER, 50);
		pre_exp=new Mes(screen, 5,Color.WHITE , 33, Paint.Align.CENTER, 50);
		hist_all=new Mes(screen, 5,Color.WHITE , 33, Paint.Align.CENTER, 50);
		hist_now=new Mes(screen, 5,Color.WHITE , 33, Paint.Align.CENTER, 50);
		// Maximum physical power grows by 2 per level from 120, e.g. level 1 gives 120 and level
		// 10 gives (10-1)*2+120 = 138.
		playerData.physical_allpower=(playerData._lv-1)*2+120;
		hist_all.setPos(320, 60);
		hist_all.setMes("/"+ playerData.physical_allpower);
		// Three-digit values start further right than shorter ones so the number lines up against
		// the "/max" label at x 320.
		if (playerData.physical_power>100)
		{
			hist_now.setPos(270, 60);
		}
		else
		{
			hist_now.setPos(260, 60);
		}
		// Stored power above the maximum is clamped and written back into playerData, not just
		// shown clamped.
		if (playerData.physical_power>=playerData.physical_allpower)
		{
			playerData.physical_power=playerData.physical_allpower;
			hist_now.setMes(" "+playerData.physical_allpower);
			
		}
		else
		{
			hist_now.setMes(" "+playerData.physical_power);
		}
		// Fill fraction for the power bar, e.g. 60 of 120 gives 0.5 and texCut shows the left half
		// of bodybar.png.
		float body_pre=playerData.physical_power*1.0f/playerData.physical_allpower;
		bodybar.texCut(0, 0, body_pre, 1);
		pre_exp.setPos(250, 22);
		body_number_.setPos(200, 600);
		body_number_.setMes("+"+playerData.weapon_hp);
		attack_number_.setPos(200, 650);
		attack_number_.setMes("+"+playerData.weapon_attack);
		speed_number_.setPos(200, 700);
		speed_number_.setMes("+"+playerData.weapon_speed);
		contest_number.setPos(125, 765);
		compel.setPos(250, 765);
		body_number.setPos(120, 600);
		attack_number.setPos(120, 650);
		speed_number.setPos(120, 700);
		contest_number.setMes(""+playerData.lotter_count);
		_mes01.setPos(320, 600);
		_mes02.setPos(520, 25);
		// Looks up the current level's row; if it is not a Data02Herolv, the stat, money and level
		// labels and the exp bar stay unset.
		Data00Basic B = Global._heroScript.getNumberScriptData(playerData._lv);
		if (B instanceof Data02Herolv)
		{
			Data02Herolv HL = (Data02Herolv) B;
			int LV = playerData._lv;
			int HP = HL.hp;
			int exp = HL.exp;
			// Integer division truncates the average, e.g. attacks 10, 11, 11, 11 sum to 43 and
			// give 10.
			int ATK = (HL.h1attack + HL.h2attack
					+   HL.h3attack + HL.h4attack) / 4;
			int SPD = (HL.h1speed + HL.h2speed
				+   HL.h3speed + HL.h4speed) / 4;		
			int MON= playerData._money;
			hero_hp=HP;
			hero_attack=ATK;
			body_number.setMes(""+HP);
			attack_number.setMes(""+ATK);
			speed_number.setMes(""+SPD);
			_mes02.setMes(""+MON);
			lv.setMes(""+LV);
			// The next level's row supplies the exp target; when no such row exists, pre stays 0
			// and the exp bar and percentage are left unchanged.
			B = Global._heroScript.getNumberScriptData(playerData._lv+1);
			if (B instanceof Data02Herolv)
			{
				HL = (Data02Herolv) B;
				int exp_next=HL.exp;
				// Example: exp 150 against a target of 600 gives pre 0.25.
				pre=exp*1.0f/exp_next;
				exerpisebar.texCut(0, 0, pre, 1);
				float pre_num=(exp*100)*1.0f/exp_next;
				// Continuing the example, pre_num is 25.0, df formats it as "25.00", parseDouble
				// turns that into 25.0, and the label reads "25.0%".
				pre_exp.setMes(String.valueOf(Double.parseDouble(df.format(pre_num)))+"%");
			}			
		 }
		// The guide objects are created only for these eight guide IDs; scene_update touches them
		// only under the same test.
		if (Global._isGuide)
		{
			// The circle starts on the battle button, and the dialog and arrow are placed relative
			// to it, so each case below only moves what differs for its step.
			if (playerData._guideID==1||playerData._guideID==8||playerData._guideID==11||playerData._guideID==14||playerData._guideID==18
					||playerData._guideID==24||playerData._guideID==28||playerData._guideID==32)
			{
				guideBg= new E2dCharcter(screen, true);
				guideBg.path("guide/guide_bg.png").x(0).y(0).zorder(1);	
				// Scales the guide backdrop from a 480 by 825 source to the game screen size.
				guideBg.scalex(BaseActivity.gameScreenW()/480.0f);	
				guideBg.scaley(BaseActivity.gameScreenH()/825.0f);
				guideCircle= new E2dButton(screen, "guide/guide_circle.png", true, 230, 910,1, 1.0f);
				guideDialog= new E2dCharcter(screen, true);
				guideDialog.path("guide/guide_dialog.png").x(guideCircle.x()+70).y(guideCircle.y()-330).center(true).zorder(1);
				guideJiantou=new E2dCharcter(screen, true);
				guideJiantou.path("guide/guide_jiantou.png").x(guideCircle.x()).y(guideCircle.y()-160).center(true).zorder(1);
				guideText=new Mes(screen, 1, Color.WHITE, 25 , Paint.Align.LEFT,12);		
				guideText.setMes("勇士，您该出发了！");
				guideText.setPos(guideDialog.x()-60, guideDialog.y());
			}
			// Steps 1 and 18 keep the default battle-button position; 18 and 28 hide the dialog
			// and 28 keeps the circle on the battle button too.
			switch (playerData._guideID)
			{
				case 1:

					break;
				case 8:
					guideCircle.baseX(contest.x());
					guideCircle.baseY(contest.y());
					guideDialog.x(guideCircle.x() + 70).y(guideCircle.y() - 330);
					guideJiantou.x(guideCircle.x()).y(guideCircle.y() - 160);
					// Step 8 turns the arrow to 360 and step 24 to 0; step 32 also sets 0.
					guideJiantou.rotate(360);
					guideText.setPos(guideDialog.x() - 60, guideDialog.y());
					guideDialog.visible(false);
					guideText.setMes("");
					break;
				case 11:
					guideCircle.baseX(offer_award.x());
					guideCircle.baseY(offer_award.y());
					guideDialog.x(guideCircle.x() + 220).y(guideCircle.y() - 350);
					guideJiantou.x(guideCircle.x()).y(guideCircle.y() - 160);
					guideText.setPos(guideDialog.x() - 60, guideDialog.y());
					guideText.setMes("悬赏任务能够获取大量经验和金币，是提升能力的好方法。");
					break;
				case 14:
					guideCircle.baseX(shop.x());
					guideCircle.baseY(shop.y());
					guideDialog.x(guideCircle.x()).y(guideCircle.y() - 330);
					guideJiantou.x(guideCircle.x()).y(guideCircle.y() - 160);
					guideText.setPos(guideDialog.x() - 60, guideDialog.y());
					guideText.setMes("赠送勇士您100金币，请购买药草吧。");
					break;
				case 18:
					guideDialog.visible(false);
					guideText.setMes("");
					break;
				case 24:
					guideCircle.baseX(up_level.x());
					guideCircle.baseY(up_level.y());
					guideDialog.x(guideCircle.x() + 70).y(guideCircle.y() - 330);
					guideJiantou.x(guideCircle.x()).y(guideCircle.y() - 160);
					guideJiantou.rotate(0);
					guideText.setPos(guideDialog.x() - 60, guideDialog.y());
					guideDialog.visible(false);
					guideText.setMes("");
					break;
				case 28:
					guideDialog.visible(false);
					guideText.setMes("");
					break;
				case 32:
					guideCircle.baseX(carbon.x());
					guideCircle.baseY(carbon.y());
					guideJiantou.x(guideCircle.x()).y(guideCircle.y() - 160);
					guideJiantou.rotate(0);
					guideText.setPos(guideDialog.x() - 60, guideDialog.y());
					guideDialog.visible(false);
					guideText.setMes("");
					break;
			}
		}

		// Counts defeated monsters among script indices 1..S; index 0 is not counted, and S
		// excludes one script entry.
		int C = 0;
		int S = Global._enemyScript.getScriptCnt() - 1;
		//完成度//
		for (int I = 1; I <= S; I++)
		{
			if (_PlayerData.instance()._monster_die[I] != 0)
			{
				C++;
			}
		}
		// Completion percentage with integer truncation, e.g. 12 of 40 monsters gives 1200/40 =
		// 30.
		int compval=(C*100)/S;
		compel.setMes(compval+"%");
		_mes03=new Mes(screen, 5, Color.WHITE, 25, Paint.Align.CENTER, 50);
		_mes03.setPos(130, 480);
		_mes03.setMes(""+C);
		_mes04=new Mes(screen, 5, Color.WHITE, 30, Paint.Align.CENTER, 50);
		_mes04.setPos(130, 520);
		_mes04.setMes(""+playerData.carbon_count);
		// Clears Scene17Order's static flag each time the menu boots.
		Scene17Order.turnMainScenen=false;
		// Both timers start with zero delay, so the first frames change as soon as boot ends.
		change_timerUI();
		change_menutime();
	}
	/**
	 * Trace: menuindex 0 becomes 1 (menu1), then 2 (menu2), then 3, which is over 2 and becomes 3
	 * % 2 = 1, so it alternates menu1 and menu2.
	 */
	private void change_menu()
	{
		menuindex++;
		if(menuindex > 2)
			menuindex %= 2;
		menu.path("newgame/menu"+menuindex+".png");
	}
	private void change_menutime()
	{
		// Period 200 ms, first run at once; the task only swaps the texture path of the menu
		// sprite.
		menutimer.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				change_menu();
			}
		}, 0, 200);
	}
	/**
	 * Releases textures, takes every created element out of the scene and cancels both timers so
	 * no task keeps changing sprites after the scene is gone.
	 */
	public void scene_destroy()
	{
		tm.deleteTexture("newgame/top.png");
		tm.deleteTexture("newgame/class.png");
		tm.deleteTexture("newgame/exerpisebar.png");
		tm.deleteTexture("newgame/body.png");
		tm.deleteTexture("newgame/bodybar.png");
		tm.deleteTexture("newgame/money.png");
		tm.deleteTexture("newgame/bg.jpg");
		tm.deleteTexture("newgame/carbon.png");
		tm.deleteTexture("newgame/uplevel.png");
		tm.deleteTexture("newgame/shop.png");
		tm.deleteTexture("newgame/notice.png");
		tm.deleteTexture("newgame/battle.png");
		tm.deleteTexture("newgame/lotter.png");
		tm.deleteTexture("newgame/offer_award.png");
		tm.deleteTexture("newgame/contest.png");
		tm.deleteTexture("newgame/file_guide.png");
		tm.deleteTexture("newgame/top_activites.png");
		tm.deleteTexture("newgame/hegemony.png");
		tm.deleteTexture("newgame/tip.png");
		tm.deleteTexture("newgame/play_method.png");
		// Deletes paths that scene_boot never created alongside the ones it did.
		tm.deleteTexture("newgame/story.png");
		tm.deleteTexture("newgame/number_tip.png");
		tm.deleteTexture("newgame/number_tip1.png");
		tm.deleteTexture("newgame/body_tip.png");
		tm.deleteTexture("newgame/attack.png");
		tm.deleteTexture("newgame/speed.png");
		tm.deleteTexture("newgame/order.png");
		tm.deleteTexture("newgame/carbon_success.png");
		tm.deleteTexture("newgame/number_tip2.png");
		tm.deleteTexture("newgame/iPhone6.png");
		tm.deleteTexture("newgame/exerpise_b.png");
		tm.deleteTexture("newgame/body_b.png");
		tm.deleteTexture("newgame/recharge.png");
		tm.deleteTexture("newgame/menu1.png");
		tm.deleteTexture("newgame/menu2.png");
		tm.deleteTexture("newyear/newyear.png");
		Sound.instance().stop(R.raw.home_stage);
		for (int I = 1; I <6; I++)
			tm.deleteTexture("iphone6/phone"+I+".png");
		remove(_back);
		remove(_mes01);
		remove(_mes02);
		remove(_mes03);
		remove(_mes04);
		remove(battle);
		remove(bodybar);
		remove(carbon);
		remove(exerpisebar);
		remove(offer_award);
		remove(body);
		remove(exerpise);
		remove(bottom);
		remove(lotter);
		remove(notice);
		remove(shop);
		remove(top);
		remove(up_level);
		remove(offer_award);
		remove(contest);
		remove(file_guide);
		remove(activites);
		remove(hegemony);
		remove(tip);
		remove(method);
		remove(number_tip);
		remove(number_tip1);
		remove(body_tip);
		remove(attack_tip);
		remove(speed_tip);
		remove(body_number);
		remove(attack_number);
		remove(speed_number);
		remove(body_number_);
		remove(attack_number_);
		remove(speed_number_);
		remove(order);
		remove(carbon_success);
		remove(compel);
		remove(compel_tip);
		remove(exerpise_b);
		remove(pre_exp);
		remove(affard_);
		remove(lv);
		remove(newyear);
		// The guide textures are always loaded in scene_boot, so they are deleted here whether or
		// not a guide step was shown.
		tm.deleteTexture("guide/guide_bg.png");
		tm.deleteTexture("guide/guide_circle.png");
		tm.deleteTexture("guide/guide_dialog.png");
		tm.deleteTexture("guide/guide_jiantou.png");
		// These guide fields stay null unless scene_boot created them for an active guide ID.
		remove(guideBg);
		remove(guideCircle);
		remove(guideDialog);
		remove(guideText);
		remove(guideJiantou);
		iphonetime.cancel();
		menutimer.cancel();
	}
	/**
	 * Keeps the context only when it is a __Game; scene_update reads preferences through _context,
	 * so it depends on a resume having set it first.
	 */
	public void scene_resume(Context context)
	{
		if (context instanceof __Game)
		{
		 _context=context;
		}
		super.scene_resume(context);
	}
	public void scene_pause(Context context)
	{
		super.scene_pause(context);
	}
	int index=0;
	/**
	 * Trace: index runs 1 to 5; at 6 it becomes 6 % 5 = 1, so the frames loop phone1 to phone5.
	 */
	private void change_phone()
	{
		
		index++;
		if (index>=6)
		{
			index%=5;
		}
		iphone.path("iphone6/phone"+index+".png");
	}
	

	
	private void change_timerUI()
	{
	 
	    // Period 100 ms, first run at once, twice the rate of the menu timer.
	    iphonetime.schedule(new TimerTask()
	    {

	        @Override
	        public void run()
	        {
	        	change_phone();
	        }
	    }, 0, 100);
	}
	/**
	 * Fetches the value from the ConnectNetMessage singleton built on the game context.
	 */
	private void getInfo()
	{
		ConnectNetMessage mConnectNetMessage= ConnectNetMessage.getInstance(__Game.getContext());
		mfm=mConnectNetMessage.getFmValue();
		if (mfm==null)
		{
			mfm="empty";
		}
	}
	 /**
	  * Reads the energy stored in the private "EnergyValue" preferences file, 0 when nothing is
	  * stored.
	  */
	 public int valueOUT(Context _context)
	 {
		
		SharedPreferences mySharedPreferences =_context.getSharedPreferences("EnergyValue", android.content.Context.MODE_PRIVATE);  
		int value = mySharedPreferences.getInt("EnergyValue", 0);
		return value;
	 }
	 /**
	  * Writes 0 back to the same key with a synchronous commit, so the next valueOUT sees no
	  * pending energy.
	  */
	 public void valueIN(Context _context)
	 {
		  SharedPreferences mySharedPreferences= _context.getSharedPreferences("EnergyValue", android.content.Context.MODE_PRIVATE);  
		  SharedPreferences.Editor editor = mySharedPreferences.edit();
		  editor.putInt("EnergyValue",0);
		  editor.commit(); 
	}
	 //現在のイベントIDを取得し、actIndexに応じたイベント画面へ遷移する。
	 private void  activity_judge()
	 {
		 	// getInfo must run first so mfm is set, and dateTime is copied into act_time after
		 	// requestID has returned.
		 	getInfo(); 
			GetRactivityID actId= new GetRactivityID(mfm);
		    actId.requestID();
		    act_time=GetRactivityID.dateTime;
		    Log.d("indexindex------------", ""+actIndex);
			// Only 1, 2, 3 and 98 act; any other actIndex leaves the scene unchanged and shows no
			// dialog.
			switch(actIndex)
			{
	              	case 1:
	              	    _changeScene = new Scene23LoveDay();
	              		break;
	            	case 2:
	            		// Event 2 needs a player UUID to request ranks; without one, dialog 19 is
	            		// shown and the scene stays.
	            		if(playerData.UUID!=null)
	            		{
	            			RankGetActivity act = new RankGetActivity(playerData.UUID);
	            			act.requestRanks();
	            			_changeScene = new Scene22Newyear();
		            		break;
	            		}
	            		__Game.ShowDialog(19);
	            		break;
	            	case 3:
	            		_changeScene = new Scene24Lantern();
	            		break;
	            	case 98:
	            		__Game.ShowDialog(20);
	              		break;
			}
	 }
	/**
	 * Runs once per frame: absorbs stored energy, refreshes labels, handles the tutorial tap, then
	 * the regular buttons; several taps in one frame each overwrite _changeScene, so the last one
	 * checked wins.
	 */
	public void scene_update(FunctionalView funcView, RenderHelper screen, long scene_total_runtime)
	{
		// valueOUT is read twice here; both reads see the same stored amount until valueIN clears
		// it.
		if (valueOUT(_context)!=0)
		{  
			playerData.physical_power+=valueOUT(_context);
			valueIN(_context);
			hist_all.setMes("/"+playerData.physical_allpower);
			if (playerData.physical_power>100)
			{
				hist_now.setPos(270, 60);
			}
			else
			{
				hist_now.setPos(260, 60);
			}
			// Example: max 120, power 110, stored 20 gives 130, which is clamped back to 120.
			if (playerData.physical_power>=playerData.physical_allpower)
			{	
				playerData.physical_power=playerData.physical_allpower;
				hist_now.setMes(" "+playerData.physical_allpower);
			}
			else
			{
				hist_now.setMes(" "+playerData.physical_power);
			}
		}
		// Every label is advanced each frame with the scene's total run time.
		_mes01.update(scene_total_runtime);
		_mes02.update(scene_total_runtime);
		_mes03.update(scene_total_runtime);
		_mes04.update(scene_total_runtime);
		contest_number.update(scene_total_runtime);
		attack_number.update(scene_total_runtime);
		body_number.update(scene_total_runtime);
		speed_number.update(scene_total_runtime);
		body_number_.update(scene_total_runtime);
		speed_number_.update(scene_total_runtime);
		attack_number_.update(scene_total_runtime);
		compel.update(scene_total_runtime);
		pre_exp.update(scene_total_runtime);
		hist_all.update(scene_total_runtime);
		hist_now.update(scene_total_runtime);
		affard_.update(scene_total_runtime);
		lv.update(scene_total_runtime);
		// The event button is updated before the guide check so its tap state is tracked even
		// while the tutorial blocks its handling.
		newyear.update(scene_total_runtime, _touch, _tx, _ty);
		if (Global._isGuide)
		{
			if (playerData._guideID==1||playerData._guideID==8||playerData._guideID==11||playerData._guideID==14||playerData._guideID==18
					||playerData._guideID==24||playerData._guideID==28||playerData._guideID==32)
			{
				guideText.update(scene_total_runtime);
				guideCircle.update(scene_total_runtime, _touch, _tx, _ty);
				// The tap flag is cleared before switching so the same tap is not handled again
				// next frame.
				if (guideCircle.chkTap())
				{
					guideCircle.resetTap();
					// Most steps advance _guideID by one and change scene; step 8 changes scene
					// without advancing, and step 24 advances to 25 without changing scene.
					switch (playerData._guideID)
					{
						case 1:
							BattleBackground.carbonflage=false;
							_changeScene = new Scene05StageSelect();
							playerData._guideID=2;
							break;
						case 8:
							_changeScene = new Scene12Lotter();
							break;
						case 11:
							_changeScene = new Scene14Offeraward();
							playerData._guideID=12;
							break;
						case 14:
							// Step 14 grants 100 coins before opening the shop.
							playerData._money+=100;
							_changeScene = new Scene03Shop();
							playerData._guideID=15;
							break;
						case 18:
							BattleBackground.carbonflage=false;
							_changeScene = new Scene05StageSelect();
							playerData._guideID=19;
							break;
						case 24:
							playerData._guideID=25;
							break;
						case 28:
							BattleBackground.carbonflage=false;
							_changeScene = new Scene05StageSelect();
							playerData._guideID=29;
							break;
						case 32:
							BattleBackground.carbonflage=true;
							_changeScene = new CarbonScene01();
							playerData._guideID=33;
							break;
						default:
							break;
					}
				}
			}
		}
		// These labels are refreshed every frame, so changes made by other scenes to the weapon
		// bonuses or power show without a reboot.
		body_number_.setMes("+"+playerData.weapon_hp);
		attack_number_.setMes("+"+playerData.weapon_attack);
		speed_number_.setMes("+"+playerData.weapon_speed);
		hist_all.setMes("/"+playerData.physical_allpower);
		// This per-frame placement puts three-digit values at x 250, and the power shown here is
		// not clamped.
		if (playerData.physical_power>100)
		{
			hist_now.setPos(250, 60);
		}
		else
		{
			hist_now.setPos(260, 60);
		}
		hist_now.setMes(" "+playerData.physical_power);
		// Recomputed each frame so the power bar tracks the current value, e.g. 90 of 120 fills
		// 0.75.
		float body_pre=playerData.physical_power*1.0f/playerData.physical_allpower;
		bodybar.texCut(0, 0, body_pre, 1);
		// All buttons are updated with the touch state before any chkTap below, so taps from this
		// frame are seen.
		carbon.update(scene_total_runtime, _touch, _tx, _ty);
		up_level.update(scene_total_runtime, _touch, _tx, _ty);
		shop.update(scene_total_runtime, _touch, _tx, _ty);
		battle.update(scene_total_runtime, _touch, _tx, _ty);
		lotter.update(scene_total_runtime, _touch, _tx, _ty);
		offer_award.update(scene_total_runtime, _touch, _tx, _ty);
		contest.update(scene_total_runtime, _touch, _tx, _ty);
		file_guide.update(scene_total_runtime, _touch, _tx, _ty);
		activites.update(scene_total_runtime, _touch, _tx, _ty);
		hegemony.update(scene_total_runtime, _touch, _tx, _ty);
		method.update(scene_total_runtime, _touch, _tx, _ty);
		order.update(scene_total_runtime, _touch, _tx, _ty);
		pysi_btn.update(scene_total_runtime, _touch, _tx, _ty);
		// While a guide step is active, none of the regular buttons below are acted on, though
		// they were still updated above.
		if (playerData._guideID==1||playerData._guideID==8||playerData._guideID==11||playerData._guideID==14||playerData._guideID==18
				||playerData._guideID==24||playerData._guideID==28||playerData._guideID==32)
		{

		}
		else
		{
			// Tapped buttons cancel both timers before leaving so no animation task runs after the
			// scene changes.
			if (method.chkTap())
			{
				method.resetTap();
				Sound.instance().play(R.raw.button,false);
				iphonetime.cancel();
				menutimer.cancel();
				// The path is only built and logged; it is not passed to the help scene.
				String path = Environment.getExternalStorageDirectory() + File.separator + "icon.png";
				Log.d("pahtpath", path);
				_changeScene = new Scene02Help();
			}
			if (offer_award.chkTap())
			{
				offer_award.resetTap();
				iphonetime.cancel();
				menutimer.cancel();
				Sound.instance().play(R.raw.button,false);
				_changeScene = new Scene14Offeraward();
			}
			if (contest.chkTap())
			{
				contest.resetTap();
				iphonetime.cancel();
				menutimer.cancel();
				Sound.instance().play(R.raw.button,false);
				_changeScene = new Scene12Lotter();
			}
			if (shop.chkTap())
			{
				shop.resetTap();
				iphonetime.cancel();
				menutimer.cancel();
				Sound.instance().play(R.raw.button,false);
				_changeScene = new Scene03Shop();
			}
			if (file_guide.chkTap())
			{
				file_guide.resetTap();
				iphonetime.cancel();
				menutimer.cancel();
				Sound.instance().play(R.raw.button,false);
				_changeScene = new Scene04Zukan();
			}
			//バトルボタン//
			if (battle.chkTap())
			{
				battle.resetTap();
				iphonetime.cancel();
				menutimer.cancel();
				Sound.instance().play(R.raw.button,false);
				BattleBackground.carbonflage=false;
				_changeScene = new Scene05StageSelect();
			}
			if (order.chkTap())
			{
				order.resetTap();
				iphonetime.cancel();
				menutimer.cancel();
				Sound.instance().play(R.raw.button,false);
				// On a first-time player the order button shows dialog 8 instead of opening
				// Scene17Order.
				if(playerData.firstFlage)
				{
					__Game.ShowDialog(8);	
				}
				else
				{
					_changeScene=new Scene17Order();
				}
			}
			// Checked every frame, not only on a tap: with firstFlage false and enterorder true
			// the scene switches to Scene17Order at once.
			if (playerData.firstFlage!=true)
			{
				if(enterorder)
				{
					_changeScene=new Scene17Order();
				}
				
			}
			// The event button leaves both timers running; activity_judge may or may not set a new
			// scene.
			if (newyear.chkTap())
			{
				newyear.resetTap();
				activity_judge();
			}
			// Lottery, event, status and carbon taps cancel the timers and play the button sound
			// before switching.
			if (lotter.chkTap())
			{
				lotter.resetTap();
				Sound.instance().play(R.raw.button, false);
				iphonetime.cancel(); 
				menutimer.cancel();
				_changeScene = new Scene19Luck();
			}
			if (activites.chkTap())
			{
				activites.resetTap(); 
				Sound.instance().play(R.raw.button, false);
				menutimer.cancel();
				iphonetime.cancel();
				_changeScene = new Scene20Re_activities();
			}
			//ステータスボタン//
			if (up_level.chkTap())
			{ 
				iphonetime.cancel();
				menutimer.cancel();
				System.out.println("dang前时间为"+System.currentTimeMillis());
				Sound.instance().play(R.raw.button, false);
				_changeScene = new Scene21Weapon();
			}
			if (carbon.chkTap())
			{
				iphonetime.cancel();
				menutimer.cancel();
				Sound.instance().play(R.raw.button, false);
				// Sets the shared carbon flag to true for the carbon scene; the battle path sets
				// it to false.
				BattleBackground.carbonflage=true;
				_changeScene = new CarbonScene01();
			}
			// Opens a separate activity through _context instead of changing scene, so this scene
			// and its timers stay running.
			if (pysi_btn.chkTap())
			{
				pysi_btn.resetTap();
				Intent it=new Intent();
				it.setClass(__Game.getContext(), MenuActivity.class);
				_context.startActivity(it);
			}
		}
	}
}
