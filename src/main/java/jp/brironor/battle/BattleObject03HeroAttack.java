/*
 * Runs one friend-combo attack object for LIFE frames. set() chooses its size, motion and hit
 * shape by type. update() moves it, fades its alpha to zero and calls setDie() when its frames run
 * out. _hittype records the shape the hit test uses.
 */
package jp.brironor.battle;

import com.selnovo.monsterpinball.Sound;
import com.obvelia.monsterpinball.R;

import jp.belranex.TEXTURE.RenderHelper;

/**
 * A friend combo attack, drawn with the hero's arrow art. Type 1 is a vertical beam, type 2 a
 * blast around the hero, type 3 one of 16 shots flying out, type 4 one line of an X.
 */
public class BattleObject03HeroAttack extends BattleObject00 {

	/** 攻撃が当たるフレーム数 (frames the attack lasts) */
	private static final int LIFE = 40;
	private static final int BEAM_W = 48;
	private static final int BLAST_SIZE = 256;
	private static final int SHOT_SIZE = 48;
	private static final float SHOT_SPEED = 8.0f;
	/** 当たらない形 (a shape hitChk never hits) */
	private static final int NO_HIT = 3;

	protected int _atk_value = 0;
	protected int _hittype = 0;
	protected int _hit_frame = 0;

	public BattleObject03HeroAttack(RenderHelper screen) {
		super(screen, 4000);
	}

	/**
	 * x/y: the hero's getObjectPos(), in screen coordinates.
	 */
	public void set(int type, int x, int y, int rot, int atk) {
		Sound.instance().play(R.raw.attack, false);
		_type = type;
		_atk_value = atk;
		_hit_frame = LIFE;
		_x = x;
		// Removes the 61 px display offset that getObjectPos() added, bringing y back to world
		// coordinates.
		_y = y - 61.0f;
		int w = BEAM_W;
		// The default beam is twice the field height and centred on the hero, so it spans from
		// FIELD_H above the hero to FIELD_H below.
		int h = FIELD_H * 2;
		switch (type) {
		case 1:
			_hittype = 1;
			break;
		case 2:
			_hittype = 0;
			w = h = BLAST_SIZE;
			break;
		case 3:
			_hittype = 0;
			w = h = SHOT_SIZE;
			// Here rot starts along +x and 90 points down, unlike the hero's shot angle: rot 90
			// flies straight down at 8 px a frame.
			_vx = (float)Math.cos(Math.toRadians(rot)) * SHOT_SPEED;
			_vy = (float)Math.sin(Math.toRadians(rot)) * SHOT_SPEED;
			// The art points up, the shot flies along rot.
			rot += 90;
			break;
		case 4:
			// Both diagonals are tested by one object, so only the first line hits.
			_hittype = (rot == 45) ? 2 : NO_HIT;
			break;
		}
		_visual.path("battle/hero" + type + "_arrow.png").w(w).h(h).center(true).rotate(rot);
		setBaseScale(1.0f);
		setScale(1.0f);
		setHitScale(1.0f);
	}

	@Override
	public void update(long now, int action) {
		super.update(now, action);
		_x += _vx;
		_y += _vy;
		// Alpha falls linearly: 255 with 40 frames left, 127 with 20 left, and 6 with 1 left.
		_visual.x((int)_x).y((int)(_y - _z + 61.0f)).alpha(255 * _hit_frame / LIFE);
		if (--_hit_frame <= 0) {
			setDie();
		}
	}
}
