/*
 * Runs one enemy or block on the battle field. set reads a stage unit, picks its hp and attack
 * from the relive state, from BattleBackground.carbonflage or from the unit script, and loads its
 * attribute table. Each turn countDown lowers the attack counter; when it runs out, update plays a
 * short hop and raises attackFlg, which stays up until resetAttackFlg is called. hitReAction turns
 * hero and hero-attack contacts into damage, with a per-hitter cooldown kept in _hit_list and
 * cleared by turnInit and turnEnd. update also draws the counter, the gauge or weak-point icon and
 * the shadow, and plays the death steps through _endStep.
 */
package jp.brironor.battle;

import android.graphics.Paint;
import android.util.SparseIntArray;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._DEFINE;
import com.selnovo.monsterpinball._PlayerData;
import com.obvelia.monsterpinball.R;

import jp.brironor.carbon.CarbonSceneRelive;
import jp.brironor.carbon.SucessGuan;
import jp.brironor.parts.MyNumber;
import jp.brironor.script.Data00Basic;
import jp.brironor.script.Data01Enemy;
import jp.brironor.script.Data05UnitStage;
import jp.belranex.LIB.CORE.MyLogWriter;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

public class BattleObject05Monster extends BattleObject00{

	//ベースの大きさと当たり判定の比率を表す定数
		private static final float[] baseScaleList = new float[]{
	    0.1f, 0.1f, 0.1f,0.1f,
	    0.1f, 0.1f, 0.1f,0.1f,
	    0.1f, 0.1f, 0.1f,0.1f,
	    0.1f, 0.1f, 0.1f,0.1f,
	    0.1f, 0.1f, 0.1f,0.1f,
	    0.1f, 0.1f, 0.1f,0.1f,
	    0.1f, 0.1f, 0.1f,0.1f,
	    0.1f, 0.1f, 0.1f,0.1f,
	    0.1f, 0.1f, 0.1f,0.1f,
	    0.1f, 0.1f, 0.1f,0.1f,
	    0.1f, 0.1f, 0.1f,0.1f,
	    0.1f,
	  };

		private static final float hitScaleRatio = 0.90f;
		/**
		 * Hit scale per unit, indexed by _type minus one like baseScaleList, and multiplied by
		 * hitScaleRatio, so 0.7 becomes 0.63.
		 */
		private static final float[] hitScaleList = new float[]{
	    0.7f, 0.7f, 0.7f,0.7f,
	    0.7f, 0.7f, 0.7f,0.7f,
	    0.7f, 0.7f, 0.7f,0.7f,
	    0.7f, 0.7f, 0.7f,0.7f,
	    0.7f, 0.7f, 0.7f,0.7f,
	    0.7f, 0.7f, 0.7f,0.7f,
	    0.7f, 0.7f, 0.7f,0.7f,
	    0.7f, 0.7f, 0.7f,0.7f,
	    0.7f, 0.7f, 0.7f,0.7f,
	    0.7f, 0.7f, 0.7f,0.7f,
	    0.7f, 0.7f, 0.7f,0.7f,
	    0.7f,
	  };

	
		//コンストラクタ
		public BattleObject05Monster(RenderHelper screen) {
			super(screen, 5000);
			
			//プレイヤーデータのインスタンスを取得
			 playerData = _PlayerData.instance();
			 
			 //zokuseiの値を使用可能にする
				_zokusei = new int[5];
			//virtualCarbonHp,virtualCarbonAtv初期化
				virtualCarbonHp = 0;
				virtualCarbonHpp = 0;
				virtualCarbonAtv = 0;
				virtualCarbonAtvv = 0;
			
			//ヒット済みリスト
			_hit_list = new SparseIntArray();

			//情報を表示するベース
			_info = new E2dCharcter(screen,false);
			_info.path("battle/ato.png");
			_info.zorder(3000);
			//HPゲージ
			_gage = new E2dCharcter(screen,false);
			_gage.path("battle/monster_meter.png");
			_gage.zorder(4100);
			_gage_full = new E2dCharcter(screen,false);
			_gage_full.path("battle/monster_meter2.png");
			_gage_full.zorder(4000);

			//弱点アイコン
			_week_point = new E2dCharcter(screen,false);
			_week_point.path("battle/icon_weekpoint.png");
			_week_point.zorder(4000);

			//カウンター
			_count_visual = new MyNumber(screen,4000);
			
			//影
			_shadow = new E2dCharcter(screen,false);
			// update gives the shadow the monster's own texture each frame.
			_shadow.path("");//初期設定無し
			_shadow.zorder(9500);
			
			//数値セット
			int bos_hp = SucessGuan.hero_hp;
			int bos_atk = SucessGuan.hero_attack;
			float bos_diff = SucessGuan.diff_ceo;
			
			// Derived from the stage hero stats: hero_hp 1000, hero_attack 200 and diff_ceo 0.5
			// give hp 1000*1.5/2.5 = 600 and attack 200*1.5/100 + 1 = 4; the non-boss values use
			// integer division, 600/14 + 1 = 43 and 4/10 + 1 = 1.
			virtualCarbonHp = Math.round(((bos_hp * (1+bos_diff))/2.5f));
			virtualCarbonHpp = Math.round(virtualCarbonHp/14)+ 1;
			virtualCarbonAtv = Math.round(bos_atk * (1+bos_diff) / 100.0f) + 1;
			virtualCarbonAtvv = Math.round(virtualCarbonAtv/10)+ 1;

		}

