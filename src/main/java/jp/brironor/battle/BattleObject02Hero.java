/*
 * Drives one hero marble. set() reads its turn number and attack from a unit row and a level row.
 * update() moves it each frame with friction, and shoot() launches it. hitReAction() either takes
 * monster damage out of the shared _StageState hp or arms a friend combo. turnInit() decides which
 * hero is current, and a bump from that hero sets _attackFlg, which stays set until
 * resetAttackFlg() is called, so the caller reads attackFlg() and then clears it. flage is read
 * only in set(), so it must already hold its value when the heroes are set.
 */
package jp.brironor.battle;

import android.graphics.Point;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.obvelia.monsterpinball.R;

import jp.brironor.script.Data02Herolv;
import jp.brironor.script.Data05UnitStage;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;

/**
 * One of the party's marbles. A unit row names it "H1".."H4" (the number is its turn) and places
 * its centre. Every hero rolls, slows down and bounces off the walls; only the current one is shot.
 */
public class BattleObject02Hero extends BattleObject00 {

	/** 1: 超级弹珠 (super marble), set before a super relive; the heroes then pierce monsters */
	public static int flage = 0;

	/** 表示の大きさ (drawn size, px) */
	private static final int HERO_SIZE = 64;
	/** 発射の速さ (px per frame per unit of power) */
	private static final float SHOT_SPEED = 5.0f;
	/**
	 * Cap on the shot speed before the boost: power 10 gives 50, which is clipped to 40, so every
	 * power above 8 shoots alike.
	 */
	private static final float MAX_SPEED = 40.0f;
	/** 速さアイテムの倍率 (speed item multiplier) */
	private static final float SPEED_BOOST = 3.0f;
	/** 毎フレームの減速 (velocity kept per frame) */
	private static final float FRICTION = 0.98f;

	/**
	 * Stays 1 when no level row is given or the type is outside 1..4.
	 */
	protected int _atk = 1;
	protected int _attackType = 0;
	private boolean _current = false;
	private boolean _attackFlg = false;
	private boolean _combo = false;

	public BattleObject02Hero(RenderHelper screen) {
		super(screen, 5000);
	}

	public void set(Data05UnitStage unit, Data02Herolv hl) {
		// Drops the first character, so "H3" gives 3; a type with no digits after its first
		// character throws NumberFormatException.
		_type = Integer.parseInt(unit.type.substring(1));
		if (hl != null) {
			switch (_type) {
			case 1: _atk = hl.h1attack; break;
			case 2: _atk = hl.h2attack; break;
			case 3: _atk = hl.h3attack; break;
			case 4: _atk = hl.h4attack; break;
			}
		}
		// Copied once here, so changing flage later does not reach heroes that are already set.
		_attackType = flage;
		_visual.path("battle/hero" + _type + "_b_mini.png").w(HERO_SIZE).h(HERO_SIZE).center(true);
		setBaseScale(1.0f);
		setScale(1.0f);
		setHitScale(1.0f);
		setStartPos(unit.pos, 1000);
	}

	@Override
	public void update(long now, int action) {
		super.update(now, action);
		// Position moves with the old speed first, then the speed decays; at 0.98 per frame a shot
		// keeps about 13% of its speed after 100 frames (0.98^100 ≈ 0.133).
		_x += _vx;
		_y += _vy;
		_vx *= FRICTION;
		_vy *= FRICTION;
		// Once isStop() reports true, both speeds are zeroed so the marble halts instead of
		// creeping on.
		if (isStop()) {
			_vx = 0;
			_vy = 0;
		}
		bound();
		// The sprite is drawn 61 px below the world y and raised by _z; getObjectPos() adds the
		// same offset, so the arrow and the sprite line up.
		_visual.x((int)_x).y((int)(_y - _z + 61.0f));
	}

	public void shoot(float power, float rot) {
		// Power 4 gives 20 px a frame; with the speed item that becomes 60, so the boost can go
		// past MAX_SPEED.
		float speed = Math.min(power * SHOT_SPEED, MAX_SPEED);
		if (_StageState._do_speed_turn) {
			speed *= SPEED_BOOST;
		}
		double r = Math.toRadians(rot);
		// rot is in degrees clockwise from straight up: 0 gives (0, -speed), which moves up the
		// screen, and 90 gives (speed, 0), which moves right.
		_vx = (float)(Math.sin(r) * speed);
		_vy = (float)(-Math.cos(r) * speed);
		Sound.instance().play(R.raw.shoot, false);
		// The guide's shot steps (5 and 21) end with the shot, and their overlay goes.
		_PlayerData p = _PlayerData.instance();
		if (Global._isGuide && (5 == p._guideID || 21 == p._guideID)) {
			p._guideID++;
			for (E2dCharcter e : new E2dCharcter[] { BattleBackground.guideBg, BattleBackground.guideCircle, BattleBackground.guideDialog,
					BattleBackground.guideJiantou, BattleBackground.guideTempShousi }) {
				// Any overlay part may be null, so each is checked before destroy().
				if (null != e) {
					e.destroy();
				}
			}
			if (null != BattleBackground.guideText) {
				BattleBackground.guideText.destroy();
			}
		}
	}

	@Override
	public HitReAction hitReAction(final BattleObject00 p, float hitrot) {
		if (p instanceof BattleObject06MonsterAttack) {
			// The damage comes from the attack object's own value, not from this hero's stats.
			int atk = ((BattleObject06MonsterAttack)p)._atkvalue;
			// 防御中は半分 (halved while the defence item works)
			if (_StageState._do_def_turn) {
				// Integer halving rounds down: 7 becomes 3.
				atk /= 2;
			}
			// The hp is shared by the whole party and is not clamped here, so it can go below
			// zero.
			_StageState._hero_hp -= atk;
			Sound.instance().play(R.raw.damage, false);
		}
		// 友情コンボ: a friend bumped by the current hero attacks, once a turn.
		if (p instanceof BattleObject02Hero && ((BattleObject02Hero)p).isCurrentHero() && !_current && !_combo) {
			// _combo is cleared only by turnInit(), while _attackFlg is cleared only by
			// resetAttackFlg(), so the two can be out of step.
			_combo = true;
			_attackFlg = true;
		}
		// Returns null on every path, so a caller never gets a HitReAction from a hero.
		return null;
	}

	@Override
	public void turnInit(int turn) {
		super.turnInit(turn);
		// turn is matched against the type number, so the hero placed as "H2" is current on turn
		// 2.
		_current = (_type == turn);
		_combo = false;
	}

	public boolean isCurrentHero() {
		return _current;
	}

	public boolean attackFlg() {
		return _attackFlg;
	}

	public void resetAttackFlg() {
		_attackFlg = false;
	}

	/**
	 * Centre in screen coordinates: the aiming arrow is drawn there, and HeroAttack takes it.
	 */
	@Override
	public Point getObjectPos() {
		Point p = super.getObjectPos();
		// Adds the same offset that update() uses for the sprite to the Point from super, and
		// returns that Point.
		p.y += 61 - (int)_z;
		return p;
	}
}
