/*
 * Runs one battle over the shared _buf list. The stage script fills the list with heroes and
 * monsters, and during play it also holds attacks, items, materials, damage numbers and experience
 * drops. turnInit starts a turn and may spawn pickups. input tracks a drag and aims the arrow,
 * returning 1 while aiming and -1 on a release after a long enough drag, and shootCurrentHero then
 * fires with the aimed power and angle. Each update applies one-shot _StageState flags, moves
 * every object, resolves collisions and drops objects whose live() is false, while doAttackHero,
 * doAttackMonster, chkAllStop and turnEnd report or advance the phases.
 */
package jp.brironor.battle;

import android.graphics.Point;

import java.util.Vector;

import jp.brironor.carbon.CarbonScene01;
import jp.brironor.script.Data00Basic;
import jp.brironor.script.Data02Herolv;
import jp.brironor.script.Data04Stage;
import jp.brironor.script.Data05UnitStage;
import jp.brironor.script.ScriptUnitStage;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;

public class BattleManager {

	/**
	 * Aim arrow drawn at the current hero. input picks its image per turn, and update applies its
	 * rotation, length and opacity.
	 */
	private E2dCharcter _arrow = null;
	/**
	 * Arrow opacity in 0..255. input eases it 30% toward 255 while aiming, and update multiplies
	 * it by 0.8 each frame, so 255 becomes 204, then 163.2.
	 */
	private float _arrow_alpha = 0.0f;
	/**
	 * Passed to each monster as it is created from the script.
	 */
	private int _stageTypeID = 0;

	/**
	 * Static, so every BattleManager instance shares it. The constructor replaces it with a new
	 * list and destroy sets it to null. Insertion order decides which monster findMonster returns
	 * and the order in which objects update and collide.
	 */
	public static Vector<BattleObject00> _buf;
	
	/**
	 * Hero _type whose turn it is; it also chooses the arrow image.
	 */
	private int _turn = 0;
	/**
	 * Drag state for input: 0 idle, 1 armed by a touchType 0 call, 2 anchor recorded, 3 dragging,
	 * 4 released after a long enough drag.
	 */
	private int _inputStep = 0;


	private float touchX;
	private float touchY;
	/**
	 * Drag anchor. It is set on the first touchType 1 inside the play area and reset to 0 on every
	 * touchType 0.
	 */
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Counts non-zero touch calls while dragging; aiming starts from the second one.
	 */
	private int touchCount;

	/**
	 * Arrow length and shot strength. input sets it, shootCurrentHero reads it, and each update
	 * multiplies it by 0.8.
	 */
	private float _power = 0.0f;
	/**
	 * Arrow angle in degrees. 0 means a straight-down pull, because input adds 90 to the atan2
	 * angle.
	 */
	private float _rotate = 0.0f;
	
	/**
	 * Item spawn budget in percent. Each full 100 is one certain item, and the remainder is one
	 * more chance.
	 */
	private int _itemRatio = 0;
	private int item1Ratio = 0;
	private int item2Ratio = 0;
	private int item3Ratio = 0;
	private int item4Ratio = 0;

	/**
	 * Material weights and budget. materAppend overwrites all of them on each call before using
	 * them.
	 */
	private int _mater1 = 0;
	private int _mater2 = 0;
	private int _mater3 = 0;
	private int _mater4 = 0;
	private int _mater5 = 0;
	private int _mater6 = 0;
	private int _materRatio = 0;

	
	/**
	 * Units are built from the script before the item rates and the arrow are set up. The arrow is
	 * centered, so its x and y are the hero's position.
	 */
	public BattleManager(RenderHelper screen, Data04Stage stagedata, ScriptUnitStage currentStage, Data02Herolv currentHL, int stageTypeID)
	{
		_stageTypeID = stageTypeID;
		_buf = new Vector<BattleObject00>();
		loadStageScript(screen, currentStage, currentHL);

		_itemRatio = stagedata.itemAppendRatio;
		item1Ratio = stagedata.item1ratio;
		item2Ratio = stagedata.item2ratio;
		item3Ratio = stagedata.item3ratio;
		item4Ratio = stagedata.item4ratio;

		_arrow = new E2dCharcter(screen, true);
		_arrow.path("").visible(true).center(true);

	}
	

	/**
	 * 片付け
	 */
	public void destroy()
	{
		if (_arrow != null){
			_arrow.destroy();
			_arrow = null;
		}

		if (_buf != null){
			for (int i=0; i<bufSize(); i++){
				BattleObject00 obj = _buf.get(i);
				if (obj != null)
				{
					obj.destroy();
				}
			}
			_buf.clear();
			_buf = null;
		}
	}
	
	
	
	/**
	 * ステージスクリプトの解析
	 * @param currentStage
	 */
	private void loadStageScript(RenderHelper screen, ScriptUnitStage currentStage, Data02Herolv currentHL)
	{
		// Only Data05UnitStage entries create units; other script data is ignored.
		int count = currentStage.getScriptCnt();
		for (int i=0; i<count; i++){
			Data00Basic data = currentStage.getScriptData(i);
			if (data instanceof Data05UnitStage){

				Data05UnitStage unitStage = (Data05UnitStage)data;
				String typeStr = unitStage.type;
				
				boolean check = false;

				// まずはモンスターチェック
				if (!check){
					try {
						
						// A type that parses as an integer other than -1 becomes a monster. A
						// non-numeric string or -1 goes to the hero path. Any exception thrown
						// inside this try, including one from addMonster, also falls through to
						// the hero path.
						int value = Integer.parseInt(typeStr);
						if (-1 != value)
						{
							addMonster(screen, unitStage);
							check = true;
						}
						
					} catch (Exception e) {
					}
				} 
				
				// 次にヒーローチェック
				if (!check){
					addHero(screen, unitStage, currentHL);
				}
			}
		}	
	}
	
	
	