		//破棄
		public void destroy(){
			super.destroy();

			if  (null != _info) {
				_info.destroy();
				_info = null;
			}
			if  (null != _week_point) {
				_week_point.destroy();
				_week_point = null;
			}
			if  (null != _gage) {
				_gage.destroy();
				_gage = null;
			}
			if  (null != _gage_full) {
				_gage_full.destroy();
				_gage_full = null;
			}
			if  (null != _count_visual) {
				_count_visual.destroy();
				_count_visual = null;
			}
			if  (null != _shadow) {
				_shadow.destroy();
				_shadow = null;
			}
		}

		

		//ステージのユニットセットアップ
		public void set(final Data05UnitStage _unit_script,int _stage_type){
			// If type does not parse it stays -1, so neither texture branch below runs.
			_type = -1;//failed
			try {
				 _type = Integer.parseInt(_unit_script.type);
				} catch (Exception e) {
					MyLogWriter.expLog(e);
				}

			// Type 0 is a block drawn with the stage background's block texture; countDown and
			// hitReAction skip it.
			if(_type == 0){
				_visual.path("battle/bg_battle"+_stage_type+"_block.png");
				setHitScale(1.0f);
				setBaseScale(baseScaleList[0]);
				setScale(_unit_script.size);
			}
			// Types 1 and up map to _DEFINE.pathlist[_type - 1]; the texture is created before the
			// path is given to the visual.
			if(0 <= _type -1 && (_type -1) < _DEFINE.pathlist.length ){
				
				TextureManager _textureManager = TextureManager.instance();
				_textureManager.createTexture(_DEFINE.pathlist[_type-1]);
				_visual.path(_DEFINE.pathlist[_type-1]);
				setHitScale(hitScaleList[_type-1]*hitScaleRatio);
				setBaseScale(baseScaleList[_type-1]);
				setScale(_unit_script.size);
			}
			setStartPos(_unit_script.pos,1000);
			
			
			// Offsets recenter the scaled sprite: with _base_scale at 0.1 and _scale 1, baseOffset
			// is -32 and each self offset is 32, so both sums are 0.
			int baseOffset = (int)(-1 * 640.0f * _base_scale * _scale * 0.5f);

			int selfOffset = (int) ( 0.5f * 64.0f * _scale);//自身のスケール補正

			int selfOffsetY = (int) ( 0.5f * 64.0f * _scale);

			this._basePosOffsetX = baseOffset + selfOffset;
			this._basePosOffsetY = baseOffset + selfOffsetY;
			
			_boss_flg = (_unit_script.week != 0);
			// Hp comes from one of three sources, checked in order: relive, then
			// BattleBackground.carbonflage, then the unit script; e.g. a stored boss_hp of 1000
			// relives with _hp and _hp1 at 700.
			if (BattleBackground.reliveflage == true) {
				// Relive starts at 70% of the stored boss hp, and the gauge's _hp1 with it.
				_hp = (int)(playerData.boss_hp * 0.7f);
				_hp1 = _hp;
				_hpmax = _unit_script.hp;
				_count = 1;
				_atkMin = _unit_script.atkMin;
				_atkMax = _unit_script.atkMax;
			} else {
				// Here a boss (nonzero week) gets the large virtual values and any other unit the
				// small ones; atkMin is half of atkMax by integer division, so 4 gives 2 and 1
				// gives 0.
				if (BattleBackground.carbonflage == true) {
						if (boss_flg() != false) {
							// After a relive only _hp carries over the stored boss hp; _hp1 and
							// _hpmax restart from the virtual value, so the gauge is drawn against
							// a fresh total.
							if (CarbonSceneRelive.relive_flage == true) {
								_hp = playerData.boss_hp;
								_hp1 = virtualCarbonHp;
								_hpmax = _hp1;
								_atkMax = virtualCarbonAtv;
								_atkMin = virtualCarbonAtv / 2;
							} else {
								_hp = virtualCarbonHp;
								_hp1 = virtualCarbonHp;
								_hpmax = _hp1;
								_atkMax = virtualCarbonAtv;
								_atkMin = virtualCarbonAtv / 2;
							}
						
						} else {
							_hp = virtualCarbonHpp;
							_hp1 = virtualCarbonHpp;
							_hpmax = _hp1;
							_atkMax = virtualCarbonAtvv;
							_atkMin = virtualCarbonAtvv / 2;
						}

				} else {
					_hp = _unit_script.hp;
					_hp1 = _unit_script.hp;
					_hpmax = _hp1;
					_atkMin = _unit_script.atkMin;
					_atkMax = _unit_script.atkMax;
				}
			}
			
			_week_rot = _unit_script.week;
			// Applied after every branch, so the turn counter starts from atkTurn1 and later
			// reloads from atkTurn2.
			_count = _unit_script.atkTurn1;
			_atkTurn = _unit_script.atkTurn2;

			_info.path("battle/ato.png");
			
			_endStep = 0;
			
			
			{
				// Copies the attribute codes for hero types 1 to 4 into slots 1 to 4; slot 0 is
				// never filled. If the script is not a Data01Enemy the table keeps its earlier
				// values.
				Data00Basic script = Global._enemyScript.getNumberScriptData(_type); 
				
				if(script instanceof Data01Enemy){
					Data01Enemy enemy = (Data01Enemy)script;
					_zokusei[1] = 	enemy.hero1;
					_zokusei[2] = 	enemy.hero2;
					_zokusei[3] = 	enemy.hero3;
					_zokusei[4] = 	enemy.hero4;
				}
			}
		

		}
		

/** リバイブ後に使うターンカウント  */
public static int count_relive = 0;

