/*
 * Stage-select scene that shows stages nine per page as a 3x3 grid, across five pages. scene_boot
 * loads textures, builds the tiles and picks a starting page; scene_update runs each frame. Each
 * frame it animates the tiles, calls change() to rebuild them when the page has changed, and
 * handles buttons and icon taps in buttonUpdate. Tapping an open icon passes its global stage
 * index to MonsterInfoPopup, and a result of 1 from updatePop starts Scene10Battle. When
 * Global._isGuide is set, playerData._guideID drives a scripted tutorial through the pairs 2→3→4,
 * 19→20→21 and 29→30→32.
 */
package jp.brironor.scene;

import android.content.Context;
import android.graphics.Paint;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._DEFINE;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.obvelia.monsterpinball.R;

import java.util.Timer;

import jp.brironor.battle.BattleBackground;
import jp.brironor.carbon.CarbonScene01;
import jp.brironor.parts.Mes;
import jp.brironor.parts.MonsterInfoPopup;
import jp.brironor.script.Data00Basic;
import jp.brironor.script.Data04Stage;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

public class Scene05StageSelect extends _BaseScene
{
	private E2dCharcter			_back			= null;
	private E2dCharcter			_pop			= null;
	private E2dCharcter			_logo			= null;

	private E2dButton			_right			= null;
	private E2dButton			_left			= null;
	private E2dButton			_button 		= null;

	/**
	 * Per-slot arrays, all sized MAX and indexed by the slot's position on the current page; the
	 * global stage index is _page * MAX + slot.
	 */
	private E2dCharcter[]		_backparts		= null;
	private E2dCharcter[]		_icon			= null;
	private Mes[]				_name			= null;
	private float[]				_scale			= null;
	private float[]				_vscale			= null;
	/**
	 * Frames left before a slot's pop-in animation starts; change() sets it to slot * 3 so the
	 * tiles appear one after another.
	 */
	private long[]				_timer			= null;
	/**
	 * Whether the slot's stage is playable; a tap in buttonUpdate selects a stage only when this
	 * is true.
	 */
	private boolean[]			_openflg		= null;

	private final static int	MAX				= 9;

	private int					_page			= 0;
	/**
	 * Starts at -1 so that the first change() call always differs from _page and builds the tiles.
	 */
	private int					_last_page		= -1;

	private Timer				 hand_timer = new Timer();

	private MonsterInfoPopup	_popup			= null;
	
	private E2dButton pre_ = null;
	
	private _PlayerData playerData = _PlayerData.instance();
	
