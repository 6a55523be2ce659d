/*
 * Base of every battle object. It holds one sprite registered at the given zorder, position,
 * velocity and scales, and a unique id. bound() and getObjectPos() relate the sprite's size to the
 * field. update(), hitReAction(), turnInit() and turnEnd() do nothing here for subclasses to
 * override. destroy() must be called to take the sprite out of the draw list.
 */
package jp.brironor.battle;

import android.graphics.Point;

import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;

/**
 * Base of every battle object. _x/_y are world coordinates: the field is FIELD_W x FIELD_H and is
 * drawn 61 px down the screen. The base never moves an object; each subclass moves itself.
 */
public class BattleObject00 {

	/** フィールドの大きさ (field size in world px) */
	protected static final int FIELD_W = 640;
	protected static final int FIELD_H = 729;
	/** これ未満の速さは停止 (speeds below this count as stopped, px per frame) */
	protected static final float STOP_SPEED = 0.1f;

	private static int _next_id = 0;

	protected E2dCharcter _visual = null;
	protected float _x = 0;
	protected float _y = 0;
	protected float _z = 0;
	protected float _vx = 0;
	protected float _vy = 0;
	protected float _vz = 0;
	protected int _type = 0;
	protected int _id = 0;
	protected float _scale = 1.0f;
	protected float _base_scale = 1.0f;
	protected float _hit_scale = 1.0f;
	protected int _basePosOffsetX = 0;
	protected int _basePosOffsetY = 0;
	protected float _baseValue = 0;
	private boolean _live = true;

	public BattleObject00(RenderHelper screen, int zorder) {
		_visual = new E2dCharcter(screen, true);
		_visual.zorder(zorder);
		// Ids start at 1 and count every object made in this process.
		_id = ++_next_id;
		// Random phase in [0, 2π).
		_baseValue = (float)(Math.random() * Math.PI * 2);
	}

	public void update(long now, int action) {
	}

	public HitReAction hitReAction(BattleObject00 other, float hitrot) {
		return null;
	}

	public void turnInit(int turn) {
	}

	public void turnEnd() {
	}

	public boolean isStop() {
		// Compares squared speeds to avoid a square root: vx 0.05 and vy 0.05 give 0.005 < 0.01,
		// so the object counts as stopped.
		return _vx * _vx + _vy * _vy < STOP_SPEED * STOP_SPEED;
	}

	public void setDie() {
		_live = false;
	}

	public boolean live() {
		return _live;
	}

	public void destroy() {
		_visual.destroy();
	}

	public void setScale(float scale) {
		_scale = scale;
		_visual.scalex(_scale * _base_scale).scaley(_scale * _base_scale);
	}

	public void setBaseScale(float scale) {
		_base_scale = scale;
		_visual.scalex(_scale * _base_scale).scaley(_scale * _base_scale);
	}

	public void setHitScale(float scale) {
		_hit_scale = scale;
	}

	/**
	 * Keeps the hit circle inside the field and turns the velocity back from the wall it touched.
	 */
	public void bound() {
		// d is the width after scaling, used on both axes, so the hit area is treated as a square
		// of side d.
		float d = _visual.w() * _scale * _base_scale;
		// Left edge of that square: the centre minus half of d when centred, else the corner
		// itself.
		float x = _x + _basePosOffsetX - (_visual.center() ? d * 0.5f : 0);
		float y = _y + _basePosOffsetY - (_visual.center() ? d * 0.5f : 0);
		if (x < 0) {
			_x -= x;
			_vx = Math.abs(_vx);
		}
		// Example: d 80 and left edge 600 reach 680 > 640, so _x moves 40 back and vx turns
		// negative. Velocity signs are set, never flipped, so repeated calls stay stable.
		if (FIELD_W < x + d) {
			_x -= x + d - FIELD_W;
			_vx = -Math.abs(_vx);
		}
		if (y < 0) {
			_y -= y;
			_vy = Math.abs(_vy);
		}
		if (FIELD_H < y + d) {
			_y -= y + d - FIELD_H;
			_vy = -Math.abs(_vy);
		}
	}

	/**
	 * Centre of the hit circle in world coordinates, as BattleManager.hitChk takes it.
	 */
	public Point getObjectPos() {
		// A centred sprite's _x is already its centre; otherwise half the scaled width is added to
		// reach it.
		float r = _visual.center() ? 0 : _visual.w() * _scale * _base_scale * 0.5f;
		return new Point((int)(_x + _basePosOffsetX + r), (int)(_y + _basePosOffsetY + r));
	}

	/**
	 * pos holds x*div + y: the top-left corner in world px.
	 */
	public void setStartPos(int pos, int div) {
		// Example: pos 12345 with div 1000 gives x 12 and y 345; y must be less than div.
		_x = pos / div;
		_y = pos % div;
	}
}
