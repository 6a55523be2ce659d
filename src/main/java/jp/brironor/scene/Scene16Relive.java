/*
 * A paid revive screen offered after a stage is lost: the constructor reports the stage as failed
 * to analytics, scene_boot builds the sprites and buttons, and scene_update runs each frame. The
 * two buy buttons open reliveActivity with an "index" extra of 1 or 2. The static flags superbuy,
 * nobuy and commbuy are read each frame. A true flag switches to a new Scene10Battle for the same
 * stage or to the failure result, then is cleared. scene_resume must have stored a Context before
 * a buy tap, because startActivity and the analytics events use _context.
 */
package jp.brironor.scene;

import android.content.Context;
import android.content.Intent;

import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.game.activity.reliveActivity;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import jp.brironor.battle.BattleBackground;
import jp.brironor.battle.BattleObject02Hero;
import jp.brironor.battle._StageState;
import jp.brironor.dialog.SceneSameBodyDialog;
import jp.brironor.parts.MonsterInfoPopup;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

/*****
 * 
 *  这个界面是重生界面
 *  现在怪兽的血量是0 我们给一个重生的机会
 *  如果我们充值就给重生 否则关卡挑战失败 
 */

public class Scene16Relive extends _BaseScene
{
	/**
	 * Created in scene_boot; this scene uses it only to store the stage through selectIndex, and
	 * the common revive reads that value back to pick the battle stage.
	 */
	private static MonsterInfoPopup _popup = null;
	private TextureManager tm = TextureManager.instance();
	
	private E2dCharcter _back = null;
	/**
	 * Zero-based stage index; everything reported to analytics uses stage+1, so stage 0 goes out
	 * as "level_1".
	 */
	private int _currentstage = -1;
	
	private E2dButton commbtn = null;
	private E2dButton superbtn = null;
	
	private E2dCharcter super_hoddle = null;
	private E2dCharcter comm_hoddle = null;
	private E2dButton commclose = null;	

	private Context _context = null;
	private _PlayerData playerData = _PlayerData.instance();
	

	/***数据点**/
	private int _count = 0;
	
	/***买了特级的哦**/
	public static boolean superbuy = false;
	/**
	 * This class only reads and clears these public flags; when one is true, the next scene_update
	 * acts on it once and sets it back to false.
	 */
	public static boolean nobuy = false;	
	public static boolean commbuy = false;
	
	//结构函式
	public Scene16Relive(int stage){
		// failLevel is sent as soon as the scene object is built, before any revive choice is
		// made.
		this._currentstage = stage ;	
		/***我们记录是第几关点了复活**/
		UMGameAgent.failLevel("level_"+(stage+1));
	}

	/**
	 * Textures must be created here before the sprites and buttons that name the same paths are
	 * built.
	 */
	@Override
	public void scene_boot(FunctionalView funcView,RenderHelper screen)
	{
		//play sound!
		
		Sound.instance().stop(R.raw.zukan );
		Sound.instance().stop(R.raw.shop );
		Sound.instance().play(R.raw.home_stage,true);
		

		/***初始化数据**/
		this.tm.createTexture("menu/bg.jpg");
		this.tm.createTexture("temp/newrelive.png");
		this.tm.createTexture("temp/newsuperrelive.png");
		this.tm.createTexture("temp/buybtn.png");
		this.tm.createTexture("temp/jame.png");
		// Both buy buttons share the buybtn texture and differ only in position; commclose uses
		// the jame texture at the top right.
		superbtn = new E2dButton(screen, "temp/buybtn.png", true, 428, 369 , 10, 1.0f);
		commbtn = new E2dButton(screen, "temp/buybtn.png", true, 485, 840 , 10, 1.0f);
		commclose = new E2dButton(screen, "temp/jame.png", true, 602, 35 , 10, 1.0f);
		
		/***BG**/
		_back = new E2dCharcter(screen, true);
		_back.path("menu/bg.jpg").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH()).zorder(580);

		
		/**superbuy the berliva**/
		super_hoddle = new E2dCharcter(screen, true);
		super_hoddle.path("temp/newsuperrelive.png").x(20).y(150).zorder(280);
		
