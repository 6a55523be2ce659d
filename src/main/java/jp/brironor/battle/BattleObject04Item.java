/*
 * Places a stage item at a random spot on the edge of a grid of 64-pixel cells and keeps it still
 * while drawing it. It is removed when the current hero touches it.
 */
package jp.brironor.battle;

import jp.belranex.TEXTURE.RenderHelper;

public class BattleObject04Item extends BattleObject00 {
	
	//親の生成
	public BattleObject04Item(RenderHelper screen){
		super(screen, 5000);
	}
	
	public void set(int number){
		_type = number;
		
		_visual.path("battle/stageitem"+number+".png");
		
		// A number of zero or less throws, but only after the texture path has been set.
		if (0 < number) {
			
		}else {
			throw new RuntimeException();
		}
		
		 	int posx = 0;
		 	int posy = 0;
		 	
		 	// Half the time the item goes on the top or bottom row (x 0..9, y 0 or 10), otherwise
		 	// on the left or right column; e.g. posx 10, posy 3 gives pixel 640, 192.
		 	if ((int)(Math.random() * 100 ) < 50 ) {
		 		posx = (int)(Math.random() * 10);
		 		if (Math.random() * 100 < 50 ) {
				posy = 0;
		 		} else {
				posy = 10;
		 		}
		 	} else {
		 		if (Math.random() * 100 < 50 ) {
						posx = 0;
				} else {
						posx = 10;
				}
		 		posy = (int)(Math.random() * 10);
		 	}
			 
		 	_x = posx * 64;
			 _y = posy * 64;
			 _vx = 0;
			 _vy = 0;

		_visual.x((int)_x).y((int)_y);
		setBaseScale(1.0f);
		setScale(1.0f);
		setHitScale(1.0f);
		
	}
	
	//更新
	public void update(long now , int action){
		super.update(now , action);
		
		int x =(int)_x ;
		int y =(int)(_y - _z + 61.0f) ;
		
		_vx = 0;
		_vy = 0;

		_visual.x(x).y(y);
	}
	//他のクラスから押し付けられる当たり判定
	public HitReAction hitReAction(final BattleObject00 p, float hitrot){
		
		// Every case returns null, so touching the item causes no damage reaction.
		if (p instanceof BattleObject02Hero) {
			BattleObject02Hero hero = (BattleObject02Hero)p;
			if(hero.isCurrentHero()){
				setDie();
			}
		}
		return null;		
	}


}
