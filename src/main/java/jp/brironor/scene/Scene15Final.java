/*
 * Shows a full-screen finale image with a close button at (610, 35); a tap plays the start sound
 * and requests Scene02Menu, and both textures are loaded in scene_boot and released in
 * scene_destroy.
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

public class Scene15Final extends _BaseScene {

	private TextureManager	tm						= TextureManager.instance();
	private E2dCharcter _back = null;
	private E2dButton close = null;

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper rh) {
		// The zukan and shop tracks are stopped before home_stage starts looping.
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.shop);		
		Sound.instance().play(R.raw.home_stage, true);
		tm.createTexture("temp/jame.png");
		tm.createTexture("temp/finale.png");
		_back = new E2dCharcter(rh, true);
		_back.path("temp/finale.png").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		close = new E2dButton(rh, "temp/jame.png", true,
				610, 35, 10, 1.0f);
	}

	@Override
	public void scene_destroy() {
		// テクスチャの開放
		tm.deleteTexture("temp/jame.png");
		tm.deleteTexture("temp/finale.png");
		remove(_back);
		remove(close);
	}

	@Override
	public void scene_update(FunctionalView fv, RenderHelper rh, long total_runtime) {
		// The button must get this frame's touch state before chkTap is read.
		close.update(total_runtime, _touch, _tx, _ty);
		if(close.chkTap()){
			Sound.instance().play(R.raw.button_start, false);
			_changeScene = new Scene02Menu();
		}
	}
}
