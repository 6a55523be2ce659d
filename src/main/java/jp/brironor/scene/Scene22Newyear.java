/*
 * Event scene. scene_boot switches the music, loads four textures and builds three draw buttons,
 * each showing whether newyear[i] is already set, plus a text line with activity_Rank.
 * scene_update claims a draw on tap and returns to the menu on close. The draws are independent,
 * so all three can be claimed in one visit. scene_destroy frees the textures and every display
 * item.
 */
package jp.brironor.scene;

import android.graphics.Color;
import android.graphics.Paint;

import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.obvelia.monsterpinball.R;

import jp.brironor.parts.Mes;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

/**
 * New-year event (campaign 2). Shows the event rank the menu fetched, and three draws that each
 * give one firecracker (bianpao) once; newyear[] keeps which were drawn.
 */
public class Scene22Newyear extends _BaseScene {
	private final TextureManager tm = TextureManager.instance();
	private _PlayerData playerData = _PlayerData.instance();
	private E2dCharcter _back = null;
	private E2dButton close = null;
	private E2dButton[] draw = new E2dButton[3];
	private Mes rankMes = null;

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		// Stops the zukan and shop tracks so that only the looping home track plays.
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.shop);
		Sound.instance().play(R.raw.home_stage, true);
		tm.createTexture("menu/bg.jpg");
		tm.createTexture("temp/jame.png");
		tm.createTexture("newyear/bianpa.png");
		tm.createTexture("temp/received.png");
		_back = new E2dCharcter(screen, true);
		_back.path("menu/bg.jpg").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		close = new E2dButton(screen, "temp/jame.png", true, 610, 35, 10, 1.0f);
		for (int i = 0; i < 3; i++) {
			// The buttons sit at x 160, 320 and 480 on y 550; the received image marks a draw that
			// was already claimed.
			draw[i] = new E2dButton(screen, playerData.newyear[i] ? "temp/received.png" : "newyear/bianpa.png", true, 160 + 160 * i, 550, 10, 1.0f);
		}
		rankMes = new Mes(screen, 5, Color.WHITE, 40, Paint.Align.CENTER, 50);
		rankMes.setPos(320, 300);
		// Shows activity_Rank as it is held in player data; this scene does not fetch it.
		rankMes.setMes("活动排名 " + playerData.activity_Rank);
	}

	@Override
	public void scene_destroy() {
		tm.deleteTexture("menu/bg.jpg");
		tm.deleteTexture("temp/jame.png");
		tm.deleteTexture("newyear/bianpa.png");
		tm.deleteTexture("temp/received.png");
		remove(_back);
		remove(close);
		remove(draw[0]); remove(draw[1]); remove(draw[2]);
		remove(rankMes);
	}

	@Override
	public void scene_update(FunctionalView fv, RenderHelper rh, long total_runtime) {
		for (int i = 0; i < 3; i++) {
			draw[i].update(total_runtime, _touch, _tx, _ty);
			if (draw[i].chkTap()) {
				draw[i].resetTap();
				// A draw already set in newyear[] does nothing, so bianpao rises by at most one
				// per draw across all visits.
				if (!playerData.newyear[i]) {
					Sound.instance().play(R.raw.button_start, false);
					playerData.newyear[i] = true;
					playerData.bianpao++;
					// Swaps the image at once, so the button shows the claim without the scene
					// being rebuilt.
					draw[i].path("temp/received.png");
				}
			}
		}
		rankMes.update(total_runtime);
		close.update(total_runtime, _touch, _tx, _ty);
		if (close.chkTap()) {
			Sound.instance().play(R.raw.button_start, false);
			_changeScene = new Scene02Menu();
		}
	}
}
