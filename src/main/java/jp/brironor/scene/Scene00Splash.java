/*
 * Splash scene. scene_boot loads the title textures and calls askReview(). scene_resume starts the
 * debug CSV download when logging is on. scene_update waits at least 2 s from its own first frame,
 * and until any download ends, before it picks the next scene. scene_destroy frees the title
 * textures and the loader but leaves black.png loaded.
 */
package jp.brironor.scene;

import android.content.Context;

import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;
import jp.quatetia.network.DebugDownLoader;

/**
 * First scene. It counts the boot for the review prompt and shows the title for about 2 s, then
 * opens the first-run help, the sign-in when a day's reward is due, or the menu.
 */
public class Scene00Splash extends _BaseScene {
	private final TextureManager tm = TextureManager.instance();
	private _PlayerData playerData = _PlayerData.instance();
	private E2dCharcter _back = null;
	private E2dCharcter _icon = null;
	private DebugDownLoader _loader = null;
	/**
	 * Stays -1 until the first update, so the wait counts from that frame rather than from boot.
	 */
	private long _start = -1;

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		tm.createTexture("menu/bg.jpg");
		tm.createTexture("icon.png");
		// The dark cover behind the Zukan and MonsterInfoPopup popups, which load no texture of their own: kept while the game runs.
		tm.createTexture("black.png");
		_back = new E2dCharcter(screen, true);
		_back.path("menu/bg.jpg").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		_icon = new E2dCharcter(screen, true);
		_icon.path("icon.png").x(320).y(550).center(true);
		__Game.game.askReview();
	}

	@Override
	public void scene_resume(Context context) {
		// Refreshing the CSV files from the data server is a debug aid: only with logging on.
		if (BaseActivity.logging() && null == _loader) {
			_loader = new DebugDownLoader(context);
		}
		super.scene_resume(context);
	}

	@Override
	public void scene_destroy() {
		tm.deleteTexture("menu/bg.jpg");
		tm.deleteTexture("icon.png");
		remove(_back);
		remove(_icon);
		if (null != _loader) {
			_loader.destroy();
		}
	}

	@Override
	public void scene_update(FunctionalView funcView, RenderHelper screen, long scene_total_runtime) {
		if (_start < 0) {
			_start = scene_total_runtime;
		}
		// At 1500 ms after the first update this returns; at 2000 ms it goes on, unless a loader
		// exists and has not finished.
		if (scene_total_runtime - _start < 2000 || (null != _loader && !_loader.isEnd())) {
			return;
		}
		// The sign-in follows Scene13Sign's own rules: day 1 needs only an empty streak, days 2 to 7
		// need today to be next_time, and a later day restarts the streak at day 1.
		if (playerData._wakeUpHelpFlg) {
			// Cleared before the switch, so later passes through this scene skip the help while
			// the flag stays false.
			playerData._wakeUpHelpFlg = false;
			_changeScene = new Scene18Help();
		} else if (0 == playerData.login_count ? !playerData.login_[1]
				: new SimpleDateFormat("yyyy-MM-dd").format(new Date()).compareTo(playerData.next_time) >= 0) {
			_changeScene = new Scene13Sign();
		} else {
			_changeScene = new Scene02Menu();
		}
	}
}