	/**
	 * モンスターの追加
	 * @param unitStage
	 */
	private void addMonster(RenderHelper screen, Data05UnitStage unitStage)
	{
		BattleObject05Monster monster = new BattleObject05Monster(screen);
		monster.set(unitStage, _stageTypeID);
		_buf.add(monster);
	}
	
	
	/**
	 * ヒーローの追加
	 * @param unitStage
	 */
	private void addHero(RenderHelper screen, Data05UnitStage unitStage, Data02Herolv currentHL)
	{
		BattleObject02Hero hero = new BattleObject02Hero(screen);
		hero.set(unitStage, currentHL);
		_buf.add(hero);
	}
	
	
	/**
	 * モンスターの攻撃追加
	 * @param x
	 * @param y
	 */
	private void addMonsterAttack(RenderHelper screen, int type, float x, float y, int num, int atkvalue)
	{
		for (int i=0; i<num; i++)
		{
			// Spreads num shots evenly in integer degrees, multiplying before dividing: with num
			// 16 the angles are 0, 22, 45, 67 and so on. num 0 adds nothing.
			int rot = i * 360 / num;
			BattleObject06MonsterAttack attack = new BattleObject06MonsterAttack(screen);
			attack.set(type, x, y, rot, atkvalue);
			_buf.add(attack);
		}
	}
	
	
	private void addHeroAttack(RenderHelper screen, BattleObject02Hero hero)
	{
		Point pos = hero.getObjectPos();
		// Damage is _atk plus a random bonus below a tenth of it. _atk 57 gives mul 5 and a value
		// from 57 to 61; for _atk below 10 the bonus is always 0.
		int mul = hero._atk / 10;
		int atk = (int)(Math.random() * mul) + hero._atk;

		int type = hero._type;
		// Types 1 and 2 fire one shot at angle 0, type 3 fires 16 shots around the circle, and
		// type 4 fires two at 45 and 135 degrees. Any other type fires nothing.
		switch(type)
		{
		case 1:
			{
				BattleObject03HeroAttack attack = new BattleObject03HeroAttack(screen);
				attack.set(type, pos.x, pos.y, 0, atk);
				_buf.add(attack);
				break;
			}
			
		case 2:
			{
				BattleObject03HeroAttack attack = new BattleObject03HeroAttack(screen);
				attack.set(type, pos.x, pos.y, 0, atk);
				_buf.add(attack);
				break;
			}

		case 3:
			for (int i=0; i<16; i++){
				int rot = i * 360 / 16;
				BattleObject03HeroAttack attack = new BattleObject03HeroAttack(screen);
				attack.set(type, pos.x, pos.y, rot, atk);
				_buf.add(attack);
			}
			break;

		case 4:
			{
				BattleObject03HeroAttack attack1 = new BattleObject03HeroAttack(screen);
				attack1.set(type, pos.x, pos.y, 45, atk);
				_buf.add(attack1);

				BattleObject03HeroAttack attack2 = new BattleObject03HeroAttack(screen);
				attack2.set(type, pos.x, pos.y, 135, atk);
				_buf.add(attack2);
				break;
			}
		}
	}
	
	/**
	 * アイテム追加
	 * @param number
	 */
	private void addItem(RenderHelper screen, int number)
	{
		BattleObject04Item item = new BattleObject04Item(screen);
		item.set(number);
		_buf.add(item);
	}
	
	private void addMaterial(RenderHelper screen, int number)
	{
		BattleObject08Material material = new BattleObject08Material(screen);
		material.set(number);
		_buf.add(material);
	}

	
	/**
	 * 経験値の追加
	 * @param x
	 * @param y
	 */
	private void addExp(RenderHelper screen, int x, int y, int worldshake)
	{
		BattleObject07DieExp exp = new BattleObject07DieExp(screen);
		exp.set(x,y, worldshake);
		_buf.add(exp);
	}
	
	
	/**
	 * ダメージ追加
	 * @param react
	 */
	private void addDamage(RenderHelper screen, HitReAction react)
	{
		BattleObject01Damage damage = new BattleObject01Damage(screen);
		damage.set(react.damage, react.hittype, react.x, react.y);
		_buf.add(damage);
	}
	
	
	/**
	 * ターン初期化
	 * @param turn
	 * @return
	 */
	public boolean turnInit(RenderHelper screen, int turn)
	{
		// Turn state is reset before the hero search. Even when this returns false, the aim and
		// input step are cleared and _turn holds the new turn.
		boolean _return = false;
		_turn = turn;
		_inputStep = 0;
		_power = 0.0f;
		_rotate = 0.0f;
		
		
		// 対応するヒーロがいますか
		boolean heroFound = false;
		// A turn is playable only if some hero in the list has _type equal to turn. Otherwise no
		// object is told about the turn and no pickups spawn.
		for (int i=0; i<bufSize(); i++){
			BattleObject00 obj = _buf.get(i);
			if (obj instanceof BattleObject02Hero == false) continue;
			if (obj._type != turn) continue;
			heroFound = true;
			break;
		}
		
		if (heroFound)
		{
			for (int i=0; i<bufSize(); i++){
				BattleObject00 obj = _buf.get(i);
				if (obj != null)
				{
					obj.turnInit(turn);
				}
			}
			
			// Materials spawn only while the static BattleBackground.carbonflage is set; items are
			// tried on every playable turn.
			if (BattleBackground.carbonflage) {
				materAppend(screen);
			}
			
			itemAppend(screen);
			_return = true;
		}
		
		return _return;
	}
	
	
	/**
	 * ターン終了
	 * @return
	 */
	public boolean turnEnd()
	{
		boolean _return = false;
		
		// Every object gets turnEnd, and monsters also count down. The result is true when at
		// least one monster is in its attack step after counting down; an empty list returns
		// false.
		for (int i=0; i<bufSize(); i++){
			BattleObject00 obj = _buf.get(i);
			if (obj != null)
			{
				obj.turnEnd();
				if (obj instanceof BattleObject05Monster){
					BattleObject05Monster m = (BattleObject05Monster)obj;
					m.countDown();
					if (m.isAtkStep()){
						_return = true;
					}
				}
			}
		}

		return _return;
	}
	
	
	/**
	 * オブジェクトのすべてが停止したかチェック
	 * @return
	 */
	public boolean chkAllStop()
	{
		// True when every non-null object reports isStop; an empty list counts as stopped.
		boolean _return = true;
		
		for (int i=0; i<bufSize(); i++){
			BattleObject00 obj = _buf.get(i);
			if (obj != null)
			{
				if (!obj.isStop())
				{
					_return = false;
					break;
				}
			}
		}
		
		return _return;
	}
	
	
	

	
	
