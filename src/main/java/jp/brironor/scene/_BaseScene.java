/*
 * Base class for scenes. Subclasses implement boot, update and destroy, and may override resume
 * and pause, which do nothing here. It holds the touch fields and the scroll values passed in
 * through Iscene. The remove() overloads let scene_destroy() free items and arrays that may be
 * null or hold null entries.
 */
package jp.brironor.scene;

import android.content.Context;

import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.LIB.View.Iscene;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TexturePackageLoader;
import jp.brironor.parts.Mes;

/**
 * Base of every scene. GameSystem sets the touch state before each scene_update and switches to
 * _changeScene when an update leaves it set.
 */
public abstract class _BaseScene implements Iscene {
	/** 0 no finger, 1 the frame of the press, 2 held. */
	public int _touch = 0;
	/** Game coordinates of the finger, kept after release. */
	public int _tx = 0, _ty = 0;
	/**
	 * volatile, so a scene written here on one thread is seen by a read on another thread without
	 * locking.
	 */
	public volatile _BaseScene _changeScene = null;
	public float _scrollx = 0, _scrolly = 0;

	public abstract void scene_boot(FunctionalView fv, RenderHelper rh);

	public abstract void scene_update(FunctionalView fv, RenderHelper rh, long scene_total_runtime);

	public abstract void scene_destroy();

	public void scene_resume(Context context) {
	}

	public void scene_pause(Context context) {
	}

	@Override
	public void scrollx(float x) {
		_scrollx = x;
	}

	@Override
	public void scrolly(float y) {
		_scrolly = y;
	}

	/**
	 * A null item is skipped, so scene_destroy() can run even when scene_boot did not create
	 * everything.
	 */
	protected void remove(E2dCharcter o) {
		if (null != o) {
			o.destroy();
		}
	}

	protected void remove(Mes o) {
		if (null != o) {
			o.destroy();
		}
	}

	protected void remove(TexturePackageLoader o) {
		if (null != o) {
			o.destroy();
		}
	}

	protected void remove(E2dCharcter[] o) {
		// A null array ends the loop before any access, so remove(null) does nothing.
		for (int i = 0; null != o && i < o.length; i++) {
			remove(o[i]);
		}
	}

	protected void remove(Mes[] o) {
		for (int i = 0; null != o && i < o.length; i++) {
			remove(o[i]);
		}
	}
}
