/*
 * Shows the revive offer after the hero dies in a carbon battle. A buy button opens reliveActivity
 * with extra index 3 through the context held since resume. The outcome reaches this scene only
 * through the static isbuy and nobuy flags, which update polls every frame and clears once
 * handled. A purchase restarts CarbonScene02 at the popup's selected stage, sets relive_flage and
 * copies the battle's boss hp into player data, while nobuy or the close button return to
 * CarbonScene01.
 */
package jp.brironor.carbon;

import android.content.Context;
import android.content.Intent;

import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.game.activity.reliveActivity;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.game.UMGameAgent;

import jp.brironor.battle.BattleBackground;
import jp.brironor.parts.MonsterInfoPopup;
import jp.brironor.scene._BaseScene;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

/**
 * 英雄死亡后的复活界面
 * 
 */
public class CarbonSceneRelive extends _BaseScene {

	/**
	 * Set here on a purchase and cleared by CarbonScene02 on its next win.
	 */
	public static boolean relive_flage = false;
	private static MonsterInfoPopup _popup = null;
	/**
	 * Polled and cleared by update; nothing in this class sets these flags to true.
	 */
	public static boolean isbuy = false;
	public static boolean nobuy = false;
	private TextureManager tm = TextureManager.instance();
	private E2dCharcter _back = null;
	private E2dButton relivbtn = null;
	private E2dButton close = null;
	private _PlayerData playerData = _PlayerData.instance();
	/**
	 * Stage passed in from the battle that was lost; the constructor always replaces the -1
	 * default.
	 */
	private int _currentstage = -1;
	/**
	 * Per-instance purchase count, starting at 0.
	 */
	private int _count = 0;

	public CarbonSceneRelive(int currentage) {
		_currentstage = currentage;
	}

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.shop);
		Sound.instance().play(R.raw.home_stage, true);
		tm.createTexture("temp/newrelive.png");
		tm.createTexture("temp/buybtn.png");
		tm.createTexture("temp/jame.png");

		_back = new E2dCharcter(screen, true);
		_back.path("temp/newrelive.png").x(0).y(350).zorder(260);

		relivbtn = new E2dButton(screen, "temp/buybtn.png", true, 420, 720, 10,
				1.0f);
		close = new E2dButton(screen, "temp/jame.png", true, 560, 400, 10,
				1.0f);
		// Rebuilt on each boot; update passes it the lost stage every frame.
		_popup =  new MonsterInfoPopup(screen);
	}

	private Context _context = null;

	@Override
	public void scene_resume(Context context) {
		_context = context;
		if (context instanceof __Game) {
			__Game _game = (__Game) context;
		}
		super.scene_resume(context);
	}

	@Override
	public void scene_pause(Context context) {
		super.scene_pause(context);
		_context = null;
	}
	@Override
	public void scene_destroy() {
		tm.deleteTexture("temp/newrelive.png");
		tm.deleteTexture("temp/buybtn.png");
		tm.deleteTexture("temp/jame.png");
		this.remove(close);
		this.remove(_back);
		this.remove(relivbtn);
	}

	@Override
	public void scene_update(FunctionalView funcView, RenderHelper screen,
			long scene_total_runtime) {
		relivbtn.update(scene_total_runtime, _touch, _tx,_ty);
		close.update(scene_total_runtime, _touch, _tx, _ty);
		// The stage given to the constructor is passed each frame; the purchase path below reads
		// the popup's selectIndex() for the new battle.
		_popup.selectIndex(_currentstage);
		if(isbuy){
			 // Records the payment with the Umeng game analytics agent before the reward is
			 // applied.
			 UMGameAgent.pay(2.0, 1.0, 0);
			_changeScene = new CarbonScene02(_popup.selectIndex());
			relive_flage = true;
			_PlayerData.instance().mony += 2;
			// Copies the boss hp from the static BattleBackground field into player data.
			playerData.boss_hp = BattleBackground.boss_hp;
			_count++;
			// Grants a bonus on every third purchase counted by this instance. The first purchase
			// gives 1 % 3 = 1, so no 1000 _money is added.
			if(_count%3 == 0){
				playerData._money +=1000;
				UMGameAgent.bonus(1000.0, 6);
			}
			// Cleared so that one purchase is handled on one frame only.
			isbuy = false;
		}
		if(nobuy){
			_changeScene = new CarbonScene01();
			nobuy = false;
		}

		if (relivbtn.chkTap()) {
			relivbtn.resetTap();
			Intent it = new Intent();
			// Sets the extra "index" to 3 for reliveActivity.
			it.putExtra("index",3);
			it.setClass(__Game.getContext(), reliveActivity.class);
			_context.startActivity(it);
		}
		if (close.chkTap()) {
			close.resetTap();
			_changeScene = new CarbonScene01();
		}
	}

}
