/*
 * A damage number kept as a battle object. set() fixes its value and start point, and each
 * update() redraws it one pixel higher. After LIFE updates it marks itself dead, and its owner
 * must then call destroy() to free both draw items.
 */
package jp.brironor.battle;

import android.graphics.Paint;

import jp.brironor.parts.MyNumber;
import jp.belranex.TEXTURE.RenderHelper;

/**
 * A damage number that floats up from a hit and goes. _x/_y are screen coordinates here.
 */
public class BattleObject01Damage extends BattleObject00 {

	/** 表示フレーム数 (frames shown) */
	private static final int LIFE = 45;

	private MyNumber _number = null;
	private int _damage = 0;
	private int _cnt = 0;

	public BattleObject01Damage(RenderHelper screen) {
		super(screen, 3000);
		// The number is its own draw item at the same zorder, so destroy() below must remove it as
		// well as the base sprite.
		_number = new MyNumber(screen, 3000);
	}

	/**
	 * hittype is unused.
	 */
	public void set(int damage, int hittype, float x, float y) {
		_damage = damage;
		_x = x;
		_y = y;
	}

	@Override
	public void update(long now, int action) {
		super.update(now, action);
		// _cnt is added before the frame is counted, so the number rises from y and ends 44 px
		// higher on the 45th update, when setDie() runs.
		_number.update(_damage, (int)_x, (int)_y - _cnt, 0.7f, false, Paint.Align.CENTER, 2);
		if (LIFE <= ++_cnt) {
			setDie();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		_number.destroy();
	}
}
