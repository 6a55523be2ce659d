/*
 * Event scene that shows only the menu background and a close button. scene_boot switches to the
 * looping home music and loads two textures, scene_update returns to the menu when close is
 * tapped, and scene_destroy frees both. No player data is read or written.
 */
package jp.brironor.scene;

import com.selnovo.monsterpinball.Sound;
import com.obvelia.monsterpinball.R;

import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

/**
 * Lantern event (campaign 3). The player data keeps nothing for it, so it only shows the event
 * and returns to the menu.
 */
public class Scene24Lantern extends _BaseScene {
	private final TextureManager tm = TextureManager.instance();
	private E2dCharcter _back = null;
	private E2dButton close = null;

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper rh) {
		// Stops the zukan and shop tracks first, so the home track does not play over them.
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.shop);
		Sound.instance().play(R.raw.home_stage, true);
		tm.createTexture("menu/bg.jpg");
		tm.createTexture("temp/jame.png");
		_back = new E2dCharcter(rh, true);
		_back.path("menu/bg.jpg").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		close = new E2dButton(rh, "temp/jame.png", true, 610, 35, 10, 1.0f);
	}

	@Override
	public void scene_destroy() {
		tm.deleteTexture("menu/bg.jpg");
		tm.deleteTexture("temp/jame.png");
		remove(_back);
		remove(close);
	}

	@Override
	public void scene_update(FunctionalView fv, RenderHelper rh, long total_runtime) {
		close.update(total_runtime, _touch, _tx, _ty);
		if (close.chkTap()) {
			Sound.instance().play(R.raw.button_start, false);
			_changeScene = new Scene02Menu();
		}
	}
}
