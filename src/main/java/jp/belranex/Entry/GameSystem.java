/*
 * Runs a scene on a Handler loop. resume() posts the first tick, and each tick reposts itself only
 * while _running is set. pause() and destory() clear the flag and remove the pending tick, so the
 * loop stops. onTouchEvent only records state, and the next tick copies it to the scene, which
 * keeps all scene calls on the main Looper. Drawing happens in onDraw after tick's invalidate(),
 * with the scene's RenderHelper.
 */
package jp.belranex.Entry;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.RenderHelper;
import jp.brironor.scene._BaseScene;

/**
 * The game's view. Every BaseActivity.fpsi() ms on the main Looper it hands the touch state to
 * the scene, updates it, switches to the scene it asked for, and redraws.
 */
public class GameSystem extends View implements FunctionalView {
	private final Context _context;
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final RenderHelper _rh = new RenderHelper();
	private final Runnable _tick = new Runnable() {
		public void run() {
			tick();
		}
	};
	private _BaseScene _scene;
	private boolean _booted = false, _running = false;
	private long _runtime = 0;
	// A press not yet handed to the scene, whether the finger is down, and where it was.
	private boolean _pressed = false, _down = false;
	private int _px, _py, _x, _y;

	/** The fourth argument is not used. */
	public GameSystem(Context context, AttributeSet attrs, _BaseScene scene, Object b) {
		super(context, attrs);
		_context = context;
		_scene = scene;
	}

	public void pause() {
		_running = false;
		_handler.removeCallbacks(_tick);
		if (_booted) {
			_scene.scene_pause(_context);
		}
		_pressed = _down = false;
	}

	public void resume() {
		// The early return keeps a second resume() from starting a second chain of ticks.
		if (_running) {
			return;
		}
		_running = true;
		if (_booted) {
			_scene.scene_resume(_context);
		}
		_handler.postDelayed(_tick, BaseActivity.fpsi());
	}

	public void destory() {
		_running = false;
		_handler.removeCallbacks(_tick);
		if (_booted) {
			_booted = false;
			_scene.scene_destroy();
		}
		_rh.clear();
	}

	private void tick() {
		// The scene is booted lazily on the first tick, so a resume() before boot skips
		// scene_resume and the boot calls it here instead.
		if (!_booted) {
			_booted = true;
			_scene.scene_boot(this, _rh);
			_scene.scene_resume(_context);
		}
		// A press since the last tick is reported as 1 at its down point, even if the finger has
		// already lifted. Otherwise the value is 2 while held or 0 with the latest point. Example:
		// a down and up within one frame gives 1 at the down point on this tick, then 0.
		_scene._touch = _pressed ? 1 : _down ? 2 : 0;
		_scene._tx = _pressed ? _px : _x;
		_scene._ty = _pressed ? _py : _y;
		_pressed = false;
		// _runtime counts nominal frame time, not wall clock. With fpsi() at 33, the third tick
		// after a boot passes 99.
		_runtime += BaseActivity.fpsi();
		_scene.scene_update(this, _rh, _runtime);
		_BaseScene next = _scene._changeScene;
		// A change asked for while not running stays in _changeScene and is carried out on the
		// first tick after the next resume().
		if (null != next && _running) {
			_scene._changeScene = null;
			_scene.scene_destroy();
			// The old scene's items are still registered in _rh, so the list is emptied before the
			// next scene boots into it.
			_rh.clear();
			_scene = next;
			_runtime = 0;
			_scene.scene_boot(this, _rh);
			_scene.scene_resume(_context);
		}
		invalidate();
		if (_running) {
			// Removing first means at most one tick stays queued.
			_handler.removeCallbacks(_tick);
			_handler.postDelayed(_tick, BaseActivity.fpsi());
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		GameDisplay gd = GameDisplay.instance();
		c.drawColor(Color.BLACK);
		// Until a GameDisplay exists, only black is drawn.
		if (null == gd) {
			return;
		}
		// Offset, then scale, maps game units to screen pixels. The clip keeps drawing inside the
		// game screen, and the scene's scroll shifts everything after the clip.
		c.translate(gd.ox(), gd.oy());
		c.scale(gd.rg(), gd.rg());
		c.clipRect(0, 0, BaseActivity.gameScreenW(), BaseActivity.gameScreenH());
		c.translate(_scene._scrollx, _scene._scrolly);
		_rh.draw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		GameDisplay gd = GameDisplay.instance();
		// Converts to game units. Unlike onDraw, gd is not checked for null here.
		_x = (int) gd.getHW2GAME_X(e.getX());
		_y = (int) gd.getHW2GAME_Y(e.getY());
		int action = e.getActionMasked();
		if (MotionEvent.ACTION_DOWN == action) {
			_pressed = true;
			_px = _x;
			_py = _y;
		}
		// _down stays true for move and pointer events and turns false only on UP or CANCEL.
		_down = MotionEvent.ACTION_UP != action && MotionEvent.ACTION_CANCEL != action;
		return true;
	}
}
