/*
 * Runs one battle stage and chooses the scene that follows it. The constructor records the stage,
 * reports the level start and reads the stage script for a background type, falling back to 0.
 * scene_boot stops menu music, loads the background textures named by that type and the texture
 * packages, picking the first package from the static sameBody flag, then creates the
 * BattleBackground kept in the static _scene. Each scene_update runs one frame of _scene and maps
 * its outcome: a win leads after 2 s to the ending or success screen, a loss or quit after 1 s to
 * the failure screen, and a hero death to the relive screen. Win and loss delays share the single
 * _wait timestamp.
 */
package jp.brironor.scene;

import android.content.Context;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._DEFINE;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.game.UMGameAgent;

import jp.brironor.battle.BattleBackground;
import jp.brironor.battle.BattleObject02Hero;
import jp.brironor.battle.BattleObject05Monster;
import jp.brironor.battle.TurnManage;
import jp.brironor.script.Data00Basic;
import jp.brironor.script.Data04Stage;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;
import jp.belranex.TEXTURE.TexturePackageLoader;

/**
 * 战斗场景
 */
public class Scene10Battle extends _BaseScene {
    /** context */
    private Context _context = null;
    /** _scene */
    public static BattleBackground _scene = null;
    /** wait */
    private long _wait = 0;
    /** quit: the end button was tapped */
    private boolean _quit = false;
    /** pack BATTLE 00 */
    private TexturePackageLoader _pack_battle00 = null;
    /** pack BATTLE 01 */
    private TexturePackageLoader _pack_battle01 = null;
    /** pack BATTLE 02 */
    private TexturePackageLoader _pack_battle02 = null;
    /** pack BATTLE 03 */
    private TexturePackageLoader _pack_battle03 = null;
    /** pack number */
    private TexturePackageLoader _pack_number = null;
    /** 玩家数据 */
    private _PlayerData playerData = _PlayerData.instance();
 /** 当前关卡 */
    public int _current_stage;
    /** 战场BACK的ID */
    private final int _stageTypeID;
    /** 第11关通关次数 */
    private static int _count_beautiful;
    /**sameBody  */
    public static  int sameBody=0;

    /**
     * 构造函数
     */
    public Scene10Battle(int stageId) {
  
    	// Stage 11 logs an extra event before the level start is reported.
    	if(stageId==11){
    		UMGameAgent.onEvent(__Game.getContext(), "Mermaid_lock_count");
    	}
    	
    	UMGameAgent.startLevel("level_"+(stageId+1));
        // 保持关卡ID
        _current_stage = stageId;
        //取得数据脚本
        Data00Basic BS = Global._stageScript.getScriptData(_current_stage);
        // 如果数据脚本有效
        if (BS instanceof Data04Stage) {
            // 取得关卡数据
            Data04Stage stageData = (Data04Stage)BS;
            // 根据关卡ID，取得这次战斗的背景ID
            _stageTypeID = stageData.stageTypeID;
        }
        // 取得数据失败
        else {
            // 设定默认背景ID
            _stageTypeID = 0;
        }
    }
    
    /**
     * 初始化
     */
    @Override
    public void scene_boot(FunctionalView funcView, RenderHelper screen) {

     Sound.instance().stop(R.raw.zukan);
     Sound.instance().stop(R.raw.shop);

     Sound.instance().stop(R.raw.home_stage);	
    	// 加载纹理
        TextureManager tm = TextureManager.instance();
        // Names come from the type id, e.g. type 3 gives "battle/bg_battle3.png" and
        // "battle/bg_battle3_block.png"; scene_destroy deletes the same two names.
        tm.createTexture("battle/bg_battle" + _stageTypeID + ".png");
        tm.createTexture("battle/bg_battle" + _stageTypeID + "_block.png");

        // pack
        if (null == _pack_battle00) {
        	// Case 1 loads tex_battle11.csv, clears sameBody and sets TurnManage.flag to 1; any
        	// other value loads tex_battle00.csv and sets both TurnManage.flag and
        	// BattleObject02Hero.flage to 0.
        	switch(sameBody){
        	case 1:
        		_pack_battle00 = new TexturePackageLoader("tex_battle11.csv");
        		sameBody=0;
        		TurnManage.flag=1;
        		break;
        	default:
        		_pack_battle00 = new TexturePackageLoader("tex_battle00.csv");
        		TurnManage.flag=0;	
        		 BattleObject02Hero.flage=0;
        		break;
        	
        	}
            
           
        }
        // Each package is created only when its field is still null, so a second boot on the same
        // instance keeps the existing ones.
        if (null == _pack_battle01) {
            _pack_battle01 = new TexturePackageLoader("tex_battle01.csv");
        }
        if (null == _pack_battle02) {
            _pack_battle02 = new TexturePackageLoader("tex_battle02.csv");
        }
        if (null == _pack_battle03) {
            _pack_battle03 = new TexturePackageLoader("tex_battle03.csv");
        }
        if (null == _pack_number) {
            _pack_number = new TexturePackageLoader("tex_font.csv");
        }
     
        // 生成战斗对象
        _scene = new BattleBackground(screen, _current_stage, _stageTypeID);
    }

