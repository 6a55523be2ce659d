/*
 * Help screen made of four page images stacked vertically at y 0, 1024, 2048 and 3072, scrolled by
 * dragging. Boot swaps the music and loads the pages and a back button. Each update turns vertical
 * touch movement into a smoothed velocity, clamps the scroll offset and moves every page by it.
 * Tapping back switches to Scene02Menu.
 */
package jp.brironor.scene;

import android.content.Context;

import com.selnovo.monsterpinball.Sound;
import com.obvelia.monsterpinball.R;

import jp.belranex.Entry.BaseActivity;
import jp.belranex.Entry.GameDisplay;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

public class Scene02Help extends _BaseScene {
	private final TextureManager tm = TextureManager.instance();
	private E2dCharcter  _back00   = null;
	private E2dCharcter  _back01   = null;
	private E2dCharcter  _back02   = null;
	private E2dCharcter  _back03   = null;
	private E2dButton    _button00 = null;
	/**
	 * Last touch y in this drag; 0 means no drag has started.
	 */
	private float        _tappos	= 0 ;
	private float        _scroll	= 0 ;
	/**
	 * Smoothed scroll speed; keeps its value between drags but is only applied while touching.
	 */
	private float        _scrollv	= 0 ;

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.shop);
		Sound.instance().play(R.raw.home_stage, true);

		tm.createTexture("help/help001.jpg");
		tm.createTexture("help/help01.png");
		tm.createTexture("help/help02.png");
		tm.createTexture("help/help03.png");
		tm.createTexture("help/btn_modoru.png");

		_back00 = new E2dCharcter(screen,true);
		_back00.path("help/help001.jpg").x(0).y(0).w(BaseActivity.gameScreenW()).h(1024);
		
		_back01 = new E2dCharcter(screen,true);
		_back01.path("help/help01.png").x(0).y(1024).w(BaseActivity.gameScreenW()).h(1024);
		
		_back02 = new E2dCharcter(screen,true);
		_back02.path("help/help02.png").x(0).y(2048).w(BaseActivity.gameScreenW()).h(1024);
		
		_back03 = new E2dCharcter(screen,true);
		_back03.path("help/help03.png").x(0).y(3072).w(BaseActivity.gameScreenW()).h(626);

		_button00 = new E2dButton(screen, "help/btn_modoru.png",true, 320, 800, 10, 1.0f );
	}

	@Override
	public void scene_destroy() {
		tm.deleteTexture("help/help001.jpg");
		tm.deleteTexture("help/help01.png");
		tm.deleteTexture("help/help02.png");
		tm.deleteTexture("help/help03.png");
		tm.deleteTexture("help/btn_modoru.png");
		remove( _back00 );
		remove( _back01 );
		remove( _back02 );
		remove( _back03 );
		remove( _button00 );
	}

	@Override
	public void scene_resume( Context c ) {
		super.scene_resume(c);
	}
	
	@Override
	public void scene_update( FunctionalView funcView , RenderHelper screen , long scene_total_runtime ){
		if( 0 != _touch ){
			// The first frame of a touch only records its y, so the scroll does not jump.
			if( 0 == _tappos ){
				_tappos = _ty;
			}
			// Finger movement since last frame, scaled by GameDisplay's rg().
			float V = ((_ty-_tappos)*GameDisplay.instance().rg());
			_scrollv += V;
			// Averages the new movement with the old speed: a steady 10 per frame gives 5, then
			// 7.5, then 8.75, nearing 10.
			_scrollv *= 0.5f;
			_scroll += _scrollv;
			_tappos = _ty;
			// 3698 is the combined height of the four help pages (3072 + 626)
			float HH = BaseActivity.gameScreenH() - 3698;

			// _scroll stays between HH and 0. With a screen height of 960, HH is -2738.
			if( _scroll < HH ){
				_scroll = HH;
			}
			if( _scroll > 0 ){
				_scroll = 0;
			}
		}else{
			// Cleared on release so the next touch starts a fresh drag.
			_tappos = 0;
		}
		// Each page keeps its stacked offset plus the shared scroll, so the pages move as one
		// strip.
		_back00.y( (int)(0+_scroll    )    );
		_back01.y( (int)(1024+_scroll )    );
		_back02.y( (int)(2048+_scroll )    );
		_back03.y( (int)(3072+_scroll )    );
		_button00.update(scene_total_runtime,_touch,_tx,_ty);
		if( _button00.chkTap() ){
			_button00.resetTap();
			_changeScene = new Scene02Menu();
			Sound.instance().play( R.raw.button , false );
		}
	}
}