 //行動線　ターンを数える
public void countDown(){
	// Only units with a positive type count down; e.g. _count 2: the first call leaves 1, the
	// second reaches 0, reloads _atkTurn and arms the hop that update plays.
	if(0 < _type){
		// The shared static keeps the counter before each decrement; the battle copies it into the
		// player data when the party falls.
		count_relive = _count;

		if(--_count <= 0){
			_count = _atkTurn;
			_atkStep = 1;
			}
		} 
	}

/** 攻撃ステップを有効化 [0 :無効,1 :有効]  */
private int _atkStep = 0;

//攻撃ステップを有効化
public boolean isAtkStep(){
	return (1 <= _atkStep);
	}
/** 攻撃判定を有効化 [false,true]  */
private boolean _attackFlg = false;
private boolean _boss_flg = false;
private int _week_rot_local = 0;

public boolean attackFlg(){
	 // Once the death sequence has begun, the attack flag reads false.
	 return _endStep != 0 ? false : _attackFlg;
	 }
public boolean isDieStep(){
	 // Steps 1 and 2 are the death animation; 99 marks a finished unit.
	 return (1 <= _endStep && _endStep < 99);
	 }
// 攻撃判定を再設定（必ず一回は呼び出すこと）
public void resetAttackFlg(){
	_attackFlg = false;
	}
public boolean boss_flg(){
	 return _boss_flg;
	 }
	//体を震わせるカウンター
protected int _hit_shake = 0;

//他のクラスに対して行う当たり判定
public HitReAction hitReAction(final BattleObject00 p, float hitrot){
	// Blocks take no damage. Damage comes only from the current hero's _atk or a hero attack's
	// _atk_value; with atk 0 no reaction is returned.
	if(_type == 0) return null;
	int atk = 0;
	int type = 0;
	if (p instanceof BattleObject02Hero) {
		final BattleObject02Hero hero = (BattleObject02Hero)p;
		if(hero.isCurrentHero()){
			atk = hero._atk;
			type = hero._type;
		}

	}
	if (p instanceof BattleObject03HeroAttack) {
		final BattleObject03HeroAttack hero = (BattleObject03HeroAttack)p;
		atk = hero._atk_value;
		type = hero._type;
	}
	if(atk != 0){
		final int hitid = p._id;
		// Each contact refreshes the hitter's entry to 2 and update lowers it by one per frame; a
		// missing id reads as 0. A contact is ignored while the old value is 1 or more, so the
		// same hitter counts again only after its entry has run down to 0 or a turn reset.
		Integer temp = _hit_list.get(hitid);
		_hit_list.put(hitid, 2);
		
		if(temp != null && 1 <= temp ){
			return null;
		}
		int zokusei = _zokusei[type];
		 _hit_shake = 15;
		 // The weak point is hit when the gap between _week_rot and hitrot, folded into -180..180,
		 // is within _week_limit; e.g. 90 and 120 give -30, then 330 after the loop and mod, then
		 // -30 again: a weak hit.
		 if(_week_rot != 0){
					float rot = _week_rot - hitrot;
					for ( ; rot <= 0 ; rot+=360.0f ) {
					}
					rot %= 360.0f;
					rot = (180.0f <= rot) ? rot - 360.0f : rot;
					if (( -1 * _week_limit <= rot) &&
						( rot <= _week_limit)) {
						 zokusei = 99;
						switch(_StageState._do_week_beishu){
							case 2	: atk *= 2;	break;
							case 3	: atk *= 3;	break;
							case 4	: atk *= 4;	break;
						}
					}
						
				}
		 
		 // Multipliers stack with truncation; e.g. a weak x2 on 100 gives 200, _do_now_atk gives
		 // 300 and _do_atk_turn gives 600.
		 if(_StageState._do_now_atk){
			 atk = (int)(atk * 1.5f);
		 }
		 if(_StageState._do_atk_turn){
			 atk = atk * 2;
		 }
		 
		 // The attribute code scales damage: 1 doubles, 2 gives 1.5x, 3 and 99 leave it, 4 halves,
		 // 5 gives 0.3x; any other code, including an unfilled 0, makes the hit do 0 and report
		 // hittype 0.
		 switch(zokusei){
		 case 1			:	atk = atk * 2;			break;
		 case 2			:	atk = (int)(atk * 1.5);	break;
		 case 3			:									break;
		 case 4			:	atk = (int)(atk * 0.5);	break;
		 case 5			:	atk = (int)(atk * 0.3);	break;
		 case 99			:									break;
		 default:
			atk = 0;
		 	zokusei = 0;
		 	
		 }
		// Hp is not clamped here; update sees zero or below and starts the death steps.
		_hp -= atk;
		_hp1 -= atk;
		 
		_dmg_color_cnt = 30;
		final HitReAction re = new HitReAction();
		re.damage = atk;
		re.hittype = zokusei;
		// The damage popup lands near the scaled sprite center, jittered by up to 50 pixels each
		// way.
		re.x = _visual.x() + _visual.w() * _visual.scalex() * 0.5f + (int)(Math.random()*100 - 50);
		re.y = _visual.y() + _visual.h() * _visual.scaley() * 0.5f + (int)(Math.random()*100 - 50);
		return re;

	}
	return null;		
}