    /**
     * 销毁
     */
    @Override
    public void scene_destroy() {
        TextureManager tm = TextureManager.instance();
        // Deletes effect1.png through effect18.png, since the loop runs i from 1 to 18.
        for (int i = 1; i < 19; ++i) {
            tm.deleteTexture("temp/" + ("effect" + i + ".png"));
        }
        tm.deleteTexture("battle/bg_battle" + _stageTypeID + ".png");
        tm.deleteTexture("battle/bg_battle" + _stageTypeID + "_block.png");

        // Also deletes every path listed in _DEFINE.pathlist.
        for (String element : _DEFINE.pathlist) {
            tm.deleteTexture(element);
        }

        remove(_pack_battle00);
        remove(_pack_battle01);
        remove(_pack_battle02);
        remove(_pack_battle03);
        remove(_pack_number);

        if (null != _scene) {
            _scene.destroy();
            _scene = null;
        }
    }

    /**
     * 恢复
     */
    @Override
    public void scene_resume(Context context) {
        _context = context;

        super.scene_resume(context);
    }

    /**
     * 停止
     */
    @Override
    public void scene_pause(Context context) {
        _context = null;
        super.scene_pause(context);
    }

    /**
     * 程序主循环
     */
    @Override
    public void scene_update(FunctionalView funcView, RenderHelper screen, long scene_total_runtime) {
        // 更新战斗
        int result = _scene.update(this,_context, screen, scene_total_runtime, _touch, _tx, _ty);
        // 如果胜利
        boolean success = false;
        // A result of -1 counts as a win, and -2 below as a loss.
        if (-1 == result) {
            success = true;
        }
        // All monsters dying also counts as a win, whatever the result code was.
        if (_scene.allMonsterDie()) {
            success = true;
        }
        if (success) {
            // 保留时间
            if (0 == _wait) {
                // The first winning frame stores its time; with a win at 10,000 ms the scene
                // change is set from 12,000 ms on.
                _wait = scene_total_runtime;
            }

            // 延时
         if(2000 <= scene_total_runtime - _wait) {
                // 如果是最后一关
                if (44 == _current_stage) {
                	// Stage 44 goes to the ending; this branch neither marks the stage cleared nor
                	// saves.
                	BattleBackground.reliveflage = false;
                    _changeScene = new Scene11Ending(_current_stage);
                }
                else {
					BattleBackground.reliveflage = false;
                    // 变更场景
                    _changeScene = new Scene06ResultSuccess(_current_stage);
                    // 设定本关为通过状态
                    _PlayerData.instance()._stage_clear[_current_stage] = true;
                    // 存档
                    _PlayerData.instance().saveContext(_context);
                    // 第11关通关次数奖励
                    if (11 == _current_stage) {
                        // 次数增加
                        _count_beautiful += 1;
                        // 奖励发放
                        _PlayerData player = _PlayerData.instance();
                        // Rewards depend on the clear count: the 1st gives 999 money, the 3rd 3 of
                        // item 1, the 5th 1 of item 4, the 9th 1 of item 7, and other counts give
                        // nothing.
                        if ( 1 == _count_beautiful) {
                            // 送金钱
                            player._money += 999;
                        }
                        if ( 3 == _count_beautiful) {
                         player._item_have[1] += 3;
                        }
                        if ( 5 == _count_beautiful) {
                          player._item_have[4] += 1;
                        }
                        if ( 9 == _count_beautiful) {
                         player._item_have[7] += 1;
                        }
                    }
                }
            }
        }
        // 如果失败
        boolean faild = false;
        if (-2 == result || _quit) {
            // Latches the quit so the failure delay keeps running even when later results are not
            // -2.
            _quit = true;
            // 保留时间
            if (0 == _wait) {
                _wait = scene_total_runtime;
            }

            // 延时
            if (1000 <= scene_total_runtime - _wait) {
                // 变更场景
                _changeScene = new Scene07ResultFaild(_current_stage);
            }
        }
        if (_scene.heroDie()) {//伙伴死
				// faild is set only by a hero death, not by a -2 result or a quit.
				faild=true;
		}
        if (faild) {
            // 如果有画面DATA
            if (null != _context) {
                // Copies the boss HP and relive count into player data so the relive scene can use
                // them; this change happens with no delay.
                playerData.boss_hp=BattleBackground.boss_hp;
            	
            	playerData.count_relive = BattleObject05Monster.count_relive;
                // 变更场景
                _changeScene = new Scene16Relive(_current_stage);
            }
            // 如果画面DATA丢失
            else {
                // 保留时间
                if (0 == _wait) {
                    // Without a context the relive screen is skipped and the failure screen
                    // follows after 1000 ms.
                    _wait = scene_total_runtime;
                }

                // 延时
                if (1000 <= scene_total_runtime - _wait) {
                    // 变更场景
                    _changeScene = new Scene07ResultFaild(_current_stage);
                }
            }
            
        }
    }
}