		/**comm buy the relive**/
		comm_hoddle = new E2dCharcter(screen, true);
		comm_hoddle.path("temp/newrelive.png").x(0).y(450).zorder(260);
		
		
		/***很强力哦 弹出框标志**/
		_popup = new MonsterInfoPopup(screen);
	}
	
	/**
	 * The stored context is what the buy taps use to start reliveActivity.
	 */
	@Override
	public void scene_resume(Context context)
	{
		this._context = context;
		super.scene_resume(context);
	}
	
	@Override
	public void scene_pause(Context context)
	{
		// Cleared on pause, so the Activity context is not held while the scene is not running.
		_context = null;	
		super.scene_pause(context);
	}
	
	/**
	 * Deletes the same five textures scene_boot created and removes the six drawn objects; _popup
	 * is not removed here.
	 */
	@Override
	public void scene_destroy()
	{
		this.tm.deleteTexture("temp/newrelive.png");
		this.tm.deleteTexture("menu/bg.jpg");
		this.tm.deleteTexture("temp/newsuperrelive.png");
		this.tm.deleteTexture("temp/buybtn.png");
		this.tm.deleteTexture("temp/jame.png");
		
		remove(_back);
		remove(commbtn);
		remove(superbtn);
		remove(super_hoddle);
		remove(comm_hoddle);
		remove(commclose);
	}
	
	/**
	 * Buttons are updated first so chkTap sees this frame's touch; the flag branches run before
	 * the tap checks, so a flag set during a purchase is acted on in a later frame.
	 */
	@Override
	public void scene_update(FunctionalView funcView,RenderHelper rh,final long scene_total_runtime)
	{
		commbtn.update(scene_total_runtime, _touch, _tx, _ty);
		superbtn.update(scene_total_runtime,_touch,_tx,_ty);
		commclose.update(scene_total_runtime, _touch, _tx, _ty);
		
//=============================特级复活=============================
		if(superbuy){
			
			Scene10Battle.sameBody=1;
    		BattleObject02Hero.flage =1;
    		_popup.selectIndex(_currentstage);
    		_changeScene = new Scene10Battle(_currentstage);
    		//super flage the reliva
        	BattleBackground.reliveflage = true;
    		SceneSameBodyDialog.isBuysameBody =  true;
    		SceneSameBodyDialog.isameBody = true;  		    		
    		
    		// Reports a payment of 10 for the super revive; mony then grows by the same 10.
    		UMGameAgent.pay(10d,1d, 0);			
			
			_PlayerData.instance().mony += 10;	
			
			
			/*****超级复活哟**/
			this._count++;
			// _count is per scene instance, so every third revive bought on this screen adds 1000
			// to _money: counts 3, 6, 9 pay out and 1, 2, 4, 5 do not. Both revive kinds share the
			// counter.
			if( this._count%3==0) {
				playerData._money += 1000;	
			}
			
			//UMeng take the count of super-relive 
			UMGameAgent.onEvent(this._context ,"4" , "复活三次 赠送1000金币" ,_count);
			HashMap<String, Integer>  _temp = new HashMap<String, Integer>();
			_temp.put("关卡数", (_currentstage+1));
			UMGameAgent.onEvent(this._context ,"relive_super_count" , "关卡数" ,_currentstage+1);			

			//super relive
			superbuy = false;
		}
		
		// Declining the purchase leads to the same failure result as the close button.
		if(nobuy){
			//change scene for failure
			_changeScene = new Scene07ResultFaild(this._currentstage);
			nobuy = false;
		}

//=============================只进行普通复活=========================		
		/***普通复活**/
		if(commbuy){
    		_popup.selectIndex(_currentstage);
    		
    		if(SceneSameBodyDialog.isBuysameBody){        		
        		Scene10Battle.sameBody=1;
        		BattleObject02Hero.flage =1;
        		SceneSameBodyDialog.isameBody = true;
    		}
    		
    		_PlayerData.instance().mony += 2;
    		_changeScene = new Scene10Battle(_popup.selectIndex());
    		
			/**复活标志**/
			BattleBackground.reliveflage = true;
			
			/***这里就是让复活后的第一共攻击立刻死亡标志**/
			_StageState._do_special_dmg_30 = true;

			// Common revive is reported as a payment of 2 under the "fuhuo" item, matching the 2
			// added to mony above.
			UMGameAgent.pay(2d, "fuhuo", 1, 0d, 5);  

			/***** 普通复活哟**/
			this._count++;
			// Same every-third bonus as the super branch; for example a super revive then two
			// common ones makes _count 3 and grants 1000.
			if( this._count%3==0) {            		
        		playerData._money += 1000;
			}
			//UMeng take the count of normal-relive 
			UMGameAgent.onEvent(this._context ,"zengsong_fuhuo_gift" , "复活三次 赠送1000金币" ,_count );
			UMGameAgent.onEvent(this._context, "relive_nornal_count", "关卡数", _currentstage+1);
			// Cleared after use so the revive is applied once, not on every following frame.
			commbuy = false;				
		}		
		
//=============================复活入口************************		
		/***进入特级复活界面**/
		if( superbtn.chkTap() ){
			// resetTap clears the tap so one touch opens a single activity.
			superbtn.resetTap();
			
			Intent it = new Intent();
			it.setClass(  __Game.getContext() , reliveActivity.class );
			// Index 1 asks reliveActivity for the super revive; the common button sends 2.
			it.putExtra("index", 1 );
	        this._context.startActivity(it);		
		}

		
		/***进入普通复活界面**/		
		if( commbtn.chkTap() ){
			commbtn.resetTap();
			
			// Only the common button plays the button sound.
			Sound.instance().play(R.raw.button, false);
			
			Intent it = new Intent();
			it.setClass(  __Game.getContext() , reliveActivity.class );
			it.putExtra("index", 2 );
			this._context.startActivity(it);
		}		
		
		
		/***关闭触摸响应**/		
		if( commclose.chkTap() ){
			commclose.resetTap();
			// Closing gives up the revive and goes straight to the stage failure result.
			_changeScene =  new Scene07ResultFaild(_currentstage);
		}
		
	}
}
