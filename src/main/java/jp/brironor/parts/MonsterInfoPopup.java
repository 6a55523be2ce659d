/*
 * Shows a modal popup for one stage entry. The caller sets an index with selectIndex and then
 * calls updatePop every frame. When the index differs from the one shown, the popup is hidden and
 * the old icon texture is released. If the script data at the new index is a Data04Stage, its
 * icon, name, info text, buttons and dark backdrop are shown. updatePop returns 1 when the go
 * button is tapped, the back button clears the selection, and the shield button opens a dialog. A
 * Timer, started on the first updatePop, swaps the icon_ frame every 100 ms.
 */
package jp.brironor.parts;

import android.graphics.Color;
import android.graphics.Paint;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._DEFINE;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.obvelia.monsterpinball.R;

import java.util.Timer;
import java.util.TimerTask;

import jp.brironor.script.Data00Basic;
import jp.brironor.script.Data04Stage;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

public class MonsterInfoPopup {
	private E2dCharcter  _back_black    = null;
	private E2dCharcter  _popup         = null;
	private E2dCharcter  _popup_icon    = null;
	private E2dButton    _next_button   = null;
	private E2dButton    _back_button   = null;
	private Mes          _popup_name    = null;
	private Mes          _popup_info    = null;
	private Mes          _popup_infoB   = null;
	private E2dButton        super_hoddle = null;

	/**
	 * -1 means no popup; _lastselect_monster holds the index currently built, so the popup is
	 * rebuilt only when the two differ.
	 */
	private int                    _select_monster		= -1;
	private int                    _lastselect_monster 	= -1;
	
	  private E2dCharcter icon_ = null; 
      /**
       * Drives UIupdate once scheduled by UI(); cancelled in destroy.
       */
      private Timer timer  = new Timer();
      private _PlayerData playerData = _PlayerData.instance();
	
     private Timer               hand_timer    = new Timer();
	  /**
	   * Starts at 0, so the first timer tick shows frame 1.
	   */
	  int effectFrame = 0;
	  /**
	   * Keeps UI() to one call: updatePop clears this right after starting the timer.
	   */
	  private boolean   effectTimerPending;
	  private boolean   isfirst;
   
	public MonsterInfoPopup(RenderHelper screen){
		final TextureManager _tm = TextureManager.instance();
		_tm.createTexture("stageselect/pop_stage.png");
		_tm.createTexture("stageselect/btn_modoru.png");
		_tm.createTexture("stageselect/btn_go.png");
		
		_tm.createTexture("temp/super_hoddle.png");
		_tm.createTexture("temp/hoddle_.png");
		
		  _tm.createTexture("temp/shield_new.png");
	      // i runs 1 to 16, matching the frames UIupdate cycles through.
	      for(int i = 1;i < 17;i++)
	      {
	   	      _tm.createTexture("temp/shield_effect_"+i+".png");
	      }
	      effectTimerPending = true;
	      isfirst = true;
		_back_black		= new E2dCharcter(screen,true );
		// Full-screen black sheet at alpha 180, dimming whatever lies under the popup.
		_back_black.zorder(500).path("black.png").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		_back_black.visible(false).center(false);
		_back_black.alpha(180);
		
		icon_		= new E2dCharcter(screen,true );
		icon_.path(" ").x(120).y(300);
		
		_popup		= new E2dCharcter(screen,true );
		icon_.visible(false).center(true);
		_popup.zorder(300).path("stageselect/pop_stage.png").x(320).y(500);
		_popup.visible(false).center(true);
		
		_popup_icon		= new E2dCharcter(screen,true );
		_popup_icon.zorder(290).x(320).y(500);
		_popup_icon.visible(false).center(true);
		
		_next_button	= new E2dButton(screen,"stageselect/btn_go.png",true,200,700,280,1.0f);
		_next_button.visible(false);
		_next_button.enable(false);
		
		_back_button	= new E2dButton(screen,"stageselect/btn_modoru.png",true,440,700,280,1.0f);
		_back_button.visible(false);
		_back_button.enable(false);

		
	    // Placed at 120,300, the same spot as icon_, so the animated frames play over this button.
	    super_hoddle = new E2dButton(screen, "temp/shield_new.png", true, 120, 300, 280, 1.0f);
		super_hoddle.visible(false);
		super_hoddle.enable(false);
		
	    
		
		// Name and both info labels are created now and later hidden by moving them off screen,
		// since Mes has no visibility switch.
		_popup_name		= new Mes(screen , 270 , Color.BLACK  ,50 ,Paint.Align.CENTER,50 );
		_popup_info		= new Mes(screen , 270 , Color.WHITE  ,29 ,Paint.Align.CENTER,17 );
		// Black copy of the info text, later placed 3 pixels right and down of the white one.
		_popup_infoB	= new Mes(screen , 275 , Color.BLACK  ,29 ,Paint.Align.CENTER,17 );
	}
	
