/*
 * One draw list per view. Items add themselves in their constructor and leave with destroy().
 * Sorting is deferred: any add or zorder change marks the list unsorted, and the next draw() sorts
 * it once before drawing every item. clear() empties the list when a scene is torn down.
 */
package jp.belranex.TEXTURE;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The draw list of sprites, texts and numbers: a larger zorder is drawn further back, equal
 * zorders in creation order.
 */
public class RenderHelper {
	/** Something the RenderHelper draws; it registers itself when made. */
	public static abstract class Item {
		private final RenderHelper _rh;
		private final long _seq;
		private int _z;
		protected boolean _dead = false;

		protected Item(RenderHelper rh, int zorder) {
			_rh = rh;
			_z = zorder;
			// Locks on rh so the sequence number and the add stay consistent with a draw() in
			// progress, which holds the same lock.
			synchronized (rh) {
				_seq = rh._next++;
				rh._list.add(this);
				rh._sorted = false;
			}
		}

		protected void z(int zorder) {
			if (zorder != _z) {
				_z = zorder;
				// Not locked, but _sorted is volatile, so the next draw() sees the flag and
				// re-sorts.
				_rh._sorted = false;
			}
		}

		public void destroy() {
			// Marks the item dead before removing it, so E2dButton stops reporting hits even while
			// a draw is still running.
			_dead = true;
			synchronized (_rh) {
				_rh._list.remove(this);
			}
		}

		protected abstract void draw(Canvas c);
	}

	private static final Comparator<Item> ORDER = new Comparator<Item>() {
		public int compare(Item a, Item b) {
			// Sorts descending by z: an item at 3000 is drawn before one at 100, so it ends up
			// behind it. Ties go in ascending sequence, so the older item is drawn first.
			return a._z != b._z ? Integer.compare(b._z, a._z) : Long.compare(a._seq, b._seq);
		}
	};

	private final ArrayList<Item> _list = new ArrayList<Item>();
	private long _next = 0;
	private volatile boolean _sorted = true;

	public synchronized void draw(Canvas c) {
		if (!_sorted) {
			_sorted = true;
			Collections.sort(_list, ORDER);
		}
		for (Item item : _list) {
			item.draw(c);
		}
	}

	/**
	 * Drops every item without setting _dead on any of them.
	 */
	public synchronized void clear() {
		_list.clear();
	}
}