	//引导 
	private E2dButton guideCircle = null;
	private E2dCharcter guideBg = null;
	private E2dCharcter 		guideDialog			= null;
	private E2dCharcter 		guideJiantou			= null;
	private Mes 		guideText			= null;
	@Override
	public void scene_boot(FunctionalView view, RenderHelper screen)
	{
		Sound.instance().stop(R.raw.shop);
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().play(R.raw.home_stage,true);
		BattleBackground.carbonflage=false;
		TextureManager tm = TextureManager.instance();
		tm.createTexture("stageselect/stage_back.png");
		tm.createTexture("stageselect/header_stage1.png");
		tm.createTexture("stageselect/header_stage2.png");
		tm.createTexture("stageselect/header_stage3.png");
		tm.createTexture("stageselect/header_stage4.png");
		tm.createTexture("stageselect/header_stage5.png");
		tm.createTexture("stageselect/bg_monster01.png");
		tm.createTexture("stageselect/bg_monster02.png");
		tm.createTexture("stageselect/bg_monster03.png");
		tm.createTexture("stageselect/bg_monster04.png");
		tm.createTexture("stageselect/bg_monster05.png");
		tm.createTexture("stageselect/bg_pop.png");
		tm.createTexture("stageselect/bg_key.png");
		tm.createTexture("stageselect/btn_back.png");
		tm.createTexture("stageselect/btn_modoru.png");
		tm.createTexture("stageselect/btn_next.png");
		tm.createTexture("stageselect/pop_stage.png");
		tm.createTexture("stageselect/btn_go.png");
		tm.createTexture("temp/jame.png");
		tm.createTexture("temp/pre_.png");
		tm.createTexture("guide/guide_bg.png");
		tm.createTexture("guide/guide_circle.png");
		tm.createTexture("guide/guide_dialog.png");
		tm.createTexture("guide/guide_jiantou.png");

		_back = new E2dCharcter(screen, true);
		_back.zorder(9999).path("stageselect/stage_back.png").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		_pop = new E2dCharcter(screen, true);
		_pop.zorder(8000).path("stageselect/bg_pop.png").x(20).y(90);
		_logo = new E2dCharcter(screen, true);
		_logo.zorder(8500).path("stageselect/header_stage1.png").x(320).y(50).center(true);

		// Extra button placed at y 1000, below the other buttons; when tapped outside the guide it
		// sets BattleBackground.carbonflage and switches to CarbonScene01.
		pre_ = new E2dButton(screen, "temp/pre_.png", true, 320, 1000, 5500, 1.0f);
		_left = new E2dButton(screen, "stageselect/btn_back.png", true, 100, 815, 5500, 1.0f);
		_right = new E2dButton(screen, "stageselect/btn_next.png", true, 540, 815, 5500, 1.0f);
		_button = new E2dButton(screen, "stageselect/btn_modoru.png", true, 320, 815, 5500, 1.0f);
		_backparts = new E2dCharcter[MAX];
		_icon = new E2dCharcter[MAX];
		_name = new Mes[MAX];
		_scale = new float[MAX];
		_vscale = new float[MAX];
		_timer = new long[MAX];
		_openflg = new boolean[MAX];
		for (int i = 0; i < MAX; i++)
		{
			_backparts[i] = new E2dCharcter(screen, true);
			_backparts[i].path("stageselect/bg_monster01.png").zorder(7000).center(true);
			_icon[i] = new E2dCharcter(screen, true);
			_icon[i].zorder(6000).center(true);
			_name[i] = new Mes(screen, 5000, -1, 20, Paint.Align.CENTER, 50);
		}
		_popup = new MonsterInfoPopup(screen);
		// --------------------------------------------------------
		// Start from the last page that has at least one opened stage
		boolean f = false;
		// Tries pages 5 down to 1, calling change() for each, and stops at the first page with an
		// open slot. If none is found the loop ends with _page at 0, and the change() in
		// scene_update then builds page 0 because _last_page still holds 1.
		for (_page = 5; 0 < _page; _page--)
		{
			change();
			for (boolean b : _openflg)
			{
				if (b)
					f = true;
			}
			if (f)
				break;
		}



		//引导
		if(Global._isGuide)
		{

			if(playerData._guideID == 2 || playerData._guideID == 19 || playerData._guideID == 29)
			{
				//背景
				guideBg = new E2dCharcter(screen, true);
				guideBg.path("guide/guide_bg.png").x(0)
				.y(0).zorder(1);
				// Stretches the overlay from a 480x825 layout to the game screen size.
				guideBg.scalex(BaseActivity.gameScreenW()/480.0F);
				guideBg.scaley(BaseActivity.gameScreenH()/825.0F);
				
				int i = 0;
				{
					// Same grid formula as the tile layout in scene_update: slot 0 gives column 0,
					// so x = 135. The circle uses a fixed y of 195 rather than the computed row y
					// of 205.
					int x = (i % 9) % 3;
					int y = (i % 9) / 3;
					
					x = 0 + 135 + (190) * x;
					y = 0 + 205 + (220) * y;
					
					guideCircle = new E2dButton(screen, "guide/guide_circle.png", true, x, 195, 1, 1.0F);
					
					guideDialog = new E2dCharcter(screen , true);
					guideDialog.path("guide/guide_dialog.png").x(285).y(595).center(true).zorder(1);
					
					guideJiantou = new E2dCharcter(screen, true);
					guideJiantou.path("guide/guide_jiantou.png").x(x).y(355).center(true).zorder(1);
					guideJiantou.rotate(180.0F);
					
					guideText = new Mes(screen, 1, -1, 25, Paint.Align.LEFT,12);
					guideText.setMes("从这里出发，便可直达恶魔岛。");
					guideText.setPos(guideDialog.x()-60, guideDialog.y());
				}
			}
			
			
			switch(playerData._guideID){
			
				case 19:
				{
					int i =1;
					// Slot 1 gives x = 135 + 190 = 325, so the circle moves over the second tile.
					// The arrow goes 160 below it, and the dialog is hidden for this step.
					int x = (i % 9) % 3;
					int y = (i % 9) / 3;
					
					x = 0 + 135 + (190) * x;
					y = 0 + 205 + (220) * y;
					
					guideCircle.baseX(x);
					guideCircle.baseY(195);
					
					guideDialog.visible(false);
					
					guideJiantou.x(guideCircle.x()).y(guideCircle.y() + 160);
					guideText.setMes("");
				}
				break;
				case 29:
				{
					int i =2;
					// Slot 2 gives x = 135 + 380 = 515, the third tile of the top row.
					int x = (i % 9) % 3;
					int y = (i % 9) / 3;
					
					x = 0 + 135 + (190) * x;
					y = 0 + 205 + (220) * y;
					
					guideCircle.baseX(x);
					guideCircle.baseY(195);
					
					guideDialog.visible(false);
					
					guideJiantou.x(guideCircle.x()).y(guideCircle.y() + 160);
					guideText.setMes("");
				}
				break;
				default:
				break;
			}
		}
	}