    /**
     * Runs on the Timer's background thread, not the render loop. effectFrame counts 1, 2, … 16,
     * then 17 becomes 17 % 16 = 1, so only the loaded frames 1 to 16 are used.
     */
    public void UIupdate()
      {
            
              effectFrame++;
              if(effectFrame>16)
              {
                      effectFrame%=16;
              }
             
              
              icon_.path("temp/shield_effect_"+effectFrame+".png");
              
      }
      /**
       * Period 100 ms with no delay, so UIupdate first runs at once on the Timer thread.
       */
      public void UI()
      {      
              timer.schedule(new TimerTask(){
                      @Override
                      public void run() {
                              
                              UIupdate();
                      }
              },0,100);
      }
      
	public void destroy(){

		final TextureManager _tm = TextureManager.instance();
		_tm.deleteTexture("stageselect/pop_stage.png");
		_tm.deleteTexture("stageselect/btn_modoru.png");
		_tm.deleteTexture("stageselect/btn_go.png");
		
		_tm.deleteTexture("temp/super_hoddle.png");
		_tm.deleteTexture("temp/hoddle_.png");
		_tm.deleteTexture("temp/shield_new.png");
	      for(int i = 1;i < 17;i++)
	      {
	   	      _tm.deleteTexture("temp/shield_effect_"+i+".png");
	      }
		// Cancelled before icon_ is destroyed and nulled, so no later scheduled UIupdate reaches
		// it.
		timer.cancel();
		// Bounds check skips -1, when no icon texture is loaded.
		if( 0 <= _select_monster && _select_monster < _DEFINE.pathlist.length ){
			_tm.deleteTexture( _DEFINE.pathlist[_select_monster] );
		}
	
		if(null != _back_black ){
			_back_black.destroy();
			_back_black = null;
		}
		if(null != icon_ ){
			icon_.destroy();
			icon_ = null;
		}
		

		if(null != _popup ){
			_popup.destroy();
			_popup = null;
		}
		if(null != _popup_icon ){
			_popup_icon.destroy();
			_popup_icon = null;
		}
		if(null != _next_button ){
			_next_button.destroy();
			_next_button = null;
		}
		if(null != _back_button ){
			_back_button.destroy();
			_back_button = null;
		}
		if(null != _popup_name ){
			_popup_name.destroy();
			_popup_name = null;
		}
		if(null != _popup_info ){
			_popup_info.destroy();
			_popup_info = null;
		}
		if(null != _popup_infoB ){
			_popup_infoB.destroy();
			_popup_infoB = null;
		}
		if(null !=  super_hoddle)
		{
			super_hoddle.destroy();
			super_hoddle = null;
		}
		
        hand_timer.cancel();
	}
	
	public void selectIndex( int idx ){
		_select_monster = idx;
	}

	public int selectIndex(){
		return _select_monster;
	}

