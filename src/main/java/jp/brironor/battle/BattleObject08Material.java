/*
 * Puts a still item icon, chosen by number, on a random cell along the edge of an 11-by-11,
 * 64-pixel grid. It is removed once the current hero hits it.
 */
package jp.brironor.battle;

import jp.belranex.TEXTURE.RenderHelper;

public class BattleObject08Material extends BattleObject00 {

	// コンストラクタ
	public BattleObject08Material(final RenderHelper screen) {
		super(screen, 5000);
	}
	
	// それぞれの初期化情報をセットする
	public void set(final int number) {
		_type = number;
		String path = "newgame/mater"+number + ".png";
		
		_visual.path(path).w(60).h(60).zorder(5800);
		int X, Y;
		// number must be positive; the texture path has already been set from it when this throws.
		if(number <= 0) throw new RuntimeException();
		// Half the time X is a random column 0–9 and Y is the top or bottom edge. Since
		// random()*150 < 50, Y is 0 only about one time in three.
		if((int)(Math.random()*100) < 50){
			X = (int)(Math.random()*10);
			if((Math.random()*150)<50) {
				Y = 0;
			}
			else {
				Y = 10;
			}
		}
		else{
			if((Math.random()*100)<50) {
				X = 0;
			}
			else {
				X = 10;
			}
			Y = (int)(Math.random()*10);
		}
		
		// A grid cell maps to pixels, so cell (10, 3) becomes (640, 192); update draws it at _y -
		// _z + 61.
		_x = X*64;
		_y = Y*64;
		_vx = 0;
		_vy = 0;
		_visual.x((int)_x).y((int)_y);
		setBaseScale(1.0f);
		setScale(1);
		setHitScale(1.0f);
	}
	
	@Override public void update(final long now, final int action) {
		super.update(now, action);
		
		final int XX = (int)_x;
		final int YY = (int)(_y - _z + 61.0f);
		_vx = 0;
		_vy = 0;
		_visual.x(XX).y(YY);
	}
	
	// 当たり判定後の処理
	@Override
	public HitReAction hitReAction(final BattleObject00 p, final float hitrot) {
		if( p instanceof BattleObject02Hero) {
			final BattleObject02Hero hero = (BattleObject02Hero)p;
			if( hero.isCurrentHero() ) {
				setDie();
			}
		}
		return null;
	}
}
