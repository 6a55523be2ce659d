/*
 * Shows a help screen made of four images stacked vertically (1024, 1024, 1024 and 626 px, 3698 px
 * in all). A touch drag moves them together by a shared scroll offset, and a back button returns
 * to the menu. scene_update turns the vertical finger movement of each frame into a smoothed
 * velocity, clamps the offset, repositions the four images, then checks the button.
 */
package jp.brironor.scene;

import android.content.Context;

import com.selnovo.monsterpinball.Sound;
import com.obvelia.monsterpinball.R;

import jp.brironor.parts.MonsterInfoPopup;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.Entry.GameDisplay;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

/*****
 * 
 * 游戏帮助界面
 * 
 *
 */
public class Scene18Help extends _BaseScene {

	private static MonsterInfoPopup _popup = null;
	
	private final TextureManager tm = TextureManager.instance();
	private E2dCharcter _back00 = null;
	private E2dCharcter _back01 = null;
	private E2dCharcter _back02 = null;
	private E2dCharcter _back03 = null;
	private E2dButton _button00 = null;
	/**
	 * _tappos holds the previous touch y, with 0 meaning no drag in progress; _scroll is the
	 * shared vertical offset, zero or below; _scrollv is the smoothed per-frame movement.
	 */
	private float _tappos = 0.0f;
	private float _scroll = 0.0f;
	private float _scrollv = 0.0f;
	
	
	@Override
	public void scene_boot(FunctionalView funcView,RenderHelper screen) {
		
		//play music 
		
		Sound.instance().stop(R.raw.zukan );
		Sound.instance().stop(R.raw.shop );
		Sound.instance().play(R.raw.home_stage,true);
		
		
		_popup = new MonsterInfoPopup(screen);
		
		this.tm.createTexture("help/help001.jpg");
		this.tm.createTexture("help/help01.png");
		this.tm.createTexture("help/help02.png");
		this.tm.createTexture("help/help03.png");
		this.tm.createTexture("help/btn_modoru.png");
		_back00 = new E2dCharcter(screen, true);
		_back00.path("help/help001.jpg").x(0).y(0).w(BaseActivity.gameScreenW()).h(1024);
		_back01 = new E2dCharcter(screen, true);
		_back01.path("help/help01.png").x(0).y(1024).w(BaseActivity.gameScreenW()).h(1024);
		_back02 = new E2dCharcter(screen, true);
		_back02.path("help/help02.png").x(0).y(2048).w(BaseActivity.gameScreenW()).h(1024);
		_back03 = new E2dCharcter(screen, true);
		_back03.path("help/help03.png").x(0).y(3072).w(BaseActivity.gameScreenW()).h(626);
		// The back button is placed once and is not moved by scrolling, so it stays fixed on
		// screen.
		_button00 = new E2dButton(screen, "help/btn_modoru.png", true, 320, 800, 10, 1.f);
	}

	@Override
	public void scene_destroy() {
		this.tm.deleteTexture("help/help001.jpg");
		this.tm.deleteTexture("help/help01.png");
		this.tm.deleteTexture("help/help02.png");
		this.tm.deleteTexture("help/help03.png");
		this.tm.deleteTexture("help/btn_modoru.png");
		remove(_back00);
		remove(_back01);
		remove(_back02);
		remove(_back03);
		remove(_button00);
	}

	@Override
	public void scene_resume(Context context)
	{
		super.scene_resume(context);
	}
	
	@Override
	public void scene_update(FunctionalView funcView,RenderHelper screen,final long scene_total_runtime)
	{
		
		// drag scrolling of the help pages
		if(0 != _touch) {
			// On the first frame of a touch the current y is recorded, so that frame moves by 0
			// instead of jumping by the full distance from 0.
			if(0.0f == _tappos) {
				_tappos = _ty;
			}
			// Finger movement since the last frame, scaled by the display factor rg().
			float V = (_ty - _tappos) * GameDisplay.instance().rg();
			_scrollv += V;
			// Adding the movement and then halving smooths it: frame moves of 20, 0, 0 give
			// velocities 10, 5, 2.5. The velocity is applied only while touching, so scrolling
			// stops as soon as the finger lifts.
			_scrollv *= 0.5f;
			_scroll += _scrollv;
			_tappos = _ty;
			// _scroll is kept in [gameScreenH − 3698, 0]. With a 960 px high screen that is
			// [−2738, 0], so pages never move below their start position.
			float HH = BaseActivity.gameScreenH() - 3698;
			if(_scroll < HH) {
				_scroll = HH;
			}
			if(_scroll > 0) {
				_scroll = 0;
			}
		} else {
			// Releasing resets the marker so the next touch starts a fresh drag.
			_tappos = 0.0f;
		}
		
		// Each image keeps its fixed distance from the one above and moves by the same offset.
		_back00.y( (int)(0 + _scroll) );
		_back01.y( (int)(1024 + _scroll) );
		_back02.y( (int)(2048 + _scroll) );
		_back03.y( (int)(3072 + _scroll) );
		
		_button00.update(scene_total_runtime, _touch, _tx, _ty);
		if( _button00.chkTap() ) {
			_button00.resetTap();
			// The menu scene is set before the button sound plays; both happen in the same frame.
			_changeScene = new Scene02Menu();
			Sound.instance().play(R.raw.button, false);
		}
	}

}