	private void chkLive()
	{
		// The index advances only when nothing was removed, because Vector.remove shifts later
		// elements down into slot i. Dead objects are destroyed before removal; null entries are
		// simply removed.
		for (int i=0; i<bufSize();){
			BattleObject00 obj = _buf.get(i);
			if (obj == null)
			{
				_buf.remove(i);
				continue;
			}
			
			if (obj.live() == false)
			{
				obj.destroy();
				_buf.remove(i);
				continue;
			}

			i++;
		}
	}
	
	
	
	/**
	 * 画面内のモンスターオブジェクトを探す
	 * @return
	 */
	public BattleObject05Monster findMonster()
	{
		// Returns the first monster in list order, dying or not, or null if there is none.
		BattleObject05Monster _return = null;
		for (int i=0; i<bufSize(); i++)
		{
			BattleObject00 obj = _buf.get(i);
			if (obj != null)
			{
				if (obj instanceof BattleObject05Monster)
				{
					_return = (BattleObject05Monster)obj;
					break;
				}
			}
		}

		return _return;
	}
	
	
	
	/**
	 * もし対象がモンスターでbossフラグがある場合
	 * オブジェクトを返す
	 * @param index
	 * @return
	 */
	public BattleObject05Monster chkBoss(int index)
	{
		BattleObject05Monster _return = null;

		// index must be below bufSize, since Vector.get throws otherwise; update passes only such
		// indices.
		BattleObject00 obj = _buf.get(index);
		if (obj != null)
		{
			if (obj instanceof BattleObject05Monster)
			{
				BattleObject05Monster monster = (BattleObject05Monster)obj;

				if (monster.boss_flg())
				{
					_return = monster;
				}
			}
		}
		
		return _return;
	}
	
	/**
	 * BufSize
	 * @return
	 */
	public int bufSize()
	{
		return _buf.size();
	}
	
	
	/**
	 * 炭素を追加
	 */
	private void materAppend(RenderHelper screen)
	{
		// At most 5 materials may be on screen, and those already there count toward the cap.
		int materCnt = 0;
		for (int i=0; i<bufSize(); i++){
			BattleObject00 obj = _buf.get(i);
			if (obj instanceof BattleObject08Material){
				materCnt++;
			}
		}
		
		// The weights are fixed here, so every material type has equal weight and only the spawn
		// chance differs: 55% or 70%.
		if (CarbonScene01.original_carbon) {
			_materRatio = 55;
			_mater1 = 2;
			_mater2 = 2;
			_mater3 = 2;
			_mater4 = 2;
			_mater5 = 2;
			_mater6 = 2;
		} else {
			_materRatio = 70;
			_mater1 = 5;
			_mater2 = 5;
			_mater3 = 5;
			_mater4 = 5;
			_mater5 = 5;
			_mater6 = 5;
		}
		
		
		// The budget starts below 100 and drops by 100 after one try, so each call makes exactly
		// one attempt unless the cap of 5 is already reached.
		while (0 < _materRatio && materCnt < 5){
			int total = _mater1+_mater2+_mater3+_mater4+_mater5+_mater6;
			if (total == 0)break;
			
			boolean chk = false;
			// A budget of 100 or more spawns for certain. Below that, Math.random()*100 <= budget
			// gives roughly a budget-percent chance.
			if (100 <= _materRatio )
			{
				chk = true;
			}
			else
			if (Math.random() * 100 <= _materRatio )
			{
				chk = true;
			}

			_materRatio -= 100;
			
			if (chk)
			{
				materCnt++;
				
				int type = 0;
				boolean check = true;
				
				// Selection stops at the first weight that brings value to zero or below. With
				// weights of 5 and a total of 30, values 0..5 give 1001, 6..10 give 1002, and so
				// on up to 26..29 for 1006. The last step always reaches zero or below, since
				// value is at most total-1.
				int value = ((int)(Math.random()*9999))%total;
				if (check){
					if ((value -= _mater1) <= 0){
						type = 1001;
						check = false;
					}
				}
				
				if (check){
					if ((value -= _mater2) <= 0){
						type = 1002;
						check = false;
					}
				}

				if (check){
					if ((value -= _mater3) <= 0){
						type = 1003;
						check = false;
					}
				}

				if (check){
					if ((value -= _mater4) <= 0){
						type = 1004;
						check = false;
					}
				}

				if (check){
					if ((value -= _mater5) <= 0){
						type = 1005;
						check = false;
					}
				}

				if (check){
					if ((value -= _mater6) <= 0){
						type = 1006;
					}
				}

				
				if (1001 <= type)
				{
					addMaterial(screen, type);
				}
			}
		}
		
		
	}
	
	
	/**
	 * アイテム処理のアペンド
	 */
	private void itemAppend(RenderHelper screen)
	{
		// At most 3 items may be on screen, counting those already there.
		int itemCnt = 0;
		for (int i=0; i<bufSize(); i++){
			BattleObject00 obj = _buf.get(i);
			if (obj instanceof BattleObject04Item){
				itemCnt++;
			}
		}
		
		int i=_itemRatio;
		// The budget is spent 100 at a time: _itemRatio 250 gives two certain items and one 50%
		// try, then i is -50 and the loop stops. The loop runs while i is 0 or more, so a
		// remainder of 0 still makes one try with almost no chance.
		while (0 <= i ){
			if (3 <= itemCnt) break;

			int total = item1Ratio+item2Ratio+item3Ratio+item4Ratio;
			// If all four weights are 0, no item can be chosen and the loop ends.
			if (total == 0)break;
			boolean chk = false;
			if (100 <= i )
			{
				chk = true;
			}
			else
			if (Math.random() * 100 <= i )
			{
				chk = true;
			}
			i-=100;
			
			if (chk)
			{
				itemCnt++;
				
				int type = 0;
				boolean check = true;
				
				// value is 0 to total-1 and wins at the first weight that brings it below zero.
				// With weights 5,5,5,5, each type covers 5 values; a weight of 0 covers none.
				int value = ((int)(Math.random()*9999))%total;
				if (check){
					if ((value -= item1Ratio) < 0){
						type = 1;
						check = false;
					}
				}
				
				if (check){
					if ((value -= item2Ratio) < 0){
						type = 2;
						check = false;
					}
				}

				if (check){
					if ((value -= item3Ratio) < 0){
						type = 3;
						check = false;
					}
				}

				if (check){
					if ((value -= item4Ratio) < 0){
						type = 4;
					}
				}
				
				
				if (1 <= type)
				{
					addItem(screen, type);
				}
			}
		}
	}
	
	

	

