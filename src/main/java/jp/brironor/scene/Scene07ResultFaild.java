/*
 * Shows the defeat screen after a lost battle and sends the player to the next scene. The
 * constructor stores the stage in a static field, clears two static flags on SceneSameBodyDialog
 * and reports the failed level. scene_boot loads textures and builds a background, a logo, a side
 * image with its button, four bottom buttons and a monster popup. scene_update feeds touch input
 * to these each frame and sets _changeScene from whichever is tapped. Retry and next both hide the
 * side button and open the popup at a stage index, and the popup then starts a battle at its
 * selected index. _context is kept only between scene_resume and scene_pause and is used to show
 * alert dialogs.
 */
package jp.brironor.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.game.UMGameAgent;

import jp.brironor.battle.BattleBackground;
import jp.brironor.carbon.CarbonScene01;
import jp.brironor.dialog.SceneSameBodyDialog;
import jp.brironor.parts.MonsterInfoPopup;
import jp.brironor.script.Data00Basic;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

/**
 * 输了
 */
public class Scene07ResultFaild extends _BaseScene {
	/**
	 * Static, so it holds the stage of the most recently constructed result scene and is shared by
	 * every instance; scene_update reads it for retry, next-stage lookup and the clear check.
	 */
	public static int _current_stage;
    /** context */
    private Context _context = null;

    /** 背景 */
    private E2dCharcter _back = null;

    /** LOSE LOGO */
    private E2dCharcter _lose_logo = null;

    /** 按钮01 */
    private E2dButton _button01 = null;

    /** 按钮02 */
    private E2dButton _button02 = null;

    /** 按钮03 */
    private E2dButton _button03 = null;

    /** 按钮04 */
    private E2dButton _button04 = null;
    
    private E2dCharcter gocarbon = null;
    private E2dButton gocarbonbut=null;

    /** Pop */
    private MonsterInfoPopup _popup = null;
    
    /** gocarbon按钮是否有效 */
    private boolean gocarbonflage=true;

    /**
     * 构造函数
     */
    public Scene07ResultFaild(int stage) {
    	// Overwritten by every new instance, so a second result scene replaces the first one's
    	// stage.
    	_current_stage=stage;
    	SceneSameBodyDialog.isBuysameBody=false;
    	SceneSameBodyDialog.isameBody=false;
    	// The reported level label is one-based, e.g. stage 0 is reported as "level_1".
    	UMGameAgent.failLevel("level_"+(stage+1));
    	
    }

	/**
     * 初始化
     */
    @Override
    public void scene_boot(FunctionalView funcView, RenderHelper screen) {
        Sound.instance().play(R.raw.lose, false);
        // Each texture path created here is deleted by the same path in scene_destroy, so a new
        // texture needs an entry in both lists.
        TextureManager tm = TextureManager.instance();
        tm.createTexture("result/btn_tojiru.png");
        tm.createTexture("result/pop.png");
        tm.createTexture("result/pop_loss.png");
        tm.createTexture("result/pop_up.png");
        tm.createTexture("result/shuka_bg.png");
        tm.createTexture("result/black.png");
        tm.createTexture("result/btn_1_highlighted.png");
        tm.createTexture("result/btn_2_highlighted.png");
        tm.createTexture("result/btn_3_highlighted.png");
        tm.createTexture("result/btn_4_highlighted.png");
        tm.createTexture("newgame/gocarbon1.png");
        tm.createTexture("newgame/gocarbonbut.png");
        
        _back = new E2dCharcter(screen, true);
        // Sized to the full game screen from BaseActivity, with the highest zorder set in this
        // scene; the logo uses 9600.
        _back.zorder(9999)
             .path("result/shuka_bg.png")
             .x(0)
             .y(0)
             .w(BaseActivity.gameScreenW())
             .h(BaseActivity.gameScreenH());
        _lose_logo = new E2dCharcter(screen, true);
        // The logo at (320,300) and the gocarbon image at (320,580) both use center(true) with the
        // same x, so they share one vertical axis.
        _lose_logo.zorder(9600)
                  .path("result/pop_loss.png")
                  .x(320)
                  .y(300)
                  .center(true);
        _lose_logo.visible(true);
        
       
        gocarbon=new  E2dCharcter(screen,true);
        gocarbon.path("newgame/gocarbon1.png")
	               .x(320)
	               .y(580)
	               .center(true);
        gocarbon.visible(true);
        _popup = new MonsterInfoPopup(screen);
        // The four bottom buttons sit 160 apart on x (80, 240, 400, 560) at y 810 and take the
        // same remaining arguments.
        _button01 = new E2dButton(screen, "result/btn_1_highlighted.png", true, 80, 810, 50, 1f);
        _button02 = new E2dButton(screen, "result/btn_2_highlighted.png", true, 240, 810, 50, 1f);
        _button03 = new E2dButton(screen, "result/btn_3_highlighted.png", true, 400, 810, 50, 1f);
        _button04 = new E2dButton(screen, "result/btn_4_highlighted.png", true, 560, 810, 50, 1f);
        // The side button sits at (320,690), below the gocarbon image at y 580.
        gocarbonbut=new E2dButton(screen,"newgame/gocarbonbut.png",true,320,690,50,1f);
        
    }

