/*
 * Ending scene. The constructor marks the given stage cleared in player data before the scene
 * boots. scene_boot plays the win sound and shows the finale image with a close button.
 * scene_update returns to the menu when that button is tapped, and scene_destroy frees both
 * textures and both display items.
 */
package jp.brironor.scene;

import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.obvelia.monsterpinball.R;

import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

/**
 * Ending after the last stage is won: marks the stage cleared, shows the finale and returns to
 * the menu on close.
 */
public class Scene11Ending extends _BaseScene {

	private TextureManager tm = TextureManager.instance();
	private E2dCharcter _back = null;
	private E2dButton close = null;

	public Scene11Ending(int stage) {
		// Runs when the scene is constructed, so the stage counts as cleared even if the scene
		// never boots; an index outside _stage_clear throws.
		_PlayerData.instance()._stage_clear[stage] = true;
	}

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper rh) {
		Sound.instance().play(R.raw.win, false);
		tm.createTexture("temp/jame.png");
		tm.createTexture("temp/finale.png");
		_back = new E2dCharcter(rh, true);
		_back.path("temp/finale.png").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		close = new E2dButton(rh, "temp/jame.png", true, 610, 35, 10, 1.0f);
	}

	@Override
	public void scene_destroy() {
		tm.deleteTexture("temp/jame.png");
		tm.deleteTexture("temp/finale.png");
		remove(_back);
		remove(close);
	}

	@Override
	public void scene_update(FunctionalView fv, RenderHelper rh, long total_runtime) {
		// The button takes this frame's touch state before chkTap() is asked, and the first tap
		// leaves the scene.
		close.update(total_runtime, _touch, _tx, _ty);
		if (close.chkTap()) {
			Sound.instance().play(R.raw.button_start, false);
			_changeScene = new Scene02Menu();
		}
	}
}
