/*
 * Event sign-in scene. scene_boot loads textures and shows three day icons from loveday[] and a
 * receive button. scene_update claims a day on receive and returns to the menu on close, and
 * scene_destroy frees everything. signed belongs to this scene instance, so each new visit starts
 * able to claim again.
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
 * Valentine event (campaign 1): a three-day sign-in. Each visit can claim the next unclaimed day
 * once, for one love chocolate (lovet); loveday[] keeps the claimed days.
 */
public class Scene23LoveDay extends _BaseScene {
	private final TextureManager tm = TextureManager.instance();
	private _PlayerData playerData = _PlayerData.instance();
	private E2dCharcter _back = null;
	private E2dButton close = null;
	private E2dButton receive = null;
	private E2dCharcter[] day = new E2dCharcter[3];
	/**
	 * Set after the first claim and never cleared, so further taps in the same visit do nothing.
	 */
	private boolean signed = false;

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.shop);
		Sound.instance().play(R.raw.home_stage, true);
		tm.createTexture("menu/bg.jpg");
		tm.createTexture("temp/jame.png");
		tm.createTexture("temp/receive.png");
		tm.createTexture("temp/received.png");
		tm.createTexture("newyear/lovet.png");
		_back = new E2dCharcter(screen, true);
		_back.path("menu/bg.jpg").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		close = new E2dButton(screen, "temp/jame.png", true, 610, 35, 10, 1.0f);
		receive = new E2dButton(screen, "temp/receive.png", true, 320, 760, 10, 1.0f);
		for (int i = 0; i < 3; i++) {
			day[i] = new E2dCharcter(screen, true);
			day[i].path(playerData.loveday[i] ? "temp/received.png" : "newyear/lovet.png").x(160 + 160 * i).y(500).center(true);
		}
	}

	@Override
	public void scene_destroy() {
		tm.deleteTexture("menu/bg.jpg");
		tm.deleteTexture("temp/jame.png");
		tm.deleteTexture("temp/receive.png");
		tm.deleteTexture("temp/received.png");
		tm.deleteTexture("newyear/lovet.png");
		remove(_back);
		remove(close);
		remove(receive);
		// Uses the array overload, which also skips any null entries.
		remove(day);
	}

	@Override
	public void scene_update(FunctionalView fv, RenderHelper rh, long total_runtime) {
		receive.update(total_runtime, _touch, _tx, _ty);
		if (receive.chkTap()) {
			receive.resetTap();
			// Scans the days in order and claims the first one not yet set: with loveday[0]
			// already true, a tap sets loveday[1], and the !signed test ends the loop right after
			// that claim.
			for (int i = 0; i < 3 && !signed; i++) {
				// With all three days claimed, a tap changes nothing and plays no sound.
				if (!playerData.loveday[i]) {
					Sound.instance().play(R.raw.button_start, false);
					playerData.loveday[i] = true;
					playerData.lovet++;
					day[i].path("temp/received.png");
					signed = true;
				}
			}
		}
		close.update(total_runtime, _touch, _tx, _ty);
		if (close.chkTap()) {
			Sound.instance().play(R.raw.button_start, false);
			_changeScene = new Scene02Menu();
		}
	}
}
