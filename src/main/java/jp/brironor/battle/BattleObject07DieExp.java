/*
 * Plays a monster's vanishing effect. set places the sprite and resets the counter and opacity.
 * Each update then steps through four frame images, fading and shrinking the sprite until setDie
 * is called.
 */
package jp.brironor.battle;

import jp.belranex.TEXTURE.RenderHelper;

public class BattleObject07DieExp extends BattleObject00 {

	private float _alpha;
	private int _anime;
	// コンストラクタ
	public BattleObject07DieExp(final RenderHelper screen) {
		super(screen, 4000);
		_alpha = 0.0f;
		_anime = 0;
	}
	
	// それぞれの初期化情報をセットする
	public void set(final float x, final float y, final int worldshake) {
		// 共通情報のセット
		_StageState._world_shake = worldshake;
		_type	= 1;
		_x = x;
		_y = y;
		_z = 0;
		_vx = 0;
		_vy = 0;
		_vz = 0;
		_alpha = 1.0f;
		
		int XX = (int)_x;
		int YY = (int)(_y - _z + 61.0f);
		_visual.x(XX).y(YY).center(true);
		
		_visual.path("battle/monster_syoumetsu1.png");


		
		// 共通情報のセット
		_alpha = 1.0f;
		setBaseScale(1.0f);
		setScale(3);
		setHitScale(1.0f);
		
		_anime = 0;
	}
	
	

	@Override public void update(final long now, final int action) {
		super.update(now, action);
		
		int XX = (int)_x;
		int YY = (int)(_y - _z + 61.0f);
		_visual.x(XX).y(YY);
		_visual.alpha((int)(255.0f * _alpha));
		_visual.scalex(_alpha + 0.5f).scaley(_alpha + 0.5f);
		_anime++;
		// The frame advances every 5 updates: _anime 1–4 gives frame 1, 5–9 gives frame 2, and
		// 15–19 gives frame 4; from _anime 20 on the last image stays.
		final int frame = _anime / 5 + 1;
		// 5フレームごとに消滅画像を切り替える
		if(frame <= 4) {
			_visual.path("battle/monster_syoumetsu"+frame+".png");
		}
		if(2 <= frame) {
			// Fading starts at _anime 5 and drops 0.03 per update, so alpha reaches 0 after about
			// 34 updates. Scale follows alpha + 0.5, shrinking from 1.5 toward 0.5.
			_alpha -= 0.03f;
			if(_alpha <= 0.0f) {
				_alpha = 0.0f;
				setDie();
			}
		}
	}
}
