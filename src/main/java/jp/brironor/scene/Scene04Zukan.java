/*
 * Shows a paged grid of monster entries, four per page, and a detail popup for one selected entry.
 * scene_boot loads textures, builds the sprites and text objects, and computes a completion
 * percentage. Once TextureManager.chkTexSafe() returns true, scene_update animates and lays out
 * the cells, checks taps on the icons, then calls buttonUpdate, change and updatePop in that
 * order. _page against _last_page decides when change reloads the grid, and _select_monster
 * against _lastselect_monster decides when updatePop rebuilds the popup. While _popup_open is set,
 * the page buttons and grid taps are ignored; entries with a zero die count show a placeholder and
 * cannot be selected.
 */
package jp.brironor.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Typeface;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._DEFINE;
import com.selnovo.monsterpinball._PlayerData;
import com.obvelia.monsterpinball.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.brironor.parts.Mes;
import jp.brironor.script.Data00Basic;
import jp.brironor.script.Data01Enemy;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

public class Scene04Zukan extends _BaseScene {

	/**
	 * Cells per page; page p covers script indices p*MAX to p*MAX+3, so page 2 covers 8 to 11.
	 */
	private static final int MAX = 4;

	
	private E2dCharcter _back = null;
	private E2dCharcter _logo = null;
	private E2dCharcter _btcenter = null;
	private E2dButton _right = null;
	private E2dButton _left = null;
	private E2dButton _button = null; 
	
	private Mes _mes_comp = null;
	private Mes _mes_page = null;
	
	private E2dCharcter[] _backparts = null; 
	private E2dCharcter[] _icon = null;
	private E2dCharcter[] _hatena = null;
	private Mes[] _name = null;
	private Mes[] _eno = null;
	
	/**
	 * Per-cell spring state: the current scale and its velocity, driven toward 1 in scene_update.
	 */
	private float[] _scale = null;
	private float[] _vscale = null;

	/**
	 * Frames each cell waits before its pop-in animation starts.
	 */
	private long[] _timer = null;
	
	/**
	 * True only for cells whose die count is nonzero; the tap test in scene_update requires it.
	 */
	private boolean[] _open_flg = null;
	
	private boolean _popup_open = false;
	
	private E2dCharcter _black = null;
	private E2dCharcter _popup = null;

	private E2dCharcter _popup_icon = null;
	private E2dButton _back_button = null;
	
	private Mes _popup_name = null;
	private Mes _popup_infoB = null;
	private Mes _popup_no = null;
	
	private int _page = 0;
	/**
	 * Starts at -1 so that the first change call sees 0 != -1 and loads page 0.
	 */
	private int _last_page = -1;
	
    /**
     * Script index of the entry shown in the popup, or -1 for none; updatePop acts only when it
     * differs from _lastselect_monster.
     */
    private int _select_monster = -1;
    private int _lastselect_monster = -1;
    
