/*
 * Runs one battle stage of a carbon run and chains to the next stage after a win. The constructor
 * records the stage in the static _current_stage and takes a stage type from the stage script,
 * which selects the background textures. Boot loads effect, background, material and 13 lamp-frame
 * textures plus five texture packages, then builds the BattleBackground that update drives each
 * frame. On the first win, unless carbon_index is 999, update counts the clear, saves, awards exp
 * through SucessGuan, logs by mode and starts a Timer that cycles the lamp, then queues a new
 * CarbonScene02 at a random stage. A result of -2 returns to CarbonScene01, and hero death opens
 * CarbonSceneRelive on the same stage.
 */
package jp.brironor.carbon;

import android.content.Context;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.game.UMGameAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.brironor.battle.BattleBackground;
import jp.brironor.scene._BaseScene;
import jp.brironor.script.Data00Basic;
import jp.brironor.script.Data04Stage;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;
import jp.belranex.TEXTURE.TexturePackageLoader;

public class CarbonScene02 extends _BaseScene {

	/**
	 * Static, so each new CarbonScene02 overwrites it, including ones built by the Timer or by
	 * CarbonSceneRelive.
	 */
	public static int _current_stage = 0;
	/**
	 * Fixed per instance; boot and destroy build the same bg_battle paths from it, so the two stay
	 * paired.
	 */
	private final int _stageTypeID;

	public static int _count = -2;
	/**
	 * Static handle to the current battle, replaced in each boot and destroyed in scene_destroy.
	 */
	public static BattleBackground _scene = null;
	/**
	 * Row index into the carbon script used for exp on a win. On a win 999 is turned into 998 with
	 * no reward, and a -2 result resets it to 0.
	 */
	public static int carbon_index = 0;
	/**
	 * Set true in boot and cleared on the first successful frame. This makes the win handling and
	 * the Timer start run once per scene, even though success can stay true on later frames.
	 */
	private boolean closeflage;

	private TexturePackageLoader _pack_battle00 = null;
	private TexturePackageLoader _pack_battle01 = null;
	private TexturePackageLoader _pack_battle02 = null;
	private TexturePackageLoader _pack_battle03 = null;
	private TexturePackageLoader _pack_number = null;
	/**
	 * One Timer per scene; it runs change_dengtimer's task and is cancelled in scene_destroy or
	 * when the countdown ends.
	 */
	private Timer timer = new Timer();
	private E2dCharcter tip = null;
	/**
	 * Formats to one decimal with US symbols, so the decimal mark is always '.' and parseDouble
	 * reads it back. For example, 5.8999999 formats as "5.9", and 0.5 as ".5" because the integer
	 * digits are optional.
	 */
	private DecimalFormat df = new DecimalFormat("########.0", new DecimalFormatSymbols(Locale.US));

	/**
	 * Constructor
	 * 
	 * @param stage
	 *            _current_stage
	 */
	public CarbonScene02(int stage) {
		_current_stage = stage;
		Data00Basic obj = Global._stageScript.getScriptData(_current_stage);
		// Any script entry that is not a Data04Stage gives type 0, so the bg_battle0 textures are
		// used.
		if (obj instanceof Data04Stage) {
			Data04Stage tdp = (Data04Stage) obj;
			_stageTypeID = tdp.stageTypeID;
		} else {
			_stageTypeID = 0;
		}
	}
	
