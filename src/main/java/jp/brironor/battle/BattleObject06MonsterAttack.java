/*
 * Fires a monster shot from a given point in a direction of rot degrees at 5 pixels per frame. The
 * shot is removed once it leaves the field margins, stops or touches any hero.
 */
package jp.brironor.battle;

import com.selnovo.monsterpinball.Sound;
import com.obvelia.monsterpinball.R;

import jp.belranex.TEXTURE.RenderHelper;

public class BattleObject06MonsterAttack extends BattleObject00{

	//コンストラク
	public BattleObject06MonsterAttack(RenderHelper screen){
		super(screen, 4000);
	}

	//セットアップ

	public void set(int type , float x , float y , int rot , int atkvalue){
		Sound.instance().play(R.raw.eneattack, false);
		_type = type;
		_x = x;
		_y = y;
		_z = 0;
		this._atkvalue = atkvalue;

		// Degrees become radians; e.g. rot 0 gives vx 5, vy 0, and rot 90 gives vx about 0, vy 5,
		// moving down the screen.
		float r = (float)(rot * Math.PI / 180.0f);
		_vx = (float)Math.cos(r) * 5.0f;
		_vy = (float)Math.sin(r) * 5.0f;
		_vz = 0;

		int drawx =(int)_x ;
		int drawy =(int)(_y - _z + 61.0f);

		_visual.x(drawx).y(drawy).center(true);
		_visual.path("battle/monster_kougeki.png");

		setBaseScale(0.2f);
		setScale(1.0f);
		setHitScale(1.0f);
	}

	//更新
	public void update(long now , int action){
		super.update(now , action);

		_x += _vx;
		_y += _vy;

		int drawx =(int)_x ;
		int drawy =(int)(_y - _z + 61.0f);

		_visual.x(drawx).y(drawy);

		// The shot survives up to 100 pixels beyond the field width and between -100 and 800
		// vertically.
		if(_x < -100 || FIELD_W+100 < _x) setDie();
		if(_y < -100 || 800 < _y) setDie();

		if(isStop()) setDie();
	}

	//他のクラスから押し付けられる当たり判定
	public HitReAction hitReAction(final BattleObject00 p, float hitrot){

		// Any hero ends the shot, not only the current one.
		if (p instanceof BattleObject02Hero) {
				setDie();
		}
		return null;
	}

	protected int _atkvalue = 0;
}