	//1ターン初期化
	public void turnInit(int turn){
		super.turnInit(turn);
		
		//モンスターの揺れをリセット
		_hit_shake = 0;

		//ヒット済みリストもリセット
		_hit_list.clear();
	}
	//1ターン終了初期化
	public void turnEnd(){
		super.turnEnd();
		
		_hit_shake = 0;
		_hit_list.clear();
		
	}

	/**
	 * 定期的なダメージ処理
	 */
	public void damage(){
		// Removes 1% of max hp, at least 1: hpmax 250 loses 2, hpmax 50 loses 1.
		int sub = _hpmax / 100;
		if (sub <= 1 ) {
			sub =1;
		}
		_hp -= sub;
		_hp1 -= sub;
		if (_hp <= 0) {
			_hp = 0;
		}
		if (_hp1 < 0 ) {
			_hp1 =0;
		}
	}
	/** ＨＰ(現在値)  */
	public int _hp = 0;
	/** ＨＰ(換算後)  */
	public int _hp1 = 0;
	/** ＨＰ(最大値)  */
	public int _hpmax = 0;
/**ATK(Min)  */
	protected int _atkMin = 0;
	/** ATK(Max)  */
	protected int _atkMax = 0;
	/** ダメージ色を表示するカウンタ */
	protected int _dmg_color_cnt = 0;
	/** モンスター情報 */
	private E2dCharcter _info = null;
	private E2dCharcter _gage = null;
	private E2dCharcter _gage_full = null;
	/** weekpointを管理 */
	private E2dCharcter _week_point = null;
	protected SparseIntArray _hit_list = null;
	/**影用*/
	private E2dCharcter _shadow = null;