	private Context _context = null;
	
	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.shop);
		Sound.instance().stop(R.raw.home_stage);
		
		TextureManager tm = TextureManager.instance();
		// Creates effect1 to effect18; scene_destroy deletes the same range.
		for (int i = 1; i < 19; i++)
			tm.createTexture("temp/effect" + i + ".png");
		
		tm.createTexture("battle/bg_battle" + _stageTypeID + ".png");
		tm.createTexture("battle/bg_battle" + _stageTypeID + "_block.png");
		tm.createTexture("newgame/mater1001.png");
		tm.createTexture("newgame/mater1002.png");
		tm.createTexture("newgame/mater1003.png");
		tm.createTexture("newgame/mater1004.png");
		tm.createTexture("newgame/mater1005.png");
		tm.createTexture("newgame/mater1006.png");
		
		// Lamp frames deng1 to deng13, the range change_deng cycles through.
		for(int i = 1 ;i<14;i++)
			tm.createTexture("deng/deng"+i+".png");
		
		closeflage = true;
		
		tip = new E2dCharcter(screen, true);
		deng = new E2dCharcter(screen, true);
		// The path is a single space until the first Timer tick sets deng1.
		deng.path(" ").x(300).y(600).center(true);
		
		// These fields are per instance and start null, so each new scene creates its own
		// packages.
		if (_pack_battle00 == null)
			_pack_battle00 = new TexturePackageLoader("tex_battle00.csv");
		if (_pack_battle01 == null)
			_pack_battle01 = new TexturePackageLoader("tex_battle01.csv");
		if (_pack_battle02 == null)
			_pack_battle02 = new TexturePackageLoader("tex_battle02.csv");
		if (_pack_battle03 == null)
			_pack_battle03 = new TexturePackageLoader("tex_battle03.csv");
		if (_pack_number == null)
			_pack_number = new TexturePackageLoader("tex_font.csv");
		// Built after its textures are created, from the stage and its type.
		_scene = new BattleBackground(screen, _current_stage, _stageTypeID);
	}
	@Override
	public void scene_resume(Context context) {
		// Unlike CarbonScene01, any context type is kept here.
		_context = context;
		super.scene_resume(context);
	}
	
	@Override
	public void scene_pause(Context context) {
		_context = null;
		super.scene_pause(context);
	}

	@Override
	public void scene_destroy() {
		TextureManager tm = TextureManager.instance();
		
		for (int i = 1; i < 19; i++)
			tm.deleteTexture("temp/effect" + i + ".png");

		tm.deleteTexture("battle/bg_battle" + _stageTypeID + ".png");
		tm.deleteTexture("battle/bg_battle" + _stageTypeID + "_block.png");

		tm.deleteTexture("newgame/mater1001.png");
		tm.deleteTexture("newgame/mater1002.png");
		tm.deleteTexture("newgame/mater1003.png");
		tm.deleteTexture("newgame/mater1004.png");
		tm.deleteTexture("newgame/mater1005.png");
		tm.deleteTexture("newgame/mater1006.png");
		this.remove(_pack_battle00);
		this.remove(_pack_battle01);
		this.remove(_pack_battle02);
		this.remove(_pack_battle03);
		this.remove(_pack_number);
		this.remove(deng);
		for(int i =1;i<14;i++)
			tm.deleteTexture("deng/deng"+i+".png");
		// Cancelling stops pending ticks so none queues a scene change after destroy. A second
		// cancel, after the countdown already cancelled the Timer, has no effect.
		timer.cancel();
			
		// Destroys the static battle this scene built in scene_boot.
		_scene.destroy();
	}
	
	/**
	 * Starts at 0, so the first tick shows frame 1.
	 */
	int index_d =0;
	/**
	 * Countdown in seconds, lowered by 0.1 on each Timer tick.
	 */
	private double closetime = 6.0; 
	private Random random = new Random();
	private _PlayerData playerData = _PlayerData.instance();
	/**
	 * Frame index grows by 1. After 13 it wraps by %13, 14 becomes 1, so it cycles through the
	 * loaded frames 1 to 13.
	 */
	private void change_deng(){
		index_d++;
		if(index_d >13)
		index_d %=13;
		deng.path("deng/deng"+index_d+".png");
	}
	/**
	 * Runs on the scene's Timer thread every 100 ms, not on the update thread; scene_destroy cancels
	 * it. Each tick subtracts 0.1, so from 6.0 the test first passes at tick 62, about 6.1 s. The
	 * next stage is nextInt(45), 0 to 44.
	 */
	private void change_dengtimer(){
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				change_deng();
				// The decrement inside the argument is what moves the countdown; the parsed value
				// is not kept.
				Double.parseDouble(df.format(closetime -=0.1D));
				
				// Rounding to one decimal before the test keeps float drift from moving the end.
				// After 61 ticks the value is near -0.1 and reads as -0.1, which is not below
				// -0.1; tick 62 reads -0.2.
				if(Double.parseDouble(df.format(closetime))<-0.1){
					// Cancelled first so no further tick queues another scene; _changeScene is
					// written here from the Timer thread.
					timer.cancel();
					_changeScene = new CarbonScene02(random.nextInt(45));
				}
			}
		}, 0, 100);
		
		
	}

	private E2dCharcter deng = null;

	@Override
	public void scene_update(FunctionalView funcView, RenderHelper screen,
			long scene_total_runtime) {

		// A result of -1 counts as a win and -2 leads back to CarbonScene01; a win is also taken
		// from allMonsterDie.
		int result = _scene.update(this,_context, screen, scene_total_runtime,
				_touch, _tx, _ty);
		boolean success = false;
		if (-1 == result)
			success = true;
		if (_scene.allMonsterDie())
			success = true;

		if (success&&closeflage) {
			closeflage = false;
			// 999 becomes 998 and nothing else happens on this win: no count, save, exp or Timer,
			// so this scene does not chain to a new stage by itself.
			if(carbon_index==999)
				carbon_index =998;
			else{
				// Counts the clear, clears the relive_flage set by a revive purchase and saves,
				// then loads exp row carbon_index and applies it.
				playerData.carbon_count++ ;
			CarbonSceneRelive.relive_flage = false;
			_PlayerData.instance().saveContext(_context);
			SucessGuan.getDataCarbon(carbon_index);
			SucessGuan.jude_uplevel();
			change_dengtimer();
			// original_carbon picks the normal-mode event name, otherwise the super-mode name is
			// used; each sends carbon_index.
			if(CarbonScene01.original_carbon){
				HashMap<String,Integer> mess = new HashMap<String,Integer>();
				mess.put("guan_shu",playerData.carbon_count);
				UMGameAgent.onEvent(_context, "carbon_commsuccess",carbon_index);
			}
			else{
				UMGameAgent.onEvent(_context, "carbon_herosuccess",carbon_index);
			}
		  }
		}
		// Quitting resets the run index, carbon_number and both mode flags before returning to the
		// mode screen.
		if (result == -2) {
			carbon_index = 0;
			playerData.carbon_number = 0;
			CarbonScene01.original_carbon = false;
			CarbonScene01.super_carbon = false;
			_changeScene = new CarbonScene01();
		}
		// Checked every frame, not only once; carbon_number is zeroed and the revive screen gets
		// the same stage.
		if(_scene.heroDie()){
			playerData.carbon_number = 0;
			if(CarbonScene01.original_carbon){
				HashMap<String,Integer> mess = new HashMap<String,Integer>();
				mess.put("guan_shu",playerData.carbon_count);
				UMGameAgent.onEvent(_context, "carbon_commfail",carbon_index);
			}
			else{
				UMGameAgent.onEvent(_context, "carbon_herofail",carbon_index);
			}
			_changeScene = new CarbonSceneRelive(_current_stage);
		}
	}
}
