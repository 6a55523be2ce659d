/*
 * Runs the battle's turn flow as a step machine polled by update, which returns an action code for
 * the caller. After a 2-second lead-in it cycles turns 1–4 through battle.turnInit and slides in a
 * banner for the chosen turn. It then holds at action 99 until shootInit starts the hero's attack.
 * After turnEnd it either runs the enemy's turn with its own banner or goes straight to the next
 * turn.
 */
package jp.brironor.battle;

import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;

public class TurnManage {

	public static int flag = 1;
	
	private int _sceneStep = 0;
	private int _turn = 0;	// ターン数
	private long _stepTimer = 0;
	private E2dCharcter _turnImg = null;
	
	// コンストラクタ
	public TurnManage(final RenderHelper screen) {
		_turnImg = new E2dCharcter(screen, true);
		_turnImg.center(true).x(  0).y(  432);
		
	}
	
	// 現在ターンを返す
	public int turn() { return _turn; }
	
	
	public int update(final RenderHelper screen, final BattleManager battle, final long now) {
		int action = 0;
		switch(_sceneStep) {
		case 0:
			_sceneStep = 10;
			break;
			
		case 10:
			action = 1;
			_stepTimer = now;
			_turnImg.visible(false);
			_sceneStep = 20;
			break;
		case 20:
			action = 1;
			if(2000 <= now - _stepTimer ) {
				_turn = 0;
				_turnImg.visible(false);
				_sceneStep = 25;
			}
			break;
		case 25:
			// Tries up to five next turns, wrapping 4 to 1, and stops at the first that turnInit
			// accepts. If none is accepted, the step stays at 25 and retries on the next call with
			// action 0.
			for(int i = 0;i < 5;i++) {
				_turn++;
				if(5 <= _turn) _turn = 1;
				if ( battle.turnInit(screen, _turn) ) {
					_sceneStep = 30;
					break;
				}
			}
			break;

			
		case 30:
			action = 2;
			_stepTimer = now;
			
			String img = "";
			switch(_turn) {
			case 1: img = "battle/popup_vs_1.png"; break;
			case 2: img = "battle/popup_vs_2.png"; break;
			case 3: img = "battle/popup_vs_3.png"; break;
			case 4: img = "battle/popup_vs_4.png"; break;
			}
			_turnImg.visible(true).path(img).x(960).alpha(0).scaley(0.0f);
			
			_sceneStep = 40;
			break;
		case 40:
			action = 2;
			final long step = now-_stepTimer;
			if( step < 500L) {
				// The banner slides in over 500 ms: at step 250 it is at x 640 with alpha 127 and
				// y-scale 0.5. It holds at 320 until 1500 ms, then leaves to the left and fades
				// out by 2000 ms.
				_turnImg.x(960 - (int)(640L*step/500.0f) );
				_turnImg.alpha((int)(255L*step/500.0f));
				_turnImg.scaley(step/500.0f);
			}
			else if(step < 1500L) {
				_turnImg.x(320);
				_turnImg.alpha(255);
				_turnImg.scaley(1.0f);
			}
			else if(step < 2000L) {
				_turnImg.x(320 - (int)(960L*(step-1500L)/500.0f));
				_turnImg.alpha(255-(int)(255L*(step-1500L)/500.0f));
				_turnImg.scaley((2000L-step)/500.0f);
			}
			if(2000L <= step) {
				_turnImg.visible(false);
				_sceneStep= 50;
			}
			break;
		case 50:	// その場で
			action = 2;
			_sceneStep = 60;
			break;
		case 60:	// その場で
			// This step keeps returning 99 until shootInit moves it to 70.
			action = 99;
			break;


			
		case 70:	// ヒーローが攻撃中
			action = 3;
			battle.doAttackHero(screen);
			// The attack keeps running for at least 2 seconds after shootInit and until
			// battle.chkAllStop reports that everything has stopped.
			if( 2000 <= now - _stepTimer ) {
				if( battle.chkAllStop() ) {
					_sceneStep = 80;
				}
			}
			break;
			
		case 80:		// ターン終了時
			action = 3;
			// ターン終了時に、敵が残っていたら敵のターンだ
			boolean enemyAttack = battle.turnEnd();
			// turnEnd returning true starts the enemy's turn; false goes straight to choosing the
			// next turn.
			if(enemyAttack) {
				_sceneStep = 100;
			}
			else {
				_sceneStep = 25;
			}
			break;
			
		case 100:		// 敵ターンVS 敵
			action = 2;
			_stepTimer = now;
			
			_turnImg.visible(true);
			_turnImg.path("battle/popup_vs_teki.png");
			_turnImg.x(640).alpha(0);
			
			_sceneStep = 110;
			break;
		case 110: {	// 敵ターン
			action = 2;
			
			final long enemyStep = now-_stepTimer;
			if( enemyStep < 500L) {
				_turnImg.x(960 - (int)(640L*enemyStep/500.0f) );
				_turnImg.alpha((int)(255L*enemyStep/500.0f));
				_turnImg.scaley(enemyStep/500.0f);
			}
			else if(enemyStep < 1500L) {
				_turnImg.x(320);
				_turnImg.alpha(255);
				_turnImg.scaley(1.0f);
			}
			else if(enemyStep < 2000L) {
				_turnImg.x(320 - (int)(960L*(enemyStep-1500L)/500.0f));
				_turnImg.alpha(255-(int)(255L*(enemyStep-1500L)/500.0f));
				_turnImg.scaley((2000L-enemyStep)/500.0f);
			}
			
			if( 2000 <= enemyStep) {
				_turnImg.visible(false);
				_sceneStep = 120;
			}
			break;
		}
		case 120:	// 敵ターン
			action = 2;
			// Stays at 120, calling doAttackMonster each frame until it returns true.
			if ( battle.doAttackMonster(screen) ) {
				_sceneStep = 130;
			}
			break;
		case 130:	// 敵ターン攻撃中
			action = 2;
			if ( battle.chkAllStop()) {
				_sceneStep = 25;
			}
			break;
		default:
			new RuntimeException();
		}
		return action;
	}
	
	// ヒーロー攻撃の開始
	public void shootInit(final long now) {
		// Restarts the step timer, so the 2-second minimum in step 70 counts from the shot.
		_stepTimer = now;
		_sceneStep = 70;
	}
}