	//更新
	public void update(long now , int action){
		super.update(now , action);

		int shakeX = 0;
		int shakeY = 0;
		if(1 <= _hit_shake){
			_hit_shake--;
			shakeX = (int)(Math.random()*10 - 5);
			shakeY = (int)(Math.random()*10 - 5);
		}
		for(int ii = 0 ; ii < _hit_list.size() ; ii++){
			int id = _hit_list.keyAt(ii);
			Integer data = _hit_list.get(id);
			if(1 <= data){
				data--;
				_hit_list.put(id, data);
			}
		}
		// A hit tints the sprite red for 30 frames.
		if(1 <= _dmg_color_cnt){
			_dmg_color_cnt--;
			_visual.R(255).G(0).B(0);
		}else{
			_visual.R(255).G(255).B(255);
		}
		

		//攻撃を処理する
		if(1 <= _atkStep){
			// Attack hop: step 1 launches with vz 3, step 2 waits for the landing check while the
			// action branches below move _z, and step 3 raises _attackFlg.
			if(1 == _atkStep){
				_atkStep = 2;
				_vz = 3.0f;
			}
			if(2 == _atkStep){
				if(_z + _vz <= 0){
				_z = 0;//着地
				_vz = 0;//ふわふわしない
				_atkStep = 3;
			}
			}
			if(3 == _atkStep){
				_atkStep = 0;
				_attackFlg = true;
			}

		}
		float range = 0;
		
		if(_type != 0){
			// An idle bob of up to 3 pixels, phased by _baseValue; blocks do not bob.
			range = (float)Math.sin(_baseValue + now/1000.0f)*3.0f;
		}
		
		
		int x =(int)_x + shakeX + _basePosOffsetX ;
		// Screen y is lifted by the height _z and the bob; the 61 offset matches the item and
		// attack objects.
		int y =(int)(_y + shakeY + _basePosOffsetY - _z - range + 61.0f) ;
		
		if(_endStep == 0){
			//0ならば
				if(_hp <= 0){
				// Runs once, since _endStep leaves 0: it plays the vanish sound and counts the
				// kill by _type unless BattleBackground.carbonflage is set.
				_hp = 0;
				_endStep = 1;
				Sound.instance().play(R.raw.shometu, false);
				//撃破数を1あげる
				if(BattleBackground.carbonflage == false){
				_PlayerData.instance()._monster_die[_type]++;
				}
				_endCnt = 0;
				_endScalex = 1;
				_endScaley = 1;
				_endAlpha = 1.0f;
			}
			// Action 1 eases the height 10% toward the floor each frame; actions 2 and 3 add
			// gravity of 0.1 per frame and snap to the floor.
			if(1 == action){//立ってるアニメーションのぷよぷよ
				_visual.x( x ).y( y );
				_z *= 0.9f;//体の上下
				bound();
			}
			if(2 == action){//床
				_z += _vz;
				_vz -= 0.1f;
				if(_z + _vz <= 0){
					_z = 0;//着地
					_vz = 0;//ふわふわしない
				}
				_vx = 0;
				_vy = 0;
				_hit_shake = 0;
				_visual.x( x ).y( y );
				bound();
			}
			if(3 == action){//空中
				_z += _vz;
				_vz -= 0.1f;
				if(_z + _vz <= 0){
					_z = 0;//着地
					_vz = 0;//ふわふわしない
				}
				_vx = 0;
				_vy = 0;
				_visual.x( x ).y( y );
				bound();
			}
			if(_type > 0){
				
				int wa = (int)(_visual.w() * _scale * _base_scale * 0.5f);
				int ko =  (int)(_visual.h() * _scale * _base_scale * 0.7f);
				int infoX = (int)(x - 42.5f + wa);
				int infoY = (int)(y + 10.0f + ko);
				
				int countX = (int)(x + 27.5f + wa);
				int countY = (int)(y + 37.5f + ko);
				
				_info.x(infoX).y(infoY)
				.visible(true).scalex(0.5f).scaley(0.5f);
				
				_count_visual.update(_count , countX , countY , 0.5f , false , Paint.Align.CENTER , 1);
				
				//弱点表示の赤いやつ、HPゲージを表示
				int gaugeX = (int)(x + wa);
				int gaugeY = (int)((y + 65 + ko)) ;
				// A unit with a weak point shows the spinning icon instead of the hp gauge; the
				// icon sits on a circle around the center at _week_rot + 270 degrees, e.g. 90
				// gives 360, to the right.
				if(_week_rot != 0){
					_week_rot_local += 5;
					float r = _visual.w() * _scale * _base_scale * 0.5f;
					float a = (float)(Math.PI * (_week_rot + 270) / 180.0f);
					float weekPointX = (float)(x + r + Math.cos(a) * r * _hit_scale * 0.8f);
					float weekPointY = (float)(y + r + Math.sin(a) * r * _hit_scale * 0.8f);
					
					_week_point.x((int)weekPointX).y((int)weekPointY);
					_week_point.visible(true).center(true);
					_week_point.rotate(_week_rot_local % 360);
					_week_point.alpha(_week_rot_local % 255);
					
				}else{
					_week_point.visible(false);
					_gage.center(true).x(gaugeX).y(gaugeY).visible(true).scalex(0.75f).scaley(0.75f);
					// The gauge width is _hp1 over _hpmax, so 300 of 600 shows half.
					_gage_full.texCut(0, 0, 1.0f*_hp1 / _hpmax, 1);
					_gage_full.center(true).x(gaugeX).y(gaugeY).visible(true).scalex(0.75f).scaley(0.75f);
				}
			}
		}
		// Death step 1: each frame x scale eases 10% toward 0, y scale toward 2 and alpha toward
		// 0, so after one frame they read 0.9, 1.1, 0.9; after 20 frames step 2 waits 20 more,
		// then step 99 removes the unit.
		if(1 == _endStep){
			_vx = 0;
			_vy = 0;
			
			_endScalex += (0.0f - _endScalex)*0.1f;
			_endScaley += (2.0f - _endScaley)*0.1f;
			_endAlpha += (0.0f - _endAlpha)*0.1f;
			
			float scalex = _endScalex * _scale * _base_scale;
			float scaley = _endScaley * _scale * _base_scale;
			float sw = _visual.w() * _scale * _base_scale;
			float sh = _visual.h() * _scale * _base_scale;
			float ox = (sw - _visual.w() * scalex) * 0.5f;
			float oy = (sh - _visual.h() * scalex);
			
			_visual.scalex(scalex).scaley(scaley);
			_visual.x((int)(x + ox)).y((int)(y - oy));
			_visual.alpha(((int)(_endAlpha * 255.0f)));
			
			_info.visible(false);
			_gage.visible(false);
			_gage_full.visible(false);
			_week_point.visible(false);

			bound();
			//カウンタを進める
			if(20 <= ++_endCnt){
				_endCnt = 0;
				_endStep = 2;
			}
		}
		if(2 == _endStep){
			//カウンタを進める
			if(20 <= ++_endCnt){
				_endCnt = 0;
				_endStep = 99;
				setDie();
			}
		}

		// The shadow reuses the sprite texture, tinted black at alpha 100 and half height,
		// centered at the sprite's bottom edge.
		if(_endStep == 0){
			int sw = (int)(_visual.w() * _scale * _base_scale) ;
			int sh = (int)(_visual.h() * _scale * _base_scale);
			
			float px = (_x + (sw * 0.5f) + _basePosOffsetX);
			float py = (_y + (sh * 1.0f) + _basePosOffsetY);
			
			_shadow.visible(true);
			_shadow.center(true);
			_shadow.path(_visual.path()).zorder(9500);
			_shadow.x((int)px + shakeX).y((int)py + shakeY);
			_shadow.w(sw).h((int)(sh * 0.5f));
			_shadow.R(0).G(0).B(0);
			_shadow.alpha(100);//透明度
		}else{
			_shadow.visible(false);
		}
	}
	//アイテムの効果を反映する
	
