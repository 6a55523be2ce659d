/*
 * Runs the screen that starts a carbon run in one of two modes. Boot creates the textures and
 * sprites, and destroy deletes the same texture paths and removes the sprites. Each update polls
 * the buttons. The back button returns to Scene02Menu. A mode button either spends physical_power,
 * sets the static mode flags that SucessGuan and CarbonScene02 read, loads carbon row 0 into
 * SucessGuan and switches to CarbonScene02 at a random stage, or, when power is short, starts
 * MenuActivity through the context held between resume and pause. During guide steps 33 and 34 a
 * tap on the overlay circle advances the guide, and at step 34 it starts a normal run without
 * spending power.
 */
package jp.brironor.carbon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.game.activity.MenuActivity;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

import jp.brironor.parts.Mes;
import jp.brironor.scene.Scene02Menu;
import jp.brironor.scene._BaseScene;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

public class CarbonScene01 extends _BaseScene {

	/**
	 * Set true when the normal-mode button is tapped, before the power check, and cleared when a
	 * super run starts. SucessGuan adds origial exp while it is true, and CarbonScene02 uses it to
	 * choose analytics event names.
	 */
	public static boolean original_carbon = false;
	/**
	 * The super-mode counterpart: set on tap and cleared when a normal run starts. CarbonScene02
	 * resets both flags when the battle returns -2.
	 */
	public static boolean super_carbon = false;
	
	/**
	 * Every texture created in scene_boot is deleted in scene_destroy under the same path string.
	 */
	private TextureManager tm = TextureManager.instance();
	private E2dCharcter _back = null;
	private E2dCharcter energy20 = null;
	private E2dCharcter energy50 = null;
	private E2dButton close = null;
	private E2dButton origialCarbon = null;
	private E2dButton superCarbon = null;
	
	/**
	 * Shared player record; this scene reads and writes the guide step and physical_power on it.
	 */
	private _PlayerData playerData = _PlayerData.instance();
	
	//引导界面
	private E2dButton guideCircle = null;
	private E2dCharcter guideBg = null;
	private E2dCharcter guideDialog = null;
	private E2dCharcter guideJiantou = null;
	private Mes guideText = null;
	