	public Scene04Zukan()
	{

	}
	
	
	/**
	 * Rebuilds the four cells only on the frame after _page changes; otherwise it just updates the
	 * name and number text.
	 */
	private void change(long scene_total_runtime)
	{
		if( _last_page == _page ) {
		} else {
			_last_page = _page;
			
			TextureManager tm = TextureManager.instance();
			// Frees the previous page's icon textures before the new page's textures are created.
			for(int i = 0; i < MAX; i++) {
				String path = _icon[i].path();
				tm.deleteTexture(path);
			}
			
			// Index of the page's first entry, for example page 3 gives 12.
			int sno = _page * MAX;
			int last = _DEFINE.pathlist.length;
			for(int i = 0; i < MAX; i++) {
				// Slots beyond the end of _DEFINE.pathlist are hidden, and their text is moved off
				// screen.
				if(sno + i < last) {

					int mno = -1;
					Data00Basic sc = Global._enemyScript.getScriptData(sno + i);
					if(sc instanceof Data01Enemy) {
						Data01Enemy es = (Data01Enemy)sc;
						_name[i].setMes(es.name);
						_eno[i].setMes("No." + es.number);
						mno = es.number;
					}
					
					if(-1 != mno) {
						// The die count is looked up by the enemy's number field, not by the
						// script index.
						int diecnt = _PlayerData.instance()._monster_die[mno];
						
						// A zero count means the entry is not yet unlocked, so the cell gets the
						// placeholder image, "???" as its name, and no tap target.
						if(0 == diecnt) {
							String path = "";
							TextureManager.instance().createTexture(path);
							_icon[i].path("");
							_icon[i].visible(true);
							_icon[i].scalex(0).scaley(0);
							
							path = "zukan/monster_hatena.png";
							_hatena[i].path(path);
							_hatena[i].visible(true);
							_hatena[i].scalex(0).scaley(0);

							_name[i].setMes("???");
							_open_flg[i] = false;
						} else {
							String path = _DEFINE.pathlist[sno + i];
							TextureManager.instance().createTexture(path);
							_icon[i].path(path);
							_icon[i].visible(true);
							_icon[i].scalex(0).scaley(0);
							_icon[i].w(640).h(640);
							
							path = "";
							_hatena[i].path(path);
							_hatena[i].visible(false);
							_hatena[i].scalex(0).scaley(0);
							
							_open_flg[i] = true;
						}
						// Scale is reset to 0 so the cell pops in again, and the text stays off
						// screen until scene_update positions it.
						_backparts[i].visible(true);
						_backparts[i].scalex(0).scaley(0);
						_name[i].setPos(-99999,-99999);
						_eno[i].setPos(-99999, -99999);
						
						_scale[i] = 0;
						_vscale[i] = 0;
						// Staggers the slots by 0, 3, 6 and 9 frames.
						_timer[i] = 3 * i;
					}
					
				} else {
					_backparts[i].visible(false);
					_icon[i].visible(false);
					_hatena[i].visible(false);
					_eno[i].setPos(-99999, -99999);
					_name[i].setPos(-99999, -99999);
				}
			}
			
		}
		for(int i = 0; i < MAX; i++) {
			_name[i].update(scene_total_runtime);
			_eno[i].update(scene_total_runtime);
		}
	}

	/**
	 * Page and back buttons run only while no popup is open.
	 */
	private void buttonUpdate(long scene_total_runtime)
	{
		if(_popup_open) {
			
		} else {
			_right.update(scene_total_runtime, _touch, _tx, _ty);
			if(_right.chkTap()) {
				_right.resetTap();
				Sound.instance().play(R.raw.button_start,false);
				_page++;
				// Pages wrap through 0 to 11, so Next on 11 goes to 0, matching the "/12" label.
				if(11 < _page) {
					_page = 0;
				}
			}
			_left.update(scene_total_runtime, _touch, _tx, _ty);
			if(_left.chkTap()) {
				_left.resetTap();
				Sound.instance().play(R.raw.button_start,false);
				_page--;
				if(_page < 0) {
					_page = 11;
				}
			}
			_button.update(scene_total_runtime, _touch, _tx, _ty);
			if(_button.chkTap()) {
				_button.resetTap();
				// Setting _changeScene leaves for the menu scene.
				_changeScene = new Scene02Menu();
				Sound.instance().play(R.raw.button,false);
			}
		}
	}