	// タッチスクリーンのプロセッシング
	public int input(int touchType, int touchX2, int touchY2)
	{
		int _return = 0;
		
		// The drag length is measured from the anchor before this call changes anything; 40 pixels
		// or more counts as a real drag.
		float dx = lastTouchX - touchX2;
		float dy = lastTouchY - touchY2;
		float len = (float)Math.sqrt(dx*dx+dy*dy);
		boolean chk = (40 <= len);

		
		// touchType 0 clears the anchor and the touch count. A long drag in step 3 becomes step 4
		// and returns -1. A short one drops back to idle, and idle is then armed as step 1.
		if (touchType == 0)
		{
			touchCount = 0;
			lastTouchX = 0;
			lastTouchY = 0;
			
			if (!chk){
				_inputStep = 0;
			}
			if (3 == _inputStep)
			{
				_inputStep = 4;
				_return = -1;
			}
			if (_inputStep == 0){
				_inputStep = 1;
			}
		}

		if (1 == touchType)
		{
			// Touches below y 790 cancel the drag. The first touch at or above that line after
			// arming becomes the anchor.
			if (touchY2 <= 790){
				if (1 == _inputStep)
				{
					lastTouchX = touchX2;
					lastTouchY = touchY2;
					_inputStep = 2;
				}
			} else {
				_inputStep = 0;
			}
		}

		// Any non-zero touch moves an anchored drag to dragging in the same call, so the anchoring
		// touch already counts once.
		if (touchType != 0)
		{
			if (2 == _inputStep)
			{
				_inputStep = 3;
			}
			if (3 == _inputStep)
			{
				touchCount++;
			}
		}
		
		touchX = touchX2;
		touchY = touchY2;

		Point pos = null;
		
		// Takes the current hero's position; if several report isCurrentHero, the last in list
		// order wins.
		for (int i=0; i<bufSize(); i++){
			BattleObject00 obj = _buf.get(i);
			
			if (obj != null)
			{
				if (obj instanceof BattleObject02Hero)
				{
					BattleObject02Hero hero = (BattleObject02Hero)obj;
					if (hero.isCurrentHero())
					{
						pos = hero.getObjectPos();
					}
				}
			}
		}

		
		// Aiming needs a current hero, at least two drag touches and a drag of 40 pixels or more.
		if (pos != null && 2 <= touchCount && chk)
		{
			_return = 1;
			
			String path = "";
			switch(_turn)
			{
			case 1:
				path = "battle/hero1_arrow.png";
				break;
			case 2:
				path = "battle/hero2_arrow.png";
				break;
			case 3:
				path = "battle/hero3_arrow.png";
				break;
			case 4: 
				
				path = "battle/hero4_arrow.png";
				break;
			default:
				break;
			}
			
			_arrow.path(path);
			// The drag vector points from the finger back to the anchor, so the arrow points
			// opposite to the pull.
			float dragX = lastTouchX - touchX;
			float dragY = lastTouchY - touchY;

			_arrow
			.x(pos.x)
			.y(pos.y);
			
			double radian = Math.atan2(dragY, dragX);
			// A pull straight down gives a drag vector pointing up, which atan2 reads as -90
			// degrees; adding 90 turns that into 0.
			_rotate = 90 + (float)(radian * 180 / Math.PI);
			
			// A 100-pixel drag is length 1. _power moves halfway from the arrow's current scaley
			// toward that length: a 200-pixel drag (2.0) from scaley 1.0 gives 1.5.
			float set = (float)(Math.sqrt(dragX*dragX+dragY*dragY) / 100);

			_power = (_arrow.scaley() + (set - _arrow.scaley())*0.5f);
			
			// From 0 the opacity becomes 76.5, then about 130 on the next aiming call.
			_arrow_alpha = _arrow_alpha + (255.0f - _arrow_alpha) * 0.3f;
		}
		
		
		return _return;
	}
	
	
	/**
	 * Fires only the first current hero in list order, using the power and angle left by input.
	 * update shrinks _power each frame, so the shot uses the value current at the time of the
	 * call.
	 */
	public void shootCurrentHero()
	{
		for (int i=0; i<bufSize(); i++){
			BattleObject00 obj = _buf.get(i);
			
			if (obj instanceof BattleObject02Hero)
			{
				BattleObject02Hero hero = (BattleObject02Hero)obj;
				if (hero.isCurrentHero())
				{
					hero.shoot(_power, _rotate);
					break;
				}
			}
		}
	}
	
	
	public boolean doAttackMonster(RenderHelper screen)
	{
		// Returns true only when no monster is in its attack step and none had a pending attack
		// flag; an empty list returns true.
		boolean _return = true;
		
		for (int i=0; i<bufSize(); i++){
			BattleObject00 obj = _buf.get(i);
			
			if (obj instanceof BattleObject05Monster)
			{
				BattleObject05Monster monster = (BattleObject05Monster)obj;

				if (monster.isAtkStep()){
					_return = false;
				}
				
				if (monster.attackFlg())
				{
					monster.resetAttackFlg();
					_return = false;

					Point pos = monster.getObjectPos();
					// Damage runs from _atkMin up to but not including _atkMax: min 10 and max 20
					// give 10..19. Each flagged monster fires a ring of 16 type 1 shots from its
					// position.
					int mul = monster._atkMax-monster._atkMin;
					int atk = (int)(Math.random() * mul) + monster._atkMin;
					int type = 1;
					addMonsterAttack(screen, type, pos.x, pos.y, 16, atk);
				}
			}
		}
		
		return _return;
	}
	
	
	public void doAttackHero(RenderHelper screen)
	{
		// Each hero's attack flag is cleared before its shots are added, so one flag yields one
		// volley.
		for (int i=0; i<bufSize(); i++){
			BattleObject00 obj = _buf.get(i);
			if (obj instanceof BattleObject02Hero)
			{
				BattleObject02Hero hero = (BattleObject02Hero)obj;
				if (hero.attackFlg())
				{
					hero.resetAttackFlg();
					addHeroAttack(screen, hero);
				}
			}
		}
	}

	
	/**
	 * アップデート
	 */
	public void update(RenderHelper screen, long time,  int touchType)
	{
		// HP回復
		_StageState._hero_hp += _StageState._do_heal_hp;
		// The pending heal is cleared once added so it is not applied again next frame. The new
		// value is then clamped to _hero_max_hp.
		_StageState._do_heal_hp = 0;
		
		if (_StageState._hero_max_hp <= _StageState._hero_hp){
			_StageState._hero_hp = _StageState._hero_max_hp ;
		}
		
		
		
		
		// Each item-effect flag is read and cleared together, so every request reaches the
		// monsters in exactly one frame.
		boolean sp_plus = _StageState._do_slow_plus;
		_StageState._do_slow_plus = false;
		
		boolean sp_dmg = _StageState._do_special_dmg;
		_StageState._do_special_dmg = false;
		
		boolean sp_plus_3 = _StageState._do_slow_plus_3;
		_StageState._do_slow_plus_3 = false;
		
		boolean sp_plus_5 = _StageState._do_slow_plus_5;
		_StageState._do_slow_plus_5 = false;
		
		boolean sp_plus_7 = _StageState._do_slow_plus_7;
		_StageState._do_slow_plus_7 = false;
		
		boolean sp_dmg_30 = _StageState._do_special_dmg_30;
		_StageState._do_special_dmg_30 = false;
		
		boolean sp_dmg_50 = _StageState._do_special_dmg_50;
		_StageState._do_special_dmg_50 = false;
		
		boolean sp_dmg_75 = _StageState._do_special_dmg_75;
		_StageState._do_special_dmg_75 = false;
		
		boolean re_sp_75 = _StageState.relive_special_dmg;
		_StageState.relive_special_dmg = false;
		
		
		for (int i=0; i<bufSize();i++)
		{
			BattleObject00 obj = _buf.get(i);
			if (obj instanceof BattleObject05Monster)
			{
				BattleObject05Monster monster = (BattleObject05Monster)obj;
				monster.chkItemUse(sp_plus, sp_plus_3, sp_plus_5, sp_plus_7, sp_dmg, sp_dmg_30, sp_dmg_50, sp_dmg_75, re_sp_75);
			}
		}
		
		
		
		// Monsters take automatic damage each frame only when no monster in the list has the boss
		// flag.
		boolean auto_damage = true;
		for (int i=0; i<bufSize(); i++)
		{
			BattleObject05Monster boss = chkBoss(i);
			if (boss != null)
			{
				auto_damage = false;
			}
		}

		
		for (int i=0; i<bufSize(); i++)
		{
			BattleObject00 obj = _buf.get(i);
			if (obj instanceof BattleObject05Monster)
			{
				BattleObject05Monster monster = (BattleObject05Monster)obj;

				if (monster.isDieStep())
				{
					Point pos = monster.getObjectPos();
					// A random point in a 300-by-300 square around a dying monster is kept only
					// inside a 150 radius. So about 79% of frames add an experience drop per dying
					// monster, with bosses passing 17 instead of 7.
					int x = pos.x + (int)(Math.random()*300 - 150);
					int y = pos.y + (int)(Math.random()*300 - 150);
					int len = (int)Math.sqrt((pos.x-x)*(pos.x-x) + (pos.y-y)*(pos.y-y));
					
					if (len < 150)
					addExp(screen, x, y, (monster.boss_flg())?17:7);
				} 
				else 
				{
					if (auto_damage)
					{
						monster.damage();
					}
				}
			}
		}

		
		for (int i=0; i<bufSize(); i++){
			BattleObject00 obj = _buf.get(i);
			if (obj != null)
			{
				// Objects move before collisions are tested. Dead objects are removed only after
				// the hits, so an object hit this frame still gets its reactions.
				obj.update(time, touchType);
			}
		}

		chkAllHits(screen);
		
		
		chkLive();
		

		// The arrow takes the latest aim, then its opacity and power fade by 20% per frame, so it
		// vanishes unless input keeps refreshing it.
		_arrow.rotate(_rotate);
		_arrow.scaley(_power);
		_arrow.alpha((int)_arrow_alpha);
		_arrow_alpha *= 0.8f;
		_power *= 0.8f;
	}
	
	
	private void chkAllHits(RenderHelper screen)
	{
		// Only heroes, monster attacks and hero attacks start a test: the current hero is 1, other
		// heroes 2, monster attacks 10 and hero attacks 20. Monsters, items and materials are only
		// ever the second object of a pair.
		for (int j=0; j<bufSize(); j++)
		{
			BattleObject00 obj = _buf.get(j);
			if (obj == null)continue;

			int chkType = 0;

			if (obj instanceof BattleObject02Hero)
			{
				BattleObject02Hero hero = (BattleObject02Hero)obj;
				if (hero.isCurrentHero()){
					chkType = 1;
				}
				else
				{
					chkType = 2;
				}
			}
			
			if (obj instanceof BattleObject06MonsterAttack){
				chkType = 10;
			}

			if (obj instanceof BattleObject03HeroAttack){
				chkType = 20;
			}

			
			
			if (chkType != 0)
			{
				chkHitsOf(screen, obj, j, chkType);
			}
		}
	}
	
	
	/**
	 * 当たり判定の組み合わせチェック
	 * @param obj1
	 */
	private void chkHitsOf(RenderHelper screen, BattleObject00 obj1, int index, int chkType)
	{
		// Maps the pair to a response type for hitChk, or -1 to skip. The current hero gives 2 or
		// 6 against a monster, 4 against another hero, and 10 against an item or material. Other
		// heroes give 5 with each other and 2 with a monster. Monster attacks give 10 with any
		// hero, and hero attacks give 10 or 1000 plus _hittype with a monster.
		for (int k=0; k<bufSize(); k++)
		{
			if (index == k)continue;
			BattleObject00 obj2 = _buf.get(k);
			if (obj2==null)continue;
			
			int atkType = -1;
			
			
			// 現在のヒーローと衝突
			if (1 == chkType)
			{
				atkType = -1;

				// ヒーローと敵とのあたり判定
				if (obj2 instanceof BattleObject05Monster)
				{
					// Dying or dead monsters are skipped, so both hero bodies and attacks pass
					// through them.
					boolean dying = ((BattleObject05Monster)obj2).isDieStep();
					boolean live = obj2.live();

					if (!dying && live)
					{
						// まずは、ヒーローの攻撃か移動自体かチェック
						if (obj1 instanceof BattleObject02Hero){
							
							BattleObject02Hero hero = (BattleObject02Hero)obj1;

							// A hero with _attackType 1 uses response 6 on monsters whose _type is
							// not 0; in every other case the monster blocks it with response 2.
							if (1 == hero._attackType)
							{
								if (((BattleObject05Monster)obj2)._type == 0)
								{
									atkType = 2;
								}
								else
								{
									atkType = 6;
								}
							} else {
								atkType = 2;
							}
						}
					}
				}

				// These checks run after the monster check and override it, so the last matching
				// class decides the response.
				if (obj2 instanceof BattleObject02Hero){
					atkType = 4;
				}

				if (obj2 instanceof BattleObject04Item){
					atkType = 10;
				}
				
				if (obj2 instanceof BattleObject08Material){
					atkType = 10;
				}
			}

			// 現在以外のヒーローと衝突
			if (2 == chkType)
			{
				atkType = -1;
				if (obj2 instanceof BattleObject02Hero){
					
					BattleObject02Hero hero = (BattleObject02Hero)obj2;
					// A pair of two non-current heroes is met from both sides in one pass, so
					// response 5 runs twice for it.
					if (hero.isCurrentHero()){
						atkType = -1;
					} else {
						atkType = 5;
					}
				}
				if (obj2 instanceof BattleObject05Monster){
					atkType = 2;
				}
			}

			// モンスターの攻撃とヒーローの衝突
			if (10 == chkType)
			{
				atkType = -1;
				if (obj2 instanceof BattleObject02Hero){
					atkType = 10;
				}
				
			}

			// ヒーローの攻撃と衝突
			if (20 == chkType)
			{
				atkType = -1;
				// ヒーローと敵とのあたり判定
				if (obj2 instanceof BattleObject05Monster)
				{
					boolean dying = ((BattleObject05Monster)obj2).isDieStep();
					boolean live = obj2.live();

					if (!dying && live)
					{
						// まずは、ヒーローの攻撃か移動自体かチェック
						if (obj1 instanceof BattleObject03HeroAttack)
						{
							BattleObject03HeroAttack attack = (BattleObject03HeroAttack)obj1;

							if (attack._hittype == 0)
							{
								atkType = 10;
							}
							else
							{
								atkType = 1000 + attack._hittype;
							}
							
							// An attack with no hit frames left hits nothing.
							if (attack._hit_frame <= 0){
								atkType = -1;
							}
						}
					}
				}

				
			}
			
			
			if (-1 != atkType){
				hitChk(screen, obj1, obj2, atkType);
			}
			
		}
	}
	
	
	