	/**
	 * Kept only while resumed, and only when the resume context is a __Game. It is the context
	 * used for analytics events and for starting MenuActivity.
	 */
	private Context _context = null;
	
	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.shop);
		Sound.instance().play(R.raw.home_stage, true);
		// Textures are created before any sprite or button that refers to them by path.
		tm.createTexture("menu/bg.jpg");
		tm.createTexture("temp/comeback.png");
		
		tm.createTexture("newgame/energy20.png");
		tm.createTexture("newgame/energy50.png");
		tm.createTexture("newgame/origialCarbon.png");
		tm.createTexture("newgame/superCarbon.png");
		
		tm.createTexture("guide/guide_bg.png");
		tm.createTexture("guide/guide_circle.png");
		tm.createTexture("guide/guide_dialog.png");
		tm.createTexture("guide/guide_jiantou.png");
		
		_back = new E2dCharcter(screen, true);
		// The background is sized to the full game screen, whatever its resolution.
		_back.path("menu/bg.jpg")
		.x(0).y(0).w(BaseActivity.gameScreenW())
		.h(BaseActivity.gameScreenH());
		
		//体力
		energy20 = new E2dCharcter(screen, true);
		energy50 = new E2dCharcter(screen, true);
		// Both energy labels share x 480 and are centered there, with zorder 9.
		energy20.path("newgame/energy20.png").x(480).y(470).center(true).zorder(9);
		energy50.path("newgame/energy50.png").x(480).y(960).center(true).zorder(9);
		
		//close
		close = new E2dButton(screen, "temp/comeback.png", true, 600, 35, 10, 1.0f);
		//普通
		origialCarbon = new E2dButton(screen, "newgame/origialCarbon.png", true, 320, 310, 10, 1.0f);
		//超级
		superCarbon = new E2dButton(screen, "newgame/superCarbon.png", true, 320, 810, 10, 1.0f);
		
		//guid
		if(Global._isGuide){
			// The guide overlay is built when boot happens at step 33 or 34, the two steps that
			// update it. Otherwise the guide fields stay null.
			if(playerData._guideID==33||playerData._guideID==34){
				guideBg = new E2dCharcter(screen, true);
				guideBg.path("guide/guide_bg.png").x(0).y(0).zorder(1);
				// The scale factors map a 480 by 800 layout onto the game screen; a 960 by 1600
				// screen gives 2.0 on both axes.
				guideBg.scalex(BaseActivity.gameScreenW() / 480f);
				guideBg.scaley(BaseActivity.gameScreenH() / 800f);
				// The circle takes the normal-mode button's coordinates, so it sits where that
				// button is.
				guideCircle = new E2dButton(screen,
						"guide/guide_circle.png",
						true, origialCarbon.x(), origialCarbon.y(), 1, 1.0f);
				guideDialog = new E2dCharcter(screen, true);
				// The dialog takes the circle's x with y offset by +330. The arrow below takes
				// +160 and is rotated 180 degrees.
				guideDialog.path("guide/guide_dialog.png").x(guideCircle.x())
						.y(guideCircle.y() + 330).center(true).zorder(1);
				guideJiantou = new E2dCharcter(screen, true);
				guideJiantou.path("guide/guide_jiantou.png").x(guideCircle.x())
						.y(guideCircle.y() + 160).center(true).zorder(1);
				guideJiantou.rotate(180);
				guideText = new Mes(screen, 1, -1, 25, Paint.Align.LEFT, 12);
				guideText.setMes("这里的怪物会随着你的能力提升而增强。");
				// The text starts 60 left of the dialog's x, at the dialog's y.
				guideText.setPos(guideDialog.x()-60, guideDialog.y());
			}
		}
	}
	
	@Override
	public void scene_destroy() {
		tm.deleteTexture("menu/bg.jpg");
		tm.deleteTexture("temp/comeback.png");
		
		tm.deleteTexture("newgame/energy20.png");
		tm.deleteTexture("newgame/energy50.png");
		tm.deleteTexture("newgame/origialCarbon.png");
		tm.deleteTexture("newgame/superCarbon.png");
		// Stops the home_stage track that scene_boot started.
		Sound.instance().stop(R.raw.home_stage);
		
		this.remove(_back);
		this.remove(close);
		this.remove(origialCarbon);
		this.remove(superCarbon);
		
		tm.deleteTexture("guide/guide_bg.png");
		tm.deleteTexture("guide/guide_circle.png");
		tm.deleteTexture("guide/guide_dialog.png");
		tm.deleteTexture("guide/guide_jiantou.png");
		// The guide elements are null unless boot happened at guide step 33 or 34.
		this.remove(guideBg);
		this.remove(guideCircle);
		this.remove(guideDialog);
		this.remove(guideText);
		this.remove(guideJiantou);
	}

	@Override
	public void scene_resume(Context context) {
		// Any other context type leaves _context as it was, which after a pause is null.
		if(context instanceof __Game){
			_context = context;
		}
		super.scene_resume(context);
	}
	
	@Override
	public void scene_pause(Context context) {
		// Cleared on pause; scene_resume sets it again only for a __Game context.
		_context = null;
		super.scene_pause(context);
	}
	
	@Override
	public void scene_update(FunctionalView funcView, RenderHelper rh,
			long scene_total_runtime) {
		
		//引导
		if(Global._isGuide){
			if(playerData._guideID==33||playerData._guideID==34){
				guideText.update(scene_total_runtime);
				guideCircle.update(scene_total_runtime, _touch, _tx, _ty);
				// One tap on the circle handles one guide step; resetTap stops the same tap from
				// being handled again next frame.
				if(guideCircle.chkTap()){
					guideCircle.resetTap();
					switch (playerData._guideID) {
					case 33:
						// Step 33 only swaps the dialog text and moves to 34; the overlay stays.
						guideText.setMes("但越危险，经验也越强，相对应的道具也获得更多。");
						playerData._guideID = 34;
						break;
					case 34:
						// Step 34 starts a normal run like the button does but spends no
						// physical_power. It also runs jude_uplevel, which recomputes hp and
						// attack as well, instead of caluat_hp_attack alone.
						original_carbon = true;
						// Clears any tap already recorded on the normal-mode button.
						origialCarbon.resetTap();
						SucessGuan.getDataCarbon(0);	
						SucessGuan.jude_uplevel();
						Random common = new Random();
						// nextInt(45) gives a stage index from 0 to 44, as CarbonScene02 takes it.
						_changeScene = new CarbonScene02(common.nextInt(45));
						// The guide jumps from 34 to 37, so the step checks above stop matching on
						// later frames.
						playerData._guideID = 37;
						break;
					}
				}
			}
		}
		// All three buttons are updated every frame with the current touch, also while the guide
		// is on.
		close.update(scene_total_runtime, _touch, _tx, _ty);
		origialCarbon.update(scene_total_runtime, _touch, _tx, _ty);
		superCarbon.update(scene_total_runtime, _touch, _tx, _ty);

		if (close.chkTap()) {
			close.resetTap();
			_changeScene = new Scene02Menu();
		}
		// Since && binds before ||, this reads (!_isGuide && step != 33) || step != 34. It is
		// false only when the guide is on and the step is 34. At step 33 with the guide on, step
		// != 34 holds, so the mode buttons respond.
		if(!Global._isGuide&&playerData._guideID!=33||(playerData._guideID!=34)){
			//普通
			if (origialCarbon.chkTap()) {
				// The flag is set before the cost check, so it stays true even when the run does
				// not start.
				original_carbon = true;
				origialCarbon.resetTap();
				// 如果体力不少于20
				if (playerData.physical_power >= 20) {
					MobclickAgent.onEvent(_context, "carbon_commcount");
					// Clears a super flag left by an earlier super tap that lacked power, so only
					// normal exp is added later.
					super_carbon = false;
					playerData.physical_power -= 20;
					// Loads carbon row 0 and the hero's hp and attack for the current level; no
					// level-up check happens on this path.
					SucessGuan.getDataCarbon(0);
					SucessGuan.caluat_hp_attack();
					Random common = new Random();
					_changeScene = new CarbonScene02(common.nextInt(45));
				} else {
					// 体力不足时打开MenuActivity
					Intent it = new Intent();
					it.setClass(__Game.getContext(), MenuActivity.class);
					// Uses the held _context, which scene_resume sets only for a __Game.
					_context.startActivity(it);
				}
			}
			if (superCarbon.chkTap()) {
				super_carbon = true;
				superCarbon.resetTap();
				// A super run costs 50. With 60 power it leaves 10; with 49 it opens MenuActivity.
				if (playerData.physical_power >= 50) {
					MobclickAgent.onEvent(_context, "carbon_herocount");
					// Clears a normal flag left by an earlier normal tap that lacked power.
					original_carbon = false;
					playerData.physical_power -= 50;
					SucessGuan.getDataCarbon(0);
					SucessGuan.caluat_hp_attack();
					Random common = new Random();
					_changeScene = new CarbonScene02(common.nextInt(45));
				} else {
					Intent it = new Intent();
					it.setClass(__Game.getContext(), MenuActivity.class);
					_context.startActivity(it);
				}
			}
		}
	}
}