    /**
     * 销毁
     */
    @Override
    public void scene_destroy() {
        TextureManager tm = TextureManager.instance();
        tm.deleteTexture("result/btn_tojiru.png");
        tm.deleteTexture("result/pop.png");
        tm.deleteTexture("result/pop_loss.png");
        tm.deleteTexture("result/pop_up.png");
        tm.deleteTexture("result/shuka_bg.png");
        tm.deleteTexture("result/black.png");
        tm.deleteTexture("result/btn_1_highlighted.png");
        tm.deleteTexture("result/btn_2_highlighted.png");
        tm.deleteTexture("result/btn_3_highlighted.png");
        tm.deleteTexture("result/btn_4_highlighted.png");
        tm.deleteTexture("newgame/gocarbon1.png");
        tm.deleteTexture("newgame/gocarbonbut.png");
        // The popup is destroyed and nulled before the sprites are removed; the null check keeps a
        // repeated destroy from calling it again.
        if (_popup != null){
            _popup.destroy();
            _popup = null;
        }
        remove( gocarbon);
        remove( gocarbonbut);
        remove(_back);
        remove(_lose_logo);
        remove(_button01);
        remove(_button02);
        remove(_button03);
        remove(_button04);
    }

    /**
     * 恢复
     */
    @Override
    public void scene_resume(Context context) {
        // Stored before calling super so the dialog code in scene_update sees a context while the
        // scene is resumed.
        _context = context;
        super.scene_resume(context);
    }

    /**
     * 停止
     */
    @Override
    public void scene_pause(Context context) {
        // Cleared when paused, so dialogs are only built from a context held during the resumed
        // period.
        _context = null;
        super.scene_pause(context);
    }

    /**
     * 程序主循环
     */
    @Override
    public void scene_update(FunctionalView funcView, RenderHelper screen, long scene_total_runtime) {
        // The popup is checked first, so any button tap later in the same frame that also assigns
        // _changeScene replaces this battle choice.
        if (1 == _popup.updatePop(scene_total_runtime, _touch, _tx, _ty)) {
            // 开始战斗
            _changeScene = new Scene10Battle(_popup.selectIndex());
        }

        // All four buttons get the same touch state every frame, before any tap is checked.
        _button01.update(scene_total_runtime, _touch, _tx, _ty);
        _button02.update(scene_total_runtime, _touch, _tx, _ty);
        _button03.update(scene_total_runtime, _touch, _tx, _ty);
        _button04.update(scene_total_runtime, _touch, _tx, _ty);
        // Once retry or next opens the popup this flag stays false, so the gocarbon button gets no
        // more touch input for the rest of this scene.
        if(gocarbonflage){
        gocarbonbut.update(scene_total_runtime, _touch, _tx, _ty);}

        // 返回菜单
        if (_button01.chkTap()) {
            // resetTap consumes the tap so the same press is not handled again on the next frame.
            _button01.resetTap();
            Sound.instance().play(R.raw.button_start, false);
            _changeScene = new Scene02Menu();
        }
        // 关卡选择
        if (_button02.chkTap()) {
            _button02.resetTap();
            Sound.instance().play(R.raw.button_start, false);
            _changeScene = new Scene05StageSelect();
        }
        // 重新挑战本关
        if (_button03.chkTap()) {
            _button03.resetTap();
            // Hiding the image and button and clearing gocarbonflage together stops updating the
            // side button while the popup is open.
            gocarbon.visible(false);
            gocarbonflage=false;
            gocarbonbut.visible(false);
            Sound.instance().play(R.raw.button_start, false);
            // Opens the popup at the current stage, so a battle started from it replays the lost
            // stage.
            _popup.selectIndex(_current_stage);
        }
        if (gocarbonbut.chkTap()) {
            gocarbonbut.resetTap();
            // Sets a static flag on BattleBackground before switching to CarbonScene01.
            BattleBackground.carbonflage=true;
            _changeScene = new CarbonScene01();
        }
        // 挑战下一关
        if (_button04.chkTap()) {
            _button04.resetTap();
            Sound.instance().play(R.raw.button_start, false);
            // 根据关卡ID取得下一个战斗数据
            Data00Basic temp = Global._stageScript.getScriptData(_current_stage + 1);
            // 如果关卡不存在
            if (null == temp) {
                // 提示关卡不存在
            	final Context ctx=_context; 
            	new Handler(ctx.getMainLooper()).post(new Runnable() {
    				
    				@Override
    				public void run() {
    					
    					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
     	               
    			        builder.setTitle(null);
    			        // Not cancelable, so only the single button closes the dialog.
    			        builder.setCancelable(false);
    			        builder.setMessage("最后的stage！");
    			        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
    			            @Override
    			            public void onClick(DialogInterface dialog, int id) {
    			                dialog.cancel();
    			            }
    			        });
    			        builder.show();
    				}
    			});
            	
            }
            // 如果本关没有通过
            else if (!_PlayerData.instance()._stage_clear[_current_stage]) {
                // 提示关卡未通过
            	final Context ctx=_context; 
            	new Handler(ctx.getMainLooper()).post(new Runnable() {
    				
    				@Override
    				public void run() {
    					
    					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
     	               
    			        builder.setTitle(null);
    			        builder.setCancelable(false);
    			        builder.setMessage("关卡未通过");
    			        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
    			            @Override
    			            public void onClick(DialogInterface dialog, int id) {
    			                dialog.cancel();
    			            }
    			        });
    			        builder.show();
    				}
    			});
              } else {
                // 选择下一关
            	gocarbon.visible(false);
            	gocarbonflage=false;
            	gocarbonbut.visible(false);
            	// Opens the popup at the next stage index, e.g. stage 5 leads to a battle at stage
            	// 6.
            	_popup.selectIndex(_current_stage +1);
            	}
        }
    }
}