	private void hitChk(RenderHelper screen, BattleObject00 baseA, BattleObject00 baseB, int atkType)
	{
		boolean check = false;
		boolean check2 = false;
		
		float baseBKeep = 0.5f;
		float baseAKeep = 0.5f;
		
		// Each object is a circle whose radius is half its drawn width times both scales.
		float baseALen = baseA._visual.w() * baseA._scale * baseA._base_scale * 0.5f;
		float baseBLen = baseB._visual.w() * baseB._scale * baseB._base_scale * 0.5f;

		float aX = baseA._x + baseA._basePosOffsetX;
		float aY = baseA._y + baseA._basePosOffsetY;
		float bX = baseB._x + baseB._basePosOffsetX;
		float bY = baseB._y + baseB._basePosOffsetY;

		// A判定元の中心座標
		float aX2 = 0;
		float aY2 = 0;
		// A centered visual already has its center at x,y. Otherwise x,y is the top-left corner,
		// and the center is one radius in on both axes.
		if (baseA._visual.center())
		{
			aX2 = aX;
			aY2 = aY;
		}
		else
		{
			aX2 = aX + baseALen;
			aY2 = aY + baseALen;
		}
		
		// B判定元の中心座標
		float bX2 = 0;
		float bY2 = 0;
		if (baseB._visual.center())
		{
			bX2 = bX;
			bY2 = bY;
		}
		else
		{
			bX2 = bX + baseBLen;
			bY2 = bY + baseBLen;
		}
		

		
		// 1001 1002のチェック
		float xl1=0;
		float xl2=0;
		float yl1=0;
		float yl2=0;

		// Response 1001 copies B's y into A's center, so only the horizontal gap is measured, as
		// if A were a horizontal line; it then acts as 10.
		if (1001 == atkType){
			aY2 = bY2;
			atkType = 10;
		}
		
		// Response 1002 projects B's center onto the two diagonals through A, directions (1,1) and
		// (1,-1) normalised. It uses the nearer foot point as A's center, so A hits like an X
		// shape, and then acts as 10.
		if (1002 == atkType){
			float diffX = bX2 - aX2;
			float diffY = bY2 - aY2;
			
			float x1 = 1.0f;
			float y1 = 1.0f;
			float len1 = (float)Math.sqrt(x1*x1+y1*y1);
			x1 /= len1;
			y1 /= len1;

			float d1 = diffX * x1 + diffY * y1;
			float resx1 = aX2 + x1 * d1;
			float resy1 = aY2 + y1 * d1;
			
			float x2 = 1.0f;
			float y2 = -1.0f;
			float len2 = (float)Math.sqrt(x2*x2+y2*y2);
			x2 /= len2;
			y2 /= len2;

			float d2 = diffX * x2 + diffY * y2;
			float resx2 = aX2 + x2 * d2;
			float resy2 = aY2 + y2 * d2;

			xl1 = resx1 - bX2;
			yl1 = resy1 - bY2;
			float tlen1 = (float)Math.sqrt(xl1 * xl1 + yl1 * yl1);
			
			xl2 = resx2 - bX2;
			yl2 = resy2 - bY2;
			float tlen2 = (float)Math.sqrt(xl2 * xl2 + yl2 * yl2);

			if (tlen1 <= tlen2)
			{
				aX2 = resx1;
				aY2 = resy1;
			} else {
				aX2 = resx2;
				aY2 = resy2;
			}
			
			atkType = 10;
		}
		
		
		// ベクトル
		float ci = 0;
		float cj = 0;
		float len_c = 0;
		float len_chan = 0;
		float hantei = 0;

		// Any response still at 1000 or more skips the overlap test, so neither a hit nor a
		// reaction follows.
		if (atkType < 1000)
		{
			ci = bX2 - aX2;
			cj = bY2 - aY2;
			len_c = ci*ci+cj*cj;
			len_chan = (float)Math.sqrt(len_c);

			// 当たり判定
			float baseBLen2 = baseBLen * baseB._hit_scale;
			float baseALen2 = baseALen * baseA._hit_scale;
			// Overlap depth: radii 30 and 20 with hit scales of 1 at distance 40 give hantei 10
			// and a hit. Coinciding centers give distance 0 and do not count, which also keeps the
			// divisions below off zero.
			hantei = baseBLen2 + baseALen2 - len_chan;
	
			
			if (0 < hantei && 0 < len_chan && 0 < len_c)
			{
				check2 = true;
			}
			else
			{
				check2 = false;
			}
		}
		
		
		
		if (check2)
		{
			check = true;

			// 単位ベクトル
			float _a = 1.0f/len_chan;
			float _b = ci * _a;
			float _c = cj * _a;
			
			// Splits each velocity against c, the line from A's center to B's: bb and cb are the
			// parts across that line, aa and ca the parts along it.
			float d1 = -(ci*baseA._vx + cj*baseA._vy)/len_c;
			float bbX = baseA._vx + ci*d1;
			float bbY = baseA._vy + cj*d1;
			float d2 = -(-cj*baseA._vx + ci*baseA._vy)/len_c;
			float aaX = baseA._vx - cj*d2;
			float aaY = baseA._vy + ci*d2;

			float d3 = -(ci*baseB._vx + cj*baseB._vy)/len_c;
			float cbX = baseB._vx + ci*d3;
			float cbY = baseB._vy + cj*d3;
			float d4 = -(-cj*baseB._vx + ci*baseB._vy)/len_c;
			float caX = baseB._vx - cj*d4;
			float caY = baseB._vy + ci*d4;

			
			// 位置調整
			if (atkType == 0)
			{
				// Each side moves apart by half the overlap. With equal masses, tX reduces to caX
				// and bbX2 to aaX, so A and B swap their velocity parts along the line of centers
				// and keep the rest.
				bX += _b * hantei * baseBKeep;
				bY += _c * hantei * baseBKeep;

				aX -= _b * hantei * baseAKeep;
				aY -= _c * hantei * baseAKeep;

				float mA = 1.0f;
				float mB = 1.0f;
				
				float tX = (aaX * mA + caX * mB + caX*mB*1 - aaX*mB*1) / (mA + mB);
				float bbX2 = tX + ((-1*(caX-aaX)));

				float tY = (aaY * mA + caY * mB + caY*mB*1 - aaY*mB*1) / (mA + mB);
				float bbY2 = tY + ((-1*(caY-aaY)));
				
				baseA._vx = bbX + tX ;
				baseA._vy = bbY + tY;
				
				baseB._vx = cbX + bbX2 ;
				baseB._vy = cbY + bbY2;
			}

			if (atkType == 1)
			{
				// Response 1 pushes each side out by a fifth of the overlap and stops both.
				bX += _b * hantei * 0.2f;
				bY += _c * hantei * 0.2f;

				aX -= _b * hantei * 0.2f;
				aY -= _c * hantei * 0.2f;
				
				baseA._vx = 0.0f;
				baseA._vy = 0.0f;
				baseB._vx = 0.0f;
				baseB._vy = 0.0f;
			}

			if (atkType == 2)
			{
				// Response 2 moves only A, by the full overlap. With mass 0 for A, tX is 2*caX, so
				// A keeps its sideways part and takes twice B's part along the line, while B
				// stops.
				aX -= _b * hantei ;
				aY -= _c * hantei ;

				float mA = 0.0f;
				float mB = 1.0f;
				
				float tX = (aaX * mA + caX * mB + caX*mB*1 - aaX*mB*1) / (mA + mB);
				float tY = (aaY * mA + caY * mB + caY*mB*1 - aaY*mB*1) / (mA + mB);
				baseA._vx = bbX + tX ;
				baseA._vy = bbY + tY;
				
				baseB._vx = 0.0f;
				baseB._vy = 0.0f;
			}

			if (atkType == 4)
			{
				// Response 4 moves only B, by a fifth of the overlap. B keeps its sideways part
				// and gets 0.3 of A's part along the line, and A's motion is unchanged.
				bX += _b * hantei * 0.2f;
				bY += _c * hantei * 0.2f;

				float mA = 1.0f;
				float mB = 1.0f;
				
				float tX = (aaX * mA + caX * mB + caX*mB*1 - aaX*mB*1) / (mA + mB);
				float bbX2 = tX + ((-1*(caX-aaX)));

				float tY = (aaY * mA + caY * mB + caY*mB*1 - aaY*mB*1) / (mA + mB);
				float bbY2 = tY + ((-1*(caY-aaY)));

				baseB._vx = cbX + (bbX2*0.3f) ;
				baseB._vy = cbY + (bbY2*0.3f);

			}

			if (atkType == 5)
			{
				// Response 5 separates both sides by a fifth of the overlap each, without changing
				// velocities.
				bX += _b * hantei * 0.2f;
				bY += _c * hantei * 0.2f;

				aX -= _b * hantei * 0.2f;
				aY -= _c * hantei * 0.2f;
			}

			if (atkType == 6)
			{
				// Response 6 leaves A in place when its speed is 5 or more; a slower A is pushed
				// back by a fifth of the overlap.
				float pls = (float)Math.sqrt(baseA._vx*baseA._vx + baseA._vy*baseA._vy);
				if (5 <= pls)
				{
					float pls2 = 1.0f / pls;
					float __b = baseA._vx * pls2;
					float __c = baseA._vy * pls2;
				}
				else
				{
					aX -= _b * hantei * 0.2f;
					aY -= _c * hantei * 0.2f;
				}
			}

		}
		
		// Positions are written back even without a hit, in which case they are unchanged.
		baseA._x = aX - baseA._basePosOffsetX;
		baseA._y = aY - baseA._basePosOffsetY;
		
		baseB._x = bX - baseB._basePosOffsetX;
		baseB._y = bY - baseB._basePosOffsetY;
		

		if (check)
		{
			// r1 is the angle from A toward B and r2 the reverse, each in degrees plus 270, so
			// each side's reaction gets the angle from the other toward it. A null reaction adds
			// nothing; a non-null one adds a damage number.
			float r1 = 270 + ((float)(Math.atan2(bY2-aY2, bX2-aX2) * 180 / Math.PI));
			float r2 = 270 + ((float)(Math.atan2(aY2-bY2, aX2-bX2) * 180 / Math.PI));

			
			// obj1の攻撃
			HitReAction react1 = baseA.hitReAction(baseB, r2);
			
			if (react1 != null)
			{
				addDamage(screen, react1);
			}
			
			// obj2の攻撃
			HitReAction react2 = baseB.hitReAction(baseA, r1);
			if (react2 != null)
			{
				addDamage(screen, react2);
			}
		}
	}

}