	/**
	 * touch, tx and ty are passed to every button each frame; ret stays 0 unless the go button is
	 * tapped.
	 */
	public int updatePop(long scene_total_runtime , int touch , int tx , int ty ){
	
		if(effectTimerPending)
		{
	       UI();
	       effectTimerPending = false;
		 }
		
		
		int ret = 0;
		
		if( _lastselect_monster != _select_monster ){
			// The old index is saved before being overwritten so its icon texture can still be
			// released.
			int delm = _lastselect_monster;
			_lastselect_monster = _select_monster;
			if( 0 <= delm && delm < _DEFINE.pathlist.length ){
				TextureManager _tm = TextureManager.instance();
			    _tm.deleteTexture( _DEFINE.pathlist[delm] );
			}
			
			// Every part is hidden first, so both closing (-1) and switching to another entry
			// start from an empty popup.
			_popup_name.setPos(-9999,-9999);
			_popup_info.setPos(-9999,-9999);
			_popup_infoB.setPos(-9999,-9999);
			_popup_icon.visible( false );
			_popup.visible( false );
            icon_.visible( false );
			
			_next_button.visible(false);
			_back_button.visible(false);
			_next_button.enable(false);
			_back_button.enable(false);
			_back_black.visible(false);
			super_hoddle.visible(false);
            super_hoddle.enable(false);
			if( -1 != _select_monster ){
				Data00Basic B = Global._stageScript.getScriptData( _select_monster );
				// Any other data type resets the selection to -1, leaving the popup hidden and
				// selectIndex() reporting no selection.
				if( B instanceof Data04Stage ){
					Data04Stage E = (Data04Stage)B;
					TextureManager _tm = TextureManager.instance();
					// Only the shown entry's icon texture is loaded; it is released on the next
					// change of index or in destroy.
					_tm.createTexture( _DEFINE.pathlist[_select_monster] );
					_popup_name.setPos( 320,100 );
					_popup_info.setPos( 320,450 );
					// Offset 3 pixels from _popup_info at 320,450.
					_popup_infoB.setPos( 323,453 );
					_popup_icon.x(320).y(  300 );
					_popup.x(320).y( 400 );

					_popup_icon.path( _DEFINE.pathlist[_select_monster] );
					_popup_icon.scalex(0.4f).scaley(0.4f);
					_popup_name.setMes( E.name );
					_popup_info.setMes( E.info );
					_popup_infoB.setMes(E.info);
					_popup_icon.visible(true);
					_popup.visible( true );
                    icon_.visible( true );
					_next_button.visible(true);
					_back_button.visible(true);
					_next_button.enable(true);
					_back_button.enable(true);
					_back_black.visible(true);
					super_hoddle.visible(true);
					super_hoddle.enable(true);
				}else{
					_select_monster = -1;			
				}
			}
		}

		// Runs every frame, shown or hidden, so text and button state keep pace with the scene
		// clock.
		_popup_name.update(scene_total_runtime);
		_popup_info.update(scene_total_runtime);
		_popup_infoB.update(scene_total_runtime);
		_next_button.update(scene_total_runtime,touch,tx,ty);
		_back_button.update(scene_total_runtime,touch,tx,ty);
		super_hoddle.update(scene_total_runtime, touch, tx, ty);
		// A go tap returns 1 to the caller, leaving the selection set.
		if(_next_button.chkTap()){

			_next_button.resetTap();
			hand_timer.cancel();
			Sound.instance().play( R.raw.button_start , false );
			ret = 1;
		}
		// The back button is locked during certain guide steps
		if(playerData._guideID != 2 && playerData._guideID != 3 && playerData._guideID != 19 
				 && playerData._guideID != 20 && playerData._guideID != 29 && playerData._guideID != 30){
		if(_back_button.chkTap()){
			_back_button.resetTap();
			Sound.instance().play( R.raw.button , false );
			// The next updatePop sees the change and hides the whole popup.
			_select_monster = -1;
		}
		}
		// Plays the start sound and asks __Game for dialog 6.
		if (super_hoddle.chkTap()) {
			Sound.instance().play(R.raw.button_start, false);
			__Game.ShowDialog(6);
		}
		return ret;
	}
	
}
