/*
 * Counts requests per asset path and loads each bitmap once. The last deleteTexture of a path
 * frees it. Loading is skipped while paused and retried by resume() for every counted path that
 * still has no entry. Both instance() and the sprites' bitmap() lookup go through the one static
 * object, so init() empties the same tables everyone reads.
 */
package jp.belranex.TEXTURE;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.MyLogWriter;

/**
 * Asset bitmaps by path, counted per createTexture. A name created while paused or without a
 * context loads on resume(). One object serves every init(), so a kept instance() stays usable.
 */
public class TextureManager {
	private static final TextureManager ONE = new TextureManager();
	private static TextureManager _instance = ONE;

	private final HashMap<String, Integer> _count = new HashMap<String, Integer>();
	// A name with no entry is pending; a null entry is a file that failed to load.
	private final HashMap<String, Bitmap> _tex = new HashMap<String, Bitmap>();
	private boolean _paused = false;

	public static void init() {
		// Resets the single object rather than making a new one, so sprites' bitmap() lookups and
		// old instance() holders see the cleared tables.
		ONE.destory();
		_instance = ONE;
	}

	public static void deinit() {
		// Only clears the handle; until init(), instance() returns null, while bitmap() still
		// reads ONE.
		_instance = null;
	}

	public static TextureManager instance() {
		return _instance;
	}

	static Bitmap bitmap(String path) {
		synchronized (ONE) {
			return ONE._tex.get(path);
		}
	}

	public synchronized void createTexture(String path) {
		if (null == path) {
			return;
		}
		Integer n = _count.get(path);
		// Example: two creates and one delete leave count 1 and keep the bitmap; the second delete
		// removes both entries.
		_count.put(path, null == n ? 1 : n + 1);
		// containsKey is true for a failed load's null entry, so that file is not retried until
		// its count drops to zero.
		if (!_tex.containsKey(path)) {
			load(path);
		}
	}

	public synchronized void deleteTexture(String path) {
		Integer n = _count.get(path);
		if (null != n && 1 < n) {
			_count.put(path, n - 1);
		} else if (null != n) {
			_count.remove(path);
			_tex.remove(path);
		}
	}

	public synchronized boolean chkTexSafe() {
		// True when every counted path has an entry; a failed load's null entry counts as present.
		return _tex.keySet().containsAll(_count.keySet());
	}

	/** GL texture settings; a Canvas has none. */
	public void setTexState(boolean b, float f) {
	}

	public synchronized void pause(Context c) {
		_paused = true;
	}

	public synchronized void resume() {
		_paused = false;
		for (String path : _count.keySet()) {
			if (!_tex.containsKey(path)) {
				load(path);
			}
		}
	}

	public synchronized void destory() {
		_count.clear();
		_tex.clear();
		_paused = false;
	}

	private void load(String path) {
		// Leaves no entry, so resume() loads the path later.
		if (_paused) {
			return;
		}
		try {
			// Probes that the asset exists. A missing file leaves the path pending for resume() to
			// retry, while an IOException is logged and the load still goes ahead.
			InputStream is = BaseActivity.loadFromAssets(path, false);
			if (null == is) {
				return;
			}
			is.close();
		} catch (IOException e) {
			MyLogWriter.expLog(e);
		}
		// Stores whatever loadBitmap returns, null included.
		_tex.put(path, BaseActivity.loadBitmap(path));
	}
}