	@Override
	public void scene_destroy()
	{
		TextureManager tm = TextureManager.instance();
		tm.deleteTexture("stageselect/stage_back.png");
		tm.deleteTexture("stageselect/header_stage1.png");
		tm.deleteTexture("stageselect/header_stage2.png");
		tm.deleteTexture("stageselect/header_stage3.png");
		tm.deleteTexture("stageselect/header_stage4.png");
		tm.deleteTexture("stageselect/header_stage5.png");
		tm.deleteTexture("stageselect/bg_monster01.png");
		tm.deleteTexture("stageselect/bg_monster02.png");
		tm.deleteTexture("stageselect/bg_monster03.png");
		tm.deleteTexture("stageselect/bg_monster04.png");
		tm.deleteTexture("stageselect/bg_monster05.png");
		tm.deleteTexture("stageselect/bg_pop.png");
		tm.deleteTexture("stageselect/bg_key.png");
		tm.deleteTexture("stageselect/btn_back.png");
		tm.deleteTexture("stageselect/btn_modoru.png");
		tm.deleteTexture("stageselect/btn_next.png");
		tm.deleteTexture("stageselect/pop_stage.png");
		tm.deleteTexture("stageselect/btn_go.png");
		// Stage icon textures are created in change() from _DEFINE.pathlist_stage, so every path
		// in that list is released below, whether or not it was loaded.
		hand_timer.cancel();
		// --------------------------------------------------------
		for (String path : _DEFINE.pathlist_stage)
			tm.deleteTexture(path);
		tm.deleteTexture("guide/guide_bg.png");
		tm.deleteTexture("guide/guide_circle.png");
		tm.deleteTexture("guide/guide_dialog.png");
		tm.deleteTexture("guide/guide_jiantou.png");
		
		remove(guideBg);
		remove(guideCircle);
		remove(guideDialog);
		remove(guideText);
		remove(guideJiantou);
		// --------------------------------------------------------
		if (_popup != null)
		{
			_popup.destroy();
			_popup = null;
		}
		remove(_back);
		remove(_pop);
		remove(_logo);
		remove(_button);
		remove(_left);
		remove(_right);
		remove(_name);
		remove(_icon);
		remove(_backparts);
		remove(pre_);
	}

	@Override
	public void scene_resume(Context game)
	{
		super.scene_resume(game);
	}