	/**
	 * On a selection change, it first hides the whole popup and clears _popup_open, so a change to
	 * -1 simply closes the popup.
	 */
	private void updatePop(long scene_total_runtime)
	{
        if(_lastselect_monster != _select_monster) {
            _lastselect_monster = _select_monster;
            
            _popup_name.setPos(-9999,-9999);
            _popup_infoB.setPos(-9999,-9999);
            _popup_no.setPos(-9999,-9999);
    		_popup_icon.visible(false);
    		_popup.visible(false);
    		_black.visible(false);
    		_back_button.enable(false);
    		_back_button.visible(false);
    		_popup_open = false;
    		
            // The popup is shown only if the selected script entry is a Data01Enemy.
            if(-1 != _select_monster) {
            	Data00Basic sc = Global._enemyScript.getScriptData(_select_monster);
				if(sc instanceof Data01Enemy) {
					Data01Enemy es = (Data01Enemy)sc;
		    		_popup_name.setPos(320,150);
		    		_popup_infoB.setPos(323, 500);
		    		_popup_no.setPos(100, 142);
		    		_popup_icon.x(320).y(350);
		    		_popup.x(320).y(400);
		    		// Uses the same pathlist texture that change already created for the open
		    		// cell.
		    		_popup_icon.path(_DEFINE.pathlist[_select_monster]);
		    		_popup_icon.scalex(0.4f).scaley(0.4f);
		    		_popup_name.setMes(es.name);
		    		_popup_no.setMes("No." + es.number);
		    		_popup_infoB.setMes(es.info );
		    		_popup_icon.visible(true);
		    		_popup.visible(true);
		    		_black.visible(true);
		    		_black.alpha(180);
		    		_back_button.visible(true);
		    		_back_button.enable(true);
		    		Sound.instance().play(R.raw.button_start,false);
		    		_popup_open = true;
				}
            } 
        }
        
		_popup_name.update(scene_total_runtime);
		_popup_infoB.update(scene_total_runtime);
		_popup_no.update(scene_total_runtime);
		
		// The close button sets the selection to -1, and the next frame's change check hides the
		// popup.
		_back_button.update(scene_total_runtime, _touch, _tx, _ty);
		if(_back_button.chkTap()) {
			_back_button.resetTap();
			Sound.instance().play(R.raw.button,false);
			_select_monster = -1;
			_popup_open = false;
		}
	}
	
	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen)
	{
		// Stops the other tracks and loops this scene's music.
		Sound.instance().stop(R.raw.shop);
		Sound.instance().stop(R.raw.home_stage);
		Sound.instance().play(R.raw.zukan,true);
		TextureManager tm = TextureManager.instance();
		tm.createTexture("zukan/bg_afterbattle.png");
		tm.createTexture("zukan/btn_back2.png");
		tm.createTexture("zukan/btn_next2.png");
		tm.createTexture("zukan/monster_zukan.png");
		tm.createTexture("zukan/btn_modoru.png");
		tm.createTexture("zukan/header_zukan.png");
		tm.createTexture("zukan/bt_center.png");
		tm.createTexture("zukan/bg_zukan.png");
		tm.createTexture("zukan/monster_hatena.png");
		tm.createTexture("zukan/btn_tojiru.png");
		_back = new E2dCharcter(screen,true);
		// Z-order values fall from the background at 9999 to the popup text at 1500, and the black
		// overlay at 4500 sits between the grid and the popup.
		_back.zorder(9999).path("zukan/bg_afterbattle.png").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		_logo = new E2dCharcter(screen,true);
		_logo.zorder(9000).path("zukan/header_zukan.png").x(320).y(43).center(true);
		_btcenter = new E2dCharcter(screen,true);
		_btcenter.zorder(8000).path("zukan/bt_center.png").x(320).y(730).center(true);
		_left = new E2dButton(screen,"zukan/btn_back2.png",true,100,750,7000,1);
		_right = new E2dButton(screen,"zukan/btn_next2.png",true,540,750,7000,1);
		_button = new E2dButton(screen,"zukan/btn_modoru.png",true,320,815,7000,1);

		_mes_comp = new Mes(screen,6000,Color.WHITE,50,Align.RIGHT,50);
		_mes_page = new Mes(screen,6000,Color.WHITE,40,Align.CENTER,50);
		
		_backparts = new E2dCharcter[MAX];
		_icon = new E2dCharcter[MAX];
		_hatena = new E2dCharcter[MAX];
		_name = new Mes[MAX];
		_eno = new Mes[MAX];
		_scale = new float[MAX];
		_vscale = new float[MAX];
		_timer = new long[MAX];
		_open_flg = new boolean[MAX];
		
		for(int i = 0; i < MAX; i++) {
			_backparts[i] = new E2dCharcter(screen,true);
			_backparts[i].path("zukan/monster_zukan.png").zorder(5000).center(true);
			_icon[i] = new E2dCharcter(screen,true);
			// This starting scale is replaced each frame by the spring scale times 0.3.
			_icon[i].scalex(0.3f).scaley(0.3f);
			_icon[i].zorder(4900).center(true);
			_hatena[i] = new E2dCharcter(screen,true);
			_hatena[i].scalex(0.3f).scaley(0.3f);
			_hatena[i].zorder(4900).center(true);
			_name[i] = new Mes(screen,4800,Color.WHITE,27,Align.CENTER,50);
			_eno[i] = new Mes(screen,4800,Color.WHITE,25,Align.CENTER,50,Typeface.DEFAULT_BOLD);
			_open_flg[i] = false;
		}
		
		// The completion percentage counts entries 1 to last, skipping index 0, with a nonzero die
		// count. Integer division truncates, so 30 of 48 gives 3000/48 = 62.
		int cnt = 0;
		int last = Global._enemyScript.getScriptCnt() - 1;
		for(int i = 1; i <= last; i++) {
			int diecnt = _PlayerData.instance()._monster_die[i];
			if(0 != diecnt) {
				cnt++;
			}
		}
		int compval = (cnt * 100)/ last;
		_mes_comp.setMes("" + compval);
		_popup_open = false;
		_black = new E2dCharcter(screen,true);
		_black.zorder(4500).path("black.png").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		_black.visible(false);
		_popup = new E2dCharcter(screen,true);
		_popup.zorder(4000).path("zukan/bg_zukan.png").x(320).y(500);
		_popup.visible(false).center(true);
		_popup_icon = new E2dCharcter(screen,true);
		_popup_icon.zorder(3000).x(320).y(500);
		_popup_icon.visible(false).center(true);

		_back_button = new E2dButton(screen,"zukan/btn_tojiru.png",true,320,800,2000,1);
		_back_button.visible(false);
		_back_button.enable(false);
		
		_popup_name = new Mes(screen,1500,Color.BLACK,50,Align.CENTER,50);
		_popup_infoB = new Mes(screen,1600,Color.BLACK,30,Align.CENTER,17);

		_popup_no = new Mes(screen,1600,Color.WHITE,25,Align.CENTER,22,Typeface.DEFAULT_BOLD);
		
	}
	@Override
	public void scene_destroy()
	{
		// Deleting every pathlist texture covers whichever icons the last page and popup loaded.
		TextureManager tm = TextureManager.instance();
		tm.deleteTexture("zukan/bg_afterbattle.png");
		tm.deleteTexture("zukan/btn_back2.png");
		tm.deleteTexture("zukan/btn_next2.png");
		tm.deleteTexture("zukan/monster_zukan.png");
		tm.deleteTexture("zukan/btn_modoru.png");
		tm.deleteTexture("zukan/header_zukan.png");
		tm.deleteTexture("zukan/bt_center.png");
		tm.deleteTexture("zukan/bg_zukan.png");
		tm.deleteTexture("zukan/monster_hatena.png");
		tm.deleteTexture("zukan/btn_tojiru.png");
		for(String f : _DEFINE.pathlist) {
			tm.deleteTexture(f);
		}
		remove(_back);
		remove(_logo);
		remove(_button);
		remove(_left);
		remove(_right);
		remove(_hatena);
		remove(_name);
		remove(_eno);
		remove(_icon);
		remove(_backparts);
		remove(_btcenter);
		
		remove(_mes_comp);
		remove(_mes_page);
		
		remove(_black);
		remove(_popup);
		remove(_popup_icon);
		remove(_back_button);
		
		remove(_popup_name);
		remove(_popup_infoB);
		remove(_popup_no);
	}
	@Override
	public void scene_resume(Context mContext)
	{
		super.scene_resume(mContext);
	}
	/**
	 * Formatter for the timestamp printed each frame in scene_update.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	@Override
	public void scene_update(FunctionalView funcView, RenderHelper screen, long scene_total_runtime)
	{
		
		Calendar calendar = Calendar.getInstance();
		String s = sdf.format(calendar.getTime()) ;
		System.out.println(s);
		
		
		// Nothing is animated or handled until the texture manager reports ready.
		if(TextureManager.instance().chkTexSafe() ) {
			
			for(int i = 0; i < MAX; i++) {
				// staggered start: each cell waits a few frames before popping in
				if(0 < _timer[i]) {
					_timer[i]--;
					continue;
				}
				
				// A damped spring toward scale 1. Starting from 0, the velocity becomes 0.07 and
				// the scale 0.07; next the velocity is (0.07+0.093)*0.7 = 0.1141 and the scale
				// 0.1841.
				_vscale[i] += (1 - _scale[i]) * 0.1f;
				_vscale[i] *= 0.7f;
				_scale[i] += _vscale[i];
				
				_backparts[i].scalex(_scale[i]).scaley(_scale[i]);
				// The icon is drawn at 0.3 of the cell scale, and the placeholder at 0.7.
				_icon[i].scalex(_scale[i] * 0.3f).scaley(_scale[i] * 0.3f);
				_hatena[i].scalex(_scale[i] * 0.7f).scaley(_scale[i] * 0.7f);
				
				E2dCharcter icon = _icon[i];
				if(icon.visible()) {
					E2dCharcter backpart = _backparts[i];
					Mes eno = _eno[i];
					Mes name = _name[i];
					E2dCharcter hatena = _hatena[i];
					
					// 2x2 grid layout
					int type = i % 4;
					int tx = (type % 2);
					int ty = (type / 2);
					// Slot 0 is centred at (160,250) and slot 3, with tx=1 and ty=1, at (480,550).
					int cx = tx * 320 + 160;
					int cy = ty * 300 + 250;
					
					backpart.x(cx).y(cy);
					icon.x(cx).y(cy);
					// The number sits 123 px above the cell centre and the name 120 px below it.
					eno.setPos(cx, cy - 123);
					name.setPos(cx, cy + 120);
					hatena.x(cx).y(cy);
				}
			}
			
			_mes_comp.setPos(580, 50);
			_mes_comp.update(scene_total_runtime);
			
			_mes_page.setMes("" + (_page + 1) + "/12");
			_mes_page.setPos(320, 735);
			_mes_page.update(scene_total_runtime);
			
			if(_popup_open) {
			} else {
				// A new touch with nothing selected picks the first open icon whose centre lies
				// within 150 px. Slot 1 on page 2 gives 9, and updatePop opens it later in this
				// same frame.
				if(1 == _touch) {
					if(-1 == _select_monster) {
			            for(int i = 0; i < MAX; i++) {
			                if(_icon[i].visible() && _open_flg[i]) {
			                    float icx = _icon[i].x();
			                    float icy = _icon[i].y();
			                    float dx = icx - _tx;
			                    float dy = icy - _ty;
			                    float hit = (float)Math.sqrt(dx * dx + dy * dy);
			                    if(hit < 150) {
			                        _select_monster = (_page * MAX) + i;
			                        break;
			                    }
			                }
			            }
					}
				}
			}
			// Buttons come first so that change reloads a page switch in the same frame, and the
			// popup comes last so that it reacts to this frame's selection.
			buttonUpdate(scene_total_runtime);
			change(scene_total_runtime);
			updatePop(scene_total_runtime);
		}
	}

}