	public void chkItemUse(
			final boolean slow,
			final boolean slow_3,
			final boolean slow_5,
			final boolean slow_7,
			final boolean special_dmg,
			final boolean special_dmg_30,
			final boolean special_dmg_50,
			final boolean special_dmg_75,
			final boolean relive_special_dmg_30
			){
		// Flags stack in this order and each slow flag delays the next attack. Only _hp changes,
		// not _hp1, so the gauge keeps its width; e.g. hpmax 1000, hp 800 and special_dmg leaves
		// 700.
		if(slow) {
		_count = _count + 3;
		}
		if(special_dmg) {
			_hp = (int)(_hp - (_hpmax * 0.1f));
			if(_hp <= 0){
				_hp = 0;
				}
		}
		if(slow_3) {
			_count = _count +3;
			}
		if(slow_5) {
			_count = _count + 5;
			}
		if(slow_7) {
			_count = _count + 7;
		}
		// Sets hp from BattleBackground.boss_hp rather than the current value, replacing any
		// earlier item damage in this call.
		if(special_dmg_30) {
			_hp = (int)(BattleBackground.boss_hp - (BattleBackground.boss_hp * 0.3f));
			if(_hp <= 0){
				_hp = 0;
				}
		}
		if (special_dmg_50) {
			_hp = (int)(_hp - (_hpmax * 0.5f));
			if(_hp <= 0){
				_hp = 0;
				}
		}
		// This flag removes 30% of max hp.
		if (special_dmg_75) {
			_hp = (int)(_hp - (_hpmax * 0.3f));
			if(_hp <= 0){
				_hp = 0;
				}
		}
		// Removes 30% of max only while hp is above that mark: hp 400 of 1000 drops to 100, and hp
		// 300 is left alone.
		if ((relive_special_dmg_30) && !(_hp <= _hpmax * 0.3f)) {
			_hp = (int)(_hp - (_hpmax * 0.3f));
		}
	}
	
	/** 終了演出の１ステップ  */
	private int _endStep = 0;
	/*終了演出用 */
	private float _endScalex = 0;
	private float _endScaley = 0;
	private float _endAlpha = 0;
	private long _endCnt = 0;
	/** モンスターのカウント */
	private MyNumber _count_visual = null;
	private int _count = 0;
	private _PlayerData playerData;
	/** 攻撃ターン */
	private int _atkTurn = 0;
	/** 弱点値 */
	private int _week_rot = 0;
	/**
	 * Weak-point hits accept up to 50 degrees on either side of _week_rot.
	 */
	private final int _week_limit = 50;
	/** 弱点テーブル */
	private final int _zokusei[];
	/** 仮想カーボン   */
	private int virtualCarbonHp,virtualCarbonHpp ,virtualCarbonAtv,virtualCarbonAtvv;
}