	@Override
	public void scene_update(FunctionalView view, RenderHelper screen, long scene_total_runtime)
	{
		
		
		//--------引导-------
		if(Global._isGuide == true)
		{		
			// guideCircle and guideText exist only if scene_boot saw _guideID 2, 19 or 29; ids 3,
			// 20 and 30 are reached from those within this scene. During these steps, taps on the
			// circle replace the normal controls.
			if(playerData._guideID == 2 ||playerData._guideID == 3 || playerData._guideID == 19|| playerData._guideID == 20 || playerData._guideID == 29|| playerData._guideID == 30)
			{
				guideText.update(scene_total_runtime);
				guideCircle.update(scene_total_runtime, _touch, _tx, _ty);
			
				if(guideCircle.chkTap())
				{
					guideCircle.resetTap();
					switch(playerData._guideID)
					{
						case 2:
							{
								// First tap of a guide pair: it preselects stage 0 in the popup
								// and moves the circle, arrow and dialog to (200, 700). The next
								// circle tap, at id 3, then starts the battle.
								_popup.selectIndex(0);
								guideCircle.baseX(200);
								guideCircle.baseY(700);
								
								guideDialog.x(guideCircle.x()+70).y(guideCircle.y()-330);
							
								
								guideJiantou.x(guideCircle.x()).y(guideCircle.y() -160);
								guideJiantou.rotate(360);
								
								guideText.setPos(guideDialog.x() - 60, guideDialog.y());
								guideDialog.visible(false);
								guideText.setMes("");
								playerData._guideID = 3;
							}
						break;
						case 3:
							{

								// Second tap: starts the battle for the stage the popup holds and
								// advances the guide id past this pair.
								_changeScene = new Scene10Battle(_popup.selectIndex());
								playerData._guideID = 4;
							}
						break;
						case 19:
							{
								// Same as step 2, but for stage 1. The dialog and its text are
								// left unchanged here.
								_popup.selectIndex(1);
								guideCircle.baseX(200);
								guideCircle.baseY(700);
								
								guideDialog.x(guideCircle.x()+70).y(guideCircle.y()-330);
								guideJiantou.x(guideCircle.x()).y(guideCircle.y() -160);
								guideJiantou.rotate(360);
								
								guideText.setPos(guideDialog.x() - 60, guideDialog.y());
							
								
								playerData._guideID = 20;
							}
						break;
						case 20:
							{

								_changeScene = new Scene10Battle(_popup.selectIndex());
								playerData._guideID = 21;
							}
						break;
						case 29:
							{
								_popup.selectIndex(2);
								guideCircle.baseX(200);
								guideCircle.baseY(700);
								
								guideDialog.x(guideCircle.x()+70).y(guideCircle.y()-330);
								guideJiantou.x(guideCircle.x()).y(guideCircle.y() -160);
								guideJiantou.rotate(360);
								
								guideText.setPos(guideDialog.x() - 60, guideDialog.y());
							
								
								playerData._guideID = 30;
							}
						break;
						case 30:
							{

								_changeScene = new Scene10Battle(_popup.selectIndex());
								playerData._guideID = 32;
							}
						break;
					}
				}
			}
		}




		// Slots still counting down keep the zero scale set by change() and are not positioned
		// this frame.
		for (int i = 0; i < MAX; i++)
		{
			if (0 < _timer[i])
			{
				_timer[i]--;
				continue;
			}
			// Damped spring easing scale toward 1.0. Starting from 0: step 1 gives v = 0.1 * 0.7 =
			// 0.07 and scale 0.07. Step 2 gives v = (0.07 + 0.093) * 0.7 ≈ 0.114 and scale ≈
			// 0.184, and it settles around 1.0 after overshooting.
			_vscale[i] += (1.0f - _scale[i]) * 0.10f;
			_vscale[i] *= 0.70f;
			_scale[i] += _vscale[i];

			_backparts[i].scalex(_scale[i]).scaley(_scale[i]);
			_icon[i].scalex(_scale[i] * 1.2f).scaley(_scale[i] * 1.2f);
			// Column and row within the 3x3 grid. Slot 5 is column 2, row 1, so x = 135 + 380 =
			// 515 and y = 205 + 220 = 425. The icon sits 10 above that and the name 87 below.
			int x = (i % MAX) % 3;
			int y = (i % MAX) / 3;

			x = 0 + 135 + (190) * x;
			y = 0 + 205 + (220) * y;
			_backparts[i].x(x).y(y);
			_icon[i].x(x).y(y - 10);
			_name[i].setPos(x, y + 87);
		}
		// --------------------------------------------------------
		for (int i = 0; i < MAX; i++)
		{
			_name[i].update(scene_total_runtime);
		}
		// --------------------------------------------------------
		buttonUpdate(scene_total_runtime);
		// --------------------------------------------------------
		change();

		// A return value of 1 from the popup starts the battle with the index passed earlier via
		// selectIndex.
		if (_popup.updatePop(scene_total_runtime, _touch, _tx, _ty) == 1)
		{
			_changeScene = new Scene10Battle(_popup.selectIndex());
		}
	}

	private void change()
	{
		// Headers exist only for pages 0 to 4; any other page keeps the previous header image.
		if (_last_page != _page)
		{
			_last_page = _page;
			if (_page == 0)
			{
				_logo.path("stageselect/header_stage1.png");
			}
			if (1 == _page)
			{
				_logo.path("stageselect/header_stage2.png");
			}
			if (2 == _page)
			{
				_logo.path("stageselect/header_stage3.png");
			}
			if (3 == _page)
			{
				_logo.path("stageselect/header_stage4.png");
			}
			if (4 == _page)
			{
				_logo.path("stageselect/header_stage5.png");
			}
			// アイコンの削除
			TextureManager tm = TextureManager.instance();
			// Frees the icon textures of the outgoing page before new ones are created. Locked
			// slots have the empty path here.
			for (int index = 0; index < MAX; index++)
			{
				String path = _icon[index].path();
				tm.deleteTexture(path);
			}

			// アイコンの生成
			int idx = _page * MAX;
			int len = _DEFINE.pathlist_stage.length;
			for (int index = 0; index < MAX; index++)
			{

				// Slots past the end of pathlist_stage are hidden; their _openflg entry is not
				// rewritten.
				if (idx + index < len)
				{
					// A stage is open when the previous one has been cleared
					if(idx + index <=0){
						_openflg[index] = true;
					}else{
						_openflg[index] = _PlayerData.instance()._stage_clear[idx + index -1];
					}
					if (!_openflg[index])
					{
						// Locked slot: no icon, a key backdrop and a fixed label. The icon is also
						// invisible, so the tap hit test skips it.
						_icon[index].path("");
						_icon[index].visible(false);
						_icon[index].scalex(0).scaley(0);
						_backparts[index].path("stageselect/bg_key.png");
						_name[index].setMes("未开启");
					}
					else
					{
						tm.createTexture(_DEFINE.pathlist_stage[idx + index]);
						_icon[index].path(_DEFINE.pathlist_stage[idx + index]);
						_icon[index].visible(true);
						_icon[index].scalex(0).scaley(0);
						
						Data00Basic data = Global._stageScript.getScriptData(idx + index);
						if (data instanceof Data04Stage)
						{
							Data04Stage stage = (Data04Stage) data;
							int kind = stage.stageTypeID;
							// The backdrop is picked by stage type; stageTypeID 3 gives
							// stageselect/bg_monster03.png. Only types 1 to 5 have textures loaded
							// in scene_boot.
							_backparts[index].path("stageselect/bg_monster0" + kind + ".png");
						}
						Data00Basic name = Global._stageScript.getScriptData(idx + index);
						if (name instanceof Data04Stage)
						{
							Data04Stage stage = (Data04Stage) name;
							_name[index].setMes(stage.name);
						}
					}
					// Resets the slot so the pop-in animation replays. The name is moved far off
					// screen until scene_update first positions it.
					_backparts[index].visible(true);
					_backparts[index].scalex(0).scaley(0);
					_name[index].setPos(-99999, -99999);
					_scale[index] = 0;
					_vscale[index] = 0;
					_timer[index] = index * 3;

				}
				else
				{
					_backparts[index].visible(false);
					_icon[index].visible(false);
					_name[index].setPos(-99999, -99999);

				}
			}
		}
	}

	private void buttonUpdate(long now)
	{
		
		// In these guide steps the buttons are updated but their taps are not acted upon, so only
		// the guide circle can move the player forward.
		if(playerData._guideID == 2|| playerData._guideID == 3|| playerData._guideID == 19|| playerData._guideID == 20|| playerData._guideID == 29|| playerData._guideID == 30)
		{
			_left.update(now, _touch, _tx, _ty);
			_right.update(now, _touch, _tx, _ty);
			pre_.update(now, _touch, _tx, _ty);
			_button.update(now, _touch, _tx, _ty);
		}
		else
		{
			// Page, back and extra buttons work only while the popup has no selection (-1).
			if (-1 == _popup.selectIndex())
			{
				_right.update(now, _touch, _tx, _ty);
				if (_right.chkTap())
				{
					_right.resetTap();
					Sound.instance().play(R.raw.button_start,false);
					// Pages wrap around, so after page 4 comes page 0 and before page 0 comes page
					// 4.
					_page++;
					if (4 < _page)
						_page = 0;
				}
				_left.update(now, _touch, _tx, _ty);
				if (_left.chkTap())
				{
					_left.resetTap();
					Sound.instance().play(R.raw.button_start,false);
					_page--;
					if (_page < 0)
						_page = 4;
				}
				pre_.update(now, _touch, _tx, _ty);
				if (pre_.chkTap()){
					pre_.resetTap();
					BattleBackground.carbonflage=true;
					_changeScene = new CarbonScene01();
				}
				_button.update(now, _touch, _tx, _ty);
				if (_button.chkTap())
				{
					_button.resetTap();
					Sound.instance().play(R.raw.button,false);
					_changeScene = new Scene02Menu();
				}
			}
		}

		
		// Hit test on a new touch: the first visible icon whose centre is within 100 px of the
		// touch is picked. A touch at (335, 205) against the icon at (325, 195) is about 14 px
		// away and so selects slot 1.
		if (1 == _touch && -1 == _popup.selectIndex())
		{
			int le = -1;
			for (int i = 0; i < MAX; i++)
			{
				if (_icon[i].visible() == false)
					continue;
				float dx = _icon[i].x() - _tx;
				float dy = _icon[i].y() - _ty;
				float pp = (float) Math.sqrt(dx * dx + dy * dy);
				if (pp < 100)
				{
					le = i;
					break;
				}
			}
			if (-1 != le)
			{
				if (_openflg[le])
				{
					Sound.instance().play(R.raw.button_start,false);
					// The popup receives the global stage index; stage 2 additionally triggers
					// __Game.ShowDialog(6).
					_popup.selectIndex((_page * MAX) + le);
							if(_page*MAX + le==2
							){
								__Game.ShowDialog(6);
							}
				}
			}
		}
	}

}
