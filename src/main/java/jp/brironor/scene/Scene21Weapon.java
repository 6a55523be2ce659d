/*
 * Runs the equipment upgrade screen. Four tabs pick a character (hero, wolf, jl, mdo), and each
 * tab shows four equipment slots; every slot has a level, a per-level bonus tip, a material icon
 * and count, and a common and a super upgrade button. scene_boot loads all textures and builds the
 * sprites with the hero tab selected, scene_update handles touch, tab switching and upgrades once
 * per frame, and scene_destroy frees the same textures. Levels, material counts and stat totals
 * are read from and written to the _PlayerData singleton, so they outlive this scene. A common
 * upgrade spends material and rolls common_anim; a super button opens weaponActivity with an index
 * from 1 to 16, and a raised public static superstrong flag with the same number makes the next
 * frame roll strong_anim for that slot. Each roll starts a java.util.Timer that steps effect_strog
 * through ten frames on a background thread.
 */
package jp.brironor.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint.Align;

import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.game.activity.weaponActivity;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.brironor.parts.Mes;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

/**
 * Inherits from _BaseScene the touch state (_touch, _tx, _ty), the remove helper and the
 * _changeScene field that the methods below use.
 */
public class Scene21Weapon extends _BaseScene {

	/**
	 * Shared texture cache. Every path created in scene_boot is deleted again in scene_destroy, so
	 * a texture added to one list needs the matching entry in the other.
	 */
	private TextureManager textureManager = TextureManager.instance();
	/**
	 * Full-screen background, sized in scene_boot from the game screen width and height.
	 */
	private E2dCharcter _back = null;
	/**
	 * Panel drawn at z-order 12, which is above the slot sprites and buttons (z-order 9 and 10)
	 * and above the effect sprite (z-order 7).
	 */
	private E2dCharcter weapon_bg = null;
	private E2dButton close = null;
	/**
	 * Character tab buttons. The selected tab shows the image without a suffix (yz, wolf, jl, md),
	 * and the other three show the image ending in 1.
	 */
	private E2dButton hero_bt = null;
	private E2dButton wolf_bt = null;
	private E2dButton jl_bt = null;
	private E2dButton mdo_bt = null;
	/**
	 * Slot sprites for rows 1 to 4. Each shows the current character's item for that row at tier
	 * 1, 2 or 3, and the change_*weapon methods pick the tier from the level.
	 */
	private E2dCharcter weapon1 = null;
	private E2dCharcter weapon2 = null;
	private E2dCharcter weapon3 = null;
	private E2dCharcter weapon4 = null;
	/**
	 * Level labels for the four rows, drawn in red and refreshed whenever a level changes or the
	 * tab switches.
	 */
	private Mes weapon1_lev = null;
	private Mes weapon2_lev = null;
	private Mes weapon3_lev = null;
	private Mes weapon4_lev = null;
	/**
	 * Bonus tip per row. The number is the level times the row's factor; for example, hero sword
	 * level 7 shows 14 attack and armour level 7 shows 140 health.
	 */
	private Mes lev1_tip = null;
	private Mes lev2_tip = null;
	private Mes lev3_tip = null;
	private Mes lev4_tip = null;
	/**
	 * Material icons per row. The *_boot methods swap them, because each character spends
	 * different materials in different rows.
	 */
	private E2dCharcter mater1 = null;
	private E2dCharcter mater2 = null;
	private E2dCharcter mater3 = null;
	private E2dCharcter mater4 = null;
	/**
	 * Common and super buttons for each row, all at x 450, with the super button 60 px below the
	 * common one (for example, 360 and 420 in row 1).
	 */
	private E2dButton mater1_comm = null;
	private E2dButton mater1_super = null;
	private E2dButton mater2_comm = null;
	private E2dButton mater2_super = null;
	private E2dButton mater3_comm = null;
	private E2dButton mater3_super = null;
	private E2dButton mater4_comm = null;
	private E2dButton mater4_super = null;
	/**
	 * Backing sprite drawn behind each material count label.
	 */
	private E2dCharcter mater1_number = null;
	private E2dCharcter mater2_number = null;
	private E2dCharcter mater3_number = null;
	private E2dCharcter mater4_number = null;
	/**
	 * Material count labels. On the hero tab all four rows spend iron_ore, and on the jl tab rows
	 * 2 to 4 all spend spirit_skins, so one purchase refreshes several labels at once.
	 */
	private Mes mater1_mes = null;
	private Mes mater2_mes = null;
	private Mes mater3_mes = null;
	private Mes mater4_mes = null;
	/**
	 * Holds the context only while the scene is resumed with a __Game context. The analytics
	 * events and the startActivity calls in scene_update are made through it.
	 */
	private Context _context = null;
	/**
	 * Player state singleton. Levels, materials and the weapon, hero, wolf, JI and mdo stat totals
	 * are all read and written through it.
	 */
	private _PlayerData playerData = _PlayerData.instance();
	//装备按钮标志
	private boolean hero_click = false;
	/**
	 * Together with hero_click above, these flags record the selected tab. scene_boot and every
	 * tab handler set exactly one of them to true, and the upgrade code branches on them.
	 */
	private boolean jl_click = false;
	private boolean wolf_click = false;
	private boolean mdo_click = false;
	/**
	 * Shared sprite for the upgrade effect. The two timer methods replace its image every 100 ms
	 * and set its path to "" when they finish.
	 */
	private E2dCharcter effect_strog = null;
	/**
	 * One flag per slot, numbered like the super button index: 4 × (row − 1) + tab position, where
	 * hero is 1, wolf 2, jl 3 and mdo 4. Because they are public static, code outside this scene
	 * can raise them. scene_update checks every flag each frame and clears it after applying one
	 * strong_anim roll.
	 */
	public static boolean superstrong1 = false;
	public static boolean superstrong2 = false;
	public static boolean superstrong3 = false;
	public static boolean superstrong4 = false;
	public static boolean superstrong5 = false;
	public static boolean superstrong6 = false;
	public static boolean superstrong7 = false;
	public static boolean superstrong8 = false;
	public static boolean superstrong9 = false;
	public static boolean superstrong10 = false;
	public static boolean superstrong11 = false;
	public static boolean superstrong12 = false;
	public static boolean superstrong13 = false;
	public static boolean superstrong14 = false;
	public static boolean superstrong15 = false;
	public static boolean superstrong16 = false;
	//计时器数值格式
	private DecimalFormat df = new DecimalFormat("########.0", new DecimalFormatSymbols(Locale.US));
	//计时器
	private double count_time = 4.0;
	/**
	 * Countdown in seconds for the multi-level effect, with count_time above playing the same role
	 * for the one-level effect. Each tick subtracts 0.1, so 12 lasts about 121 ticks (12.1 s) and
	 * 4.0 lasts about 41 ticks (4.1 s). Each timer sets its counter back to the start value when
	 * it ends.
	 */
	private double strong_time = 12;
	//随机数
	private Random random = new Random();	
	/**
	 * One analytics map reused by most upgrade branches. Each branch puts only its own slot key,
	 * so keys stored by earlier upgrades stay in the map and go out with later events.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Loads every texture the screen can show, including all four characters' items at three tiers
	 * and both 10-frame effect sequences. It then builds all sprites and labels for the hero tab,
	 * so no textures need to be loaded when the player switches tabs later.
	 */
	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {

		// Stops the zukan and shop tracks and loops home_stage, so the music of whichever screen
		// came before does not keep playing here.
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.shop);	
		Sound.instance().play(R.raw.home_stage, true);
		__Game.ShowDialog(27);
		// Each path created here is later deleted in scene_destroy; the two loops below add the
		// effect frames.
		textureManager.createTexture("temp/comeback.png");
		textureManager.createTexture("menu/bg.jpg");
		textureManager.createTexture("weapon/yz.png");
		textureManager.createTexture("weapon/wolf1.png");
		textureManager.createTexture("weapon/jl1.png");
		textureManager.createTexture("weapon/md1.png");
		textureManager.createTexture("weapon/yz1.png");
		textureManager.createTexture("weapon/wolf.png");
		textureManager.createTexture("weapon/jl.png");
		textureManager.createTexture("weapon/md.png");
		textureManager.createTexture("weapon/bg.png");
		textureManager.createTexture("weapon/sword1.png");
		textureManager.createTexture("weapon/sword2.png");
		textureManager.createTexture("weapon/sword3.png");
		textureManager.createTexture("weapon/armour1.png");
		textureManager.createTexture("weapon/armour2.png");
		textureManager.createTexture("weapon/armour3.png");
		textureManager.createTexture("weapon/warboot1.png");
		textureManager.createTexture("weapon/warboot2.png");
		textureManager.createTexture("weapon/warboot3.png");
		textureManager.createTexture("weapon/shield1.png");
		textureManager.createTexture("weapon/shield2.png");
		textureManager.createTexture("weapon/shield3.png");
		textureManager.createTexture("weapon/mater1.png");
		textureManager.createTexture("weapon/superup.png");
		textureManager.createTexture("weapon/common.png");
		textureManager.createTexture("weapon/claws1.png");
		textureManager.createTexture("weapon/claws2.png");
		textureManager.createTexture("weapon/claws3.png");
		textureManager.createTexture("weapon/dress1.png");
		textureManager.createTexture("weapon/dress2.png");
		textureManager.createTexture("weapon/dress3.png");
		textureManager.createTexture("weapon/boots1.png");
		textureManager.createTexture("weapon/boots2.png");
		textureManager.createTexture("weapon/boots3.png");
		textureManager.createTexture("weapon/lightard1.png");
		textureManager.createTexture("weapon/lightard2.png");
		textureManager.createTexture("weapon/lightard3.png");
		textureManager.createTexture("weapon/mater2.png");
		textureManager.createTexture("weapon/mater3.png");
		textureManager.createTexture("weapon/mater4.png");
		textureManager.createTexture("weapon/mater5.png");
		textureManager.createTexture("weapon/mater6.png");
		textureManager.createTexture("weapon/number.png");
		textureManager.createTexture("weapon/bow1.png");
		textureManager.createTexture("weapon/bow2.png");
		textureManager.createTexture("weapon/bow3.png");
		textureManager.createTexture("weapon/armor1.png");
		textureManager.createTexture("weapon/armor2.png");
		textureManager.createTexture("weapon/armor3.png");
		textureManager.createTexture("weapon/beastboot1.png");
		textureManager.createTexture("weapon/beastboot2.png");
		textureManager.createTexture("weapon/beastboot3.png");
		textureManager.createTexture("weapon/windard2.png");
		textureManager.createTexture("weapon/windard3.png");
		textureManager.createTexture("weapon/windard1.png");
		textureManager.createTexture("weapon/staff1.png");
		textureManager.createTexture("weapon/staff2.png");
		textureManager.createTexture("weapon/staff3.png");
		textureManager.createTexture("weapon/cape1.png");
		textureManager.createTexture("weapon/cape2.png");
		textureManager.createTexture("weapon/cape3.png");
		textureManager.createTexture("weapon/magic_book1.png");
		textureManager.createTexture("weapon/magic_book2.png");
		textureManager.createTexture("weapon/magic_book3.png");
		textureManager.createTexture("weapon/magic_ball2.png");
		textureManager.createTexture("weapon/magic_ball.png");
		textureManager.createTexture("weapon/magic_ball3.png");
		//强化成功失败全加载进去
		int I ;
		for( I= 1; I<11; I++ ){
			textureManager.createTexture("weapon/strong" + I + ".png");
		}
		// Loads success1 to success10 in the same way, for change_success.
		for(I = 1; I<11; I++ ){
			textureManager.createTexture("weapon/success" + I + ".png");
		}		
		//首次进入默认是英雄装备
		hero_click = true;
		// The hero tab is selected on entry, which matches the hero images, levels and iron_ore
		// counts used below.
		jl_click = false;
		wolf_click = false;
		mdo_click = false;
		// The tab buttons sit in one row at y 200, spaced 153 px apart (85, 238, 391, 544). Only
		// hero starts with its selected image, yz.png.
		hero_bt = new E2dButton(screen, "weapon/yz.png", true, 85, 200, 10,
				1.0f);
		wolf_bt = new E2dButton(screen, "weapon/wolf1.png", true, 238, 200, 10,
				1.0f);
		jl_bt = new E2dButton(screen, "weapon/jl1.png", true, 391, 200, 10,
				1.0f);
		mdo_bt = new E2dButton(screen, "weapon/md1.png", true, 544, 200, 10,
				1.0f);
		// The hero items start at tier 1. Nothing here calls change_heroweapon, so a hero level of
		// 100 or more shows tier 1 until the hero tab is tapped or that slot is upgraded.
		weapon1 = new E2dCharcter(screen, true);
		weapon1.path("weapon/sword1.png").x(110).y(355).center(true).zorder(9);
		weapon2 = new E2dCharcter(screen, true);
		weapon2.path("weapon/armour1.png").x(110).y(550).center(true)
				.zorder(9);
		weapon3 = new E2dCharcter(screen, true);
		weapon3.path("weapon/warboot1.png").x(110).y(735).center(true)
				.zorder(9);
		weapon4 = new E2dCharcter(screen, true);
		weapon4.path("weapon/shield1.png").x(110).y(920).center(true)
				.zorder(9);
		effect_strog = new E2dCharcter(screen, true);//强化成功或者失败的效果
		// The effect sprite is centred over the slot area at z-order 7. Only the timers change its
		// image.
		effect_strog.path(" ").x(350).y(550).center(true).zorder(7);
		// Level labels start with the hero's four levels: sword, armour, warboot and shield.
		weapon1_lev = new Mes(screen, 5, Color.RED, 25, Align.CENTER, 50);
		weapon1_lev.setMes(playerData.sword + "");
		weapon1_lev.setPos(120, 442);
		weapon2_lev = new Mes(screen, 5, Color.RED, 25, Align.CENTER, 50);
		weapon2_lev.setMes(playerData.armour + "");
		weapon2_lev.setPos(120, 622);
		weapon3_lev = new Mes(screen, 5, Color.RED, 25, Align.CENTER, 50);
		weapon3_lev.setMes(playerData.warboot + "");
		weapon3_lev.setPos(120, 810);
		weapon4_lev = new Mes(screen, 5, Color.RED, 25, Align.CENTER, 50);
		weapon4_lev.setMes(playerData.shield + "");
		weapon4_lev.setPos(120, 990);
		// The hero tip factors are 2 attack for sword, 20 health for armour, 5 speed for warboot
		// and 20 health for shield, each multiplied by the current level.
		lev1_tip = new Mes(screen, 5, Color.WHITE, 25, Align.CENTER, 50);
		lev1_tip.setMes("每次升级提升" + playerData.sword * 2 + "点攻击力");
		lev1_tip.setPos(340, 320);
		lev2_tip = new Mes(screen, 5, Color.WHITE, 25, Align.CENTER, 50);
		lev2_tip.setMes("每次升级提升" + playerData.armour * 20 + "点体力");
		lev2_tip.setPos(338, 500);
		lev3_tip = new Mes(screen, 5, Color.WHITE, 25, Align.CENTER, 50);
		lev3_tip.setMes("每次升级提升" + playerData.warboot * 5 + "点速度");
		lev3_tip.setPos(338, 680);
		lev4_tip = new Mes(screen, 5, Color.WHITE, 25, Align.CENTER, 50);
		lev4_tip.setMes("每次升级提升" + playerData.shield * 20 + "点体力");
		lev4_tip.setPos(338, 870);
		// The common and super buttons for all four rows, at z-order 9.
		mater1_comm = new E2dButton(screen, "weapon/common.png", true, 450,
				360, 9, 1.0f);
		mater1_super = new E2dButton(screen, "weapon/superup.png", true, 450,
				420, 9, 1.0f);
		mater2_comm = new E2dButton(screen, "weapon/common.png", true, 450,
				550, 9, 1.0f);
		mater2_super = new E2dButton(screen, "weapon/superup.png", true, 450,
				610, 9, 1.0f);
		mater3_comm = new E2dButton(screen, "weapon/common.png", true, 450,
				740, 9, 1.0f);
		mater3_super = new E2dButton(screen, "weapon/superup.png", true, 450,
				800, 9, 1.0f);
		mater4_comm = new E2dButton(screen, "weapon/common.png", true, 450,
				930, 9, 1.0f);
		mater4_super = new E2dButton(screen, "weapon/superup.png", true, 450,
				990, 9, 1.0f);
		// Number backings at y 450, 635, 820 and 1010, the same positions as the count labels
		// beside them.
		mater1_number = new E2dCharcter(screen, true);
		mater1_number.path("weapon/number.png").x(300).y(450).center(true)
				.zorder(9);
		mater2_number = new E2dCharcter(screen, true);
		mater2_number.path("weapon/number.png").x(300).y(635).center(true)
				.zorder(9);
		mater3_number = new E2dCharcter(screen, true);
		mater3_number.path("weapon/number.png").x(300).y(820).center(true)
				.zorder(9);
		mater4_number = new E2dCharcter(screen, true);
		mater4_number.path("weapon/number.png").x(300).y(1010).center(true)
				.zorder(9);
		// All four counts start as iron_ore, because every hero row spends iron_ore.
		mater1_mes = new Mes(screen, 5, Color.WHITE, 25, Align.CENTER, 50);
		mater1_mes.setMes(playerData.iron_ore + "");
		mater1_mes.setPos(290, 450);
		mater2_mes = new Mes(screen, 5, Color.WHITE, 25, Align.CENTER, 50);
		mater2_mes.setMes(playerData.iron_ore + "");
		mater2_mes.setPos(290, 635);
		mater3_mes = new Mes(screen, 5, Color.WHITE, 25, Align.CENTER, 50);
		mater3_mes.setMes(playerData.iron_ore + "");
		mater3_mes.setPos(290, 820);
		mater4_mes = new Mes(screen, 5, Color.WHITE, 25, Align.CENTER, 50);
		mater4_mes.setMes(playerData.iron_ore + "");
		mater4_mes.setPos(290, 1010);
		// All four rows start with the mater1 icon, which hero_boot also uses for every row.
		mater1 = new E2dCharcter(screen, true);
		mater1.path("weapon/mater1.png").x(280).y(400).center(true).zorder(9);
		mater2 = new E2dCharcter(screen, true);
		mater2.path("weapon/mater1.png").x(280).y(585).center(true).zorder(9);
		mater3 = new E2dCharcter(screen, true);
		mater3.path("weapon/mater1.png").x(280).y(770).center(true).zorder(9);
		mater4 = new E2dCharcter(screen, true);
		mater4.path("weapon/mater1.png").x(280).y(960).center(true).zorder(9);
		weapon_bg = new E2dCharcter(screen, true);
		weapon_bg.path("weapon/bg.png").x(315).y(655).center(true).zorder(12);
		_back = new E2dCharcter(screen, true);
		// Stretches the background to the full game screen size reported by BaseActivity.
		_back.path("menu/bg.jpg").x(0).y(0)
				.w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		// The close button in the top-right corner; a tap returns to the menu.
		close = new E2dButton(screen, "temp/comeback.png", true, 602, 35, 10,
				1.0f);
	}

	/**
	 * Stores the context only when it is a __Game, so _context stays null for any other kind of
	 * context.
	 */
	@Override
	public void scene_resume(Context context) {
		if (context instanceof __Game)
			_context = context;
		super.scene_resume(context);
	}

	/**
	 * Clears _context while paused, so the scene holds no activity context during the pause.
	 */
	@Override
	public void scene_pause(Context context) {
		_context = null;
		super.scene_pause(context);
	}

	/**
	 * Frees the same texture paths that scene_boot created, then removes the sprites, buttons and
	 * labels from the scene.
	 */
	@Override
	public void scene_destroy() {
		textureManager.deleteTexture("temp/comeback.png");
		textureManager.deleteTexture("menu/bg.jpg");
		textureManager.deleteTexture("weapon/yz.png");
		textureManager.deleteTexture("weapon/wolf1.png");
		textureManager.deleteTexture("weapon/jl1.png");
		textureManager.deleteTexture("weapon/md1.png");
		textureManager.deleteTexture("weapon/yz1.png");
		textureManager.deleteTexture("weapon/wolf.png");
		textureManager.deleteTexture("weapon/jl.png");
		textureManager.deleteTexture("weapon/md.png");
		textureManager.deleteTexture("weapon/bg.png");
		textureManager.deleteTexture("weapon/sword1.png");
		textureManager.deleteTexture("weapon/sword2.png");
		textureManager.deleteTexture("weapon/sword3.png");
		textureManager.deleteTexture("weapon/armour1.png");
		textureManager.deleteTexture("weapon/armour2.png");
		textureManager.deleteTexture("weapon/armour3.png");
		textureManager.deleteTexture("weapon/warboot1.png");
		textureManager.deleteTexture("weapon/warboot2.png");
		textureManager.deleteTexture("weapon/warboot3.png");
		textureManager.deleteTexture("weapon/shield1.png");
		textureManager.deleteTexture("weapon/shield2.png");
		textureManager.deleteTexture("weapon/shield3.png");
		textureManager.deleteTexture("weapon/mater1.png");
		textureManager.deleteTexture("weapon/superup.png");
		textureManager.deleteTexture("weapon/common.png");
		textureManager.deleteTexture("weapon/claws1.png");
		textureManager.deleteTexture("weapon/claws2.png");
		textureManager.deleteTexture("weapon/claws3.png");
		textureManager.deleteTexture("weapon/dress1.png");
		textureManager.deleteTexture("weapon/dress2.png");
		textureManager.deleteTexture("weapon/dress3.png");
		textureManager.deleteTexture("weapon/boots1.png");
		textureManager.deleteTexture("weapon/boots2.png");
		textureManager.deleteTexture("weapon/boots3.png");
		textureManager.deleteTexture("weapon/lightard1.png");
		textureManager.deleteTexture("weapon/lightard2.png");
		textureManager.deleteTexture("weapon/lightard3.png");
		textureManager.deleteTexture("weapon/mater2.png");
		textureManager.deleteTexture("weapon/mater3.png");
		textureManager.deleteTexture("weapon/mater4.png");
		textureManager.deleteTexture("weapon/mater5.png");
		textureManager.deleteTexture("weapon/mater6.png");
		textureManager.deleteTexture("weapon/number.png");
		textureManager.deleteTexture("weapon/bow1.png");
		textureManager.deleteTexture("weapon/bow2.png");
		textureManager.deleteTexture("weapon/bow3.png");
		textureManager.deleteTexture("weapon/armor1.png");
		textureManager.deleteTexture("weapon/armor2.png");
		textureManager.deleteTexture("weapon/armor3.png");
		textureManager.deleteTexture("weapon/beastboot1.png");
		textureManager.deleteTexture("weapon/beastboot2.png");
		textureManager.deleteTexture("weapon/beastboot3.png");
		textureManager.deleteTexture("weapon/windard2.png");
		textureManager.deleteTexture("weapon/windard3.png");
		textureManager.deleteTexture("weapon/windard1.png");
		textureManager.deleteTexture("weapon/staff1.png");
		textureManager.deleteTexture("weapon/staff2.png");
		textureManager.deleteTexture("weapon/staff3.png");
		textureManager.deleteTexture("weapon/cape1.png");
		textureManager.deleteTexture("weapon/cape2.png");
		textureManager.deleteTexture("weapon/cape3.png");
		textureManager.deleteTexture("weapon/magic_book1.png");
		textureManager.deleteTexture("weapon/magic_book2.png");
		textureManager.deleteTexture("weapon/magic_book3.png");
		textureManager.deleteTexture("weapon/magic_ball2.png");
		textureManager.deleteTexture("weapon/magic_ball.png");
		textureManager.deleteTexture("weapon/magic_ball3.png");
		//释放强化成功失败的效果图
		int I ;
		// Frees the 20 effect frames, strong1 to strong10 and success1 to success10, using the
		// same 1 to 10 loop as scene_boot.
		for( I= 1; I<11; I++ ){
			textureManager.deleteTexture("weapon/strong" + I + ".png");
		}
		for(I = 1; I<11; I++ ){
			textureManager.deleteTexture("weapon/success" + I + ".png");
		}
		// Detaches the scene objects through the base class's remove.
		remove(_back);
		remove(hero_bt);
		remove(jl_bt);
		remove(mdo_bt);
		remove(wolf_bt);
		remove(close);
		remove(weapon_bg);
		remove(weapon1);
		remove(weapon2);
		remove(weapon3);
		remove(weapon4);
		remove(weapon1_lev);
		remove(weapon2_lev);
		remove(weapon3_lev);
		remove(weapon4_lev);
		remove(lev1_tip);
		remove(lev2_tip);
		remove(lev3_tip);
		remove(lev4_tip);
		remove(mater1);
		remove(mater2);
		remove(mater1_comm);
		remove(mater1_super);
		remove(mater2_comm);
		remove(mater2_super);
		remove(mater3_comm);
		remove(mater3_super);
		remove(mater4_comm);
		remove(mater4_super);
		remove(mater1_mes);
		remove(mater2_mes);
		remove(mater3_mes);
		remove(mater4_mes);
		remove(mater1_number);
		remove(mater2_number);
		remove(mater3_number);
		remove(mater4_number);
	}

	
	//强化暴击（多级提升）效果的下一帧
	int index = 0;
	/**
	 * Advances the shared frame counter and wraps it after 10 (11 % 10 = 1). It is called from the
	 * Timer thread, not from scene_update.
	 */
	private void change_strong(){
		// Runs once per 100 ms timer tick, so frames 1 to 10 repeat about once a second. The timer
		// sets index back to 0 when it ends, so the next animation starts at frame 1.
		++index;
		if( index > 10 )
			index %= 10;
		effect_strog.path("weapon/strong" +  index + ".png");
	}
	
	//强化成功（提升一级）效果的下一帧
	private void change_success(){
		// Steps the same shared index in the same way as change_strong, but shows the success
		// frames. A run therefore shows success1 to success10 in turn and then starts over.
		++index;
		if( index > 10 )
			index %= 10;
		effect_strog.path("weapon/success" + index + ".png");
	}
	
	/**
	 * Plays the one-level effect for about 4.1 s. The method returns at once, and all the work
	 * happens in the timer task.
	 */
	private void successchange_timer(){
		
		// Each call creates a new java.util.Timer with its own background thread. The task cancels
		// that timer itself, which ends the thread once the countdown is over.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {		
			// Runs on the timer thread rather than in scene_update, so effect_strog, index and
			// count_time are changed from outside the frame loop.
			public void run() {
				change_success();		
				// Subtracting 0.1 from a double builds up rounding error. After 41 ticks the raw
				// value can be slightly off -0.1, for example -0.0999999999999996.
				count_time -= 0.1;
				Double.parseDouble(df.format(count_time));
				// df rounds to one decimal using US symbols, so parseDouble always sees a '.'
				// separator. It also accepts forms such as "-.1" that the '#' pattern gives for
				// values between -1 and 1. Rounding makes the stop land on the 41st tick.
				if( Double.parseDouble(df.format(count_time)) <= -0.1){
					// Clears the effect sprite, stops the timer, and puts index and count_time
					// back to 0 and 4 so the next call starts fresh.
					effect_strog.path("");
					timer.cancel();
					index = 0;
					count_time = 4;
				}
			}
		};		
		
		// A delay of 0 shows the first frame at once, and a new tick follows every 100 ms.
		timer.schedule(task, 0, 100);
	}
	
	/**
	 * Plays the multi-level effect. It works like successchange_timer, but uses the strong frames
	 * and the 12 s strong_time countdown, which is about 121 ticks.
	 */
	private void strogchange_timer(){
		
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {		
			public void run() {
				change_strong();		
				strong_time -= 0.1;
				Double.parseDouble(df.format(strong_time));
				// strong_time reaches about -0.1 after 121 ticks. Rounding to one decimal makes
				// the stop land on that tick instead of one tick later.
				if( Double.parseDouble(df.format(strong_time)) <= -0.1){
					// Ends the effect and puts index and strong_time back to 0 and 12 for the next
					// run.
					effect_strog.path("");
					timer.cancel();
					index = 0;
					strong_time = 12;
				}
			}
		};		
		
		timer.schedule(task, 0, 100);
	}
	
	
	//刷新装备的等级并显示英雄所需要的材料
	private void hero_boot(){
		
		// Sets every slot to its tier 1 image before change_heroweapon runs. That method only
		// raises a slot to tier 2 or 3, so without this reset a slot below level 100 would keep
		// the previous tab's item image.
		weapon1.path("weapon/sword1.png");
		weapon2.path("weapon/armour1.png");
		weapon3.path("weapon/warboot1.png");
		weapon4.path("weapon/shield1.png");
		// Raises slots at level 100 or more to their tier 2 or tier 3 image.
		change_heroweapon();
		weapon1_lev.setMes(playerData.sword + "");
		weapon2_lev.setMes(playerData.armour + "");
		weapon3_lev.setMes(playerData.warboot + "");
		weapon4_lev.setMes(playerData.shield + "");
		// Every hero row uses the mater1 icon and the iron_ore count.
		mater1.path("weapon/mater1.png");
		mater2.path("weapon/mater1.png");
		mater3.path("weapon/mater1.png");
		mater4.path("weapon/mater1.png");
		mater1_mes.setMes(playerData.iron_ore + "");
		mater2_mes.setMes(playerData.iron_ore + "");
		mater3_mes.setMes(playerData.iron_ore + "");
		mater4_mes.setMes(playerData.iron_ore + "");
		// Rebuilds the tips from the current hero levels, with the same factors as scene_boot: 2,
		// 20, 5 and 20.
		lev1_tip.setMes("每次升级提升" + playerData.sword * 2 + "点攻击力");
		lev2_tip.setMes("每次升级提升" + playerData.armour * 20 + "点体力");
		lev3_tip.setMes("每次升级提升" + playerData.warboot * 5 + "点速度");
		lev4_tip.setMes("每次升级提升" + playerData.shield * 20 + "点体力");
	}
	
	//刷新装备的等级以及显示狼所需要的材料
	private void wolf_boot(){
		
		// Sets the wolf's tier 1 images (claws, dress, boots, lightard) before change_wolfweapon
		// raises any slot at level 100 or more.
		weapon1.path("weapon/claws1.png");
		weapon2.path("weapon/dress1.png");
		weapon3.path("weapon/boots1.png");
		weapon4.path("weapon/lightard1.png");
		change_wolfweapon();
		weapon1_lev.setMes(playerData.claws + "");
		weapon2_lev.setMes(playerData.dress + "");
		weapon3_lev.setMes(playerData.boots + "");
		weapon4_lev.setMes(playerData.lightard + "");
		// The wolf spends iron_ore in row 1, burlap in row 2, spirit_skins in row 3 and
		// magic_medic in row 4, and each label shows the matching count.
		mater1.path("weapon/mater1.png");
		mater2.path("weapon/mater6.png");
		mater3.path("weapon/mater5.png");
		mater4.path("weapon/mater3.png");
		mater1_mes.setMes(playerData.iron_ore + "");
		mater2_mes.setMes(playerData.burlap + "");
		mater3_mes.setMes(playerData.spirit_skins + "");
		mater4_mes.setMes(playerData.magic_medic + "");
		// The wolf tips use factors 2, 20 and 5 in rows 1 to 3, and row 4 shows lightard × 2
		// attack.
		lev1_tip.setMes("每次升级提升" + playerData.claws * 2 + "点攻击力");
		lev2_tip.setMes("每次升级提升" + playerData.dress * 20 + "点体力");
		lev3_tip.setMes("每次升级提升" + playerData.boots * 5 + "点速度");
		lev4_tip.setMes("每次升级提升" + playerData.lightard * 2 + "点攻击力");
	}
	
	//通用强化按钮
	private int common_anim(int lev){

		// Rolls once. random.nextInt(20) below 18 (18 of 20 values, 90%) adds one level and starts
		// the success effect. Otherwise (10%) it adds 1 to 3 levels and starts the strong effect.
		// For example, level 7 becomes 8 with 90% chance, or 8, 9 or 10.
		if( random.nextInt(20) < 18 ){
			lev += 1;
			successchange_timer();
		}else 
		{
			// nextInt(3) returns 0, 1 or 2, so the jump is 1, 2 or 3 levels.
			lev += random.nextInt(3) + 1;			
			strogchange_timer();
		}
		
		// Returns the new level; the caller writes it back to the _PlayerData field.
		return lev;
	}
	
	//超级强化按钮
	private  int strong_anim(int lev){
		// Values 8 to 19 (12 of 20, 60%) add one level with the success effect. Values 0 to 7
		// (40%) add 1 to 3 levels with the strong effect, so super rolls jump more often than
		// common ones.
		if( random.nextInt(20) > 7 ){
			successchange_timer();
			lev += 1;
		}else
		{
			strogchange_timer();
			lev += random.nextInt(3) + 1;
		}
		return lev;
	}
	
	//计算材料的消耗数
	private int material_cost(int lev){
		// The cost rises by about one unit per ten levels. Level 0 costs ceil(2.0) = 2, levels 1
		// to 10 cost 3 (level 10 gives ceil(2.99)), level 11 costs ceil(3.089) = 4, and level 100
		// costs ceil(11.9) = 12.
		return (int)Math.ceil(0.099 * lev + 2);
	}
	
	//弓箭装备战术材料显示
	private void Jl_boot(){
		// Sets the jl tier 1 images (bow, armor, beastboot, windard) before change_jlweapon raises
		// any slot at level 100 or more.
		weapon1.path("weapon/bow1.png");
		weapon2.path("weapon/armor1.png");
		weapon3.path("weapon/beastboot1.png");
		weapon4.path("weapon/windard1.png");
		change_jlweapon();
		// jl spends mana_tree in row 1 and spirit_skins in rows 2 to 4, so three rows show the
		// same count.
		mater1.path("weapon/mater4.png");
		mater2.path("weapon/mater5.png");
		mater3.path("weapon/mater5.png");
		mater4.path("weapon/mater5.png");
		
		weapon1_lev.setMes(playerData.bow + "");
		weapon2_lev.setMes(playerData.armor + "");
		weapon3_lev.setMes(playerData.beastboot + "");
		weapon4_lev.setMes(playerData.windard + "");

		mater1_mes.setMes(playerData.mana_tree + "");
		mater2_mes.setMes(playerData.spirit_skins + "");
		mater3_mes.setMes(playerData.spirit_skins + "");
		mater4_mes.setMes(playerData.spirit_skins + "");
		// The jl tip factors are 2 attack, 20 health, 5 speed and 20 health.
		lev1_tip.setMes("每次升级提升" + playerData.bow * 2 + "点攻击力");
		lev2_tip.setMes("每次升级提升" + playerData.armor * 20 + "点体力");
		lev3_tip.setMes("每次升级提升" + playerData.beastboot * 5 + "点速度");
		lev4_tip.setMes("每次升级提升" + playerData.windard * 20 + "点体力");
	}
	//魔导装备战术材料显示
	private void mdo_boot(){
		// Sets the mdo tier 1 images (staff, cape, magic_book, magic_ball) before change_mdoweapon
		// raises any slot at level 100 or more.
		weapon1.path("weapon/staff1.png");
		weapon2.path("weapon/cape1.png");
		weapon3.path("weapon/magic_book1.png");
		weapon4.path("weapon/magic_ball.png");
		change_mdoweapon();//需要根据强化的强度更改图片
		weapon1_lev.setMes(playerData.staff + "");
		weapon2_lev.setMes(playerData.cape + "");
		weapon3_lev.setMes(playerData.magic_book + "");
		weapon4_lev.setMes(playerData.magic_ball + "");
		
		// mdo spends mana_tree, burlap, magic_medic and fairy_dust in rows 1 to 4.
		mater1.path("weapon/mater4.png");
		mater2.path("weapon/mater6.png");
		mater3.path("weapon/mater2.png");
		mater4.path("weapon/mater3.png");
		mater1_mes.setMes(playerData.mana_tree + "");
		mater2_mes.setMes(playerData.burlap + "");
		mater3_mes.setMes(playerData.magic_medic + "");
		mater4_mes.setMes(playerData.fairy_dust + "");
		// The mdo tip factors are 2 attack, 20 health, 5 speed and 20 health, the same as the
		// hero's.
		lev1_tip.setMes("每次升级提升" + playerData.staff * 2 + "点攻击力");
		lev2_tip.setMes("每次升级提升" + playerData.cape * 20 + "点体力");
		lev3_tip.setMes("每次升级提升" + playerData.magic_book * 5 + "点速度");
		lev4_tip.setMes("每次升级提升" + playerData.magic_ball * 20 + "点体力");
	}
	//英雄装备
	private void change_heroweapon(){
		// Chooses the tier image from the level. Below 100 the image is left as the caller set it,
		// 100 to 599 gives tier 2 and 600 or more gives tier 3. This method never sets tier 1, so
		// switching characters resets the tier 1 paths before calling it (see hero_boot). After an
		// upgrade no reset is needed because levels only grow in this scene. sword is read through
		// the class name, so it is a static field of _PlayerData, and playerData.sword reads the
		// same value.
		if(_PlayerData.sword >=100 && _PlayerData.sword < 600){
			weapon1.path("weapon/sword2.png");
		}else if( _PlayerData.sword >= 600 ){
			weapon1.path("weapon/sword3.png");
		}
		
		if( playerData.armour >= 100 && playerData.armour < 600 ){
			weapon2.path("weapon/armour2.png");
		}else if( playerData.armour >= 600 ){
			weapon2.path("weapon/armour3.png");
		}
		
		if( playerData.warboot >=100 && playerData.warboot <600 ){
			weapon3.path("weapon/warboot2.png");
		}else if( playerData.warboot >=600){
			weapon3.path("weapon/warboot3.png");
		}
		
		if( playerData.shield >=100 && playerData.shield < 600 ){
			weapon4.path("weapon/shield2.png");
		}else if( playerData.shield >= 600){
			weapon4.path("weapon/shield3.png");
		}
	}
	//精灵装备刷新
	private void change_jlweapon(){
		
		// Tier images for the jl slots: 100 to 599 gives tier 2, and 600 or more gives tier 3.
		if( playerData.bow >= 100 && playerData.bow < 600 ){
			weapon1.path("weapon/bow2.png");
		}else if( playerData.bow >= 600 ){
			weapon1.path("weapon/bow3.png");
		}
		
		if( playerData.armor >= 100 && playerData.armor <600 ){
			weapon2.path("weapon/armor2.png");
		}else if( playerData.armor >= 600 ){
			weapon2.path("weapon/armor3.png");
		}
		
		if( playerData.beastboot >= 100 && playerData.beastboot < 600 ){
			weapon3.path("weapon/beastboot2.png");
		}else if( playerData.beastboot >= 600 ){
			weapon3.path("weapon/beastboot3.png");
		}
		
		if( playerData.windard >= 100 && playerData.windard < 600 ){
			weapon4.path("weapon/windard2.png");
		}else if( playerData.windard >= 600 ){
			weapon4.path("weapon/windard3.png");
		}	
		
	}
	//狼刷新
	private void change_wolfweapon(){
		
		// Tier images for the wolf slots: 100 to 599 gives tier 2, and 600 or more gives tier 3.
		if( playerData.claws >= 100 && playerData.claws < 600 ){
			weapon1.path("weapon/claws2.png");
		}else if( playerData.claws >= 600 ){
			weapon1.path("weapon/claws3.png");
		}
		
		if( playerData.dress >= 100 && playerData.dress < 600 ){
			weapon2.path("weapon/dress2.png");
		}else if( playerData.dress >= 600 ){
			weapon2.path("weapon/dress3.png");
		}
		
		if( playerData.boots >= 100 && playerData.boots < 600 ){
			weapon3.path("weapon/boots2.png");
		}else if( playerData.boots >= 600 ){
			weapon3.path("weapon/boots3.png");
		}
		
		if( playerData.lightard >= 100 && playerData.lightard < 600 ){
			weapon4.path("weapon/lightard2.png");
		}else if( playerData.lightard >= 600 ){
			weapon4.path("weapon/lightard3.png");
		}
	}
	//魔导刷新
	private void change_mdoweapon(){	
		
		// Uses the same thresholds as the other tier methods. For example, staff 150 gives staff2,
		// staff 600 gives staff3, and staff 99 keeps the path that mdo_boot set.
		if( playerData.staff >= 100 && playerData.staff < 600 ){
			weapon1.path("weapon/staff2.png");
		}else if( playerData.staff >= 600 ){
			weapon1.path("weapon/staff3.png");
		}
		
		if( playerData.cape >= 100 && playerData.cape < 600 ){
			weapon2.path("weapon/cape2.png");
		}else if( playerData.cape >= 600 ){
			weapon2.path("weapon/cape3.png");
		}
		
		if( playerData.magic_book >= 100 && playerData.magic_book < 600 ){
			weapon3.path("weapon/magic_book2.png");
		}else if( playerData.magic_book >= 600 ){
			weapon3.path("weapon/magic_book3.png");
		}
		
		if( playerData.magic_ball >= 100 && playerData.magic_ball < 600 ){
			weapon4.path("weapon/magic_ball2.png");
		}else if( playerData.magic_ball >= 600 ){
			weapon4.path("weapon/magic_ball3.png");
		}
	
	}
	
	
	/**
	 * Runs every frame. It feeds touch to the buttons, handles tab taps, applies any raised
	 * superstrong flags, processes common upgrades, opens weaponActivity for super taps, and
	 * handles close, in that order.
	 */
	@Override
	public void scene_update(FunctionalView funcView, RenderHelper rh,
			long scene_total_runtime) {
		// Buttons are updated with this frame's touch before any chkTap call, so a tap is seen in
		// the same frame.
		close.update(scene_total_runtime, _touch, _tx, _ty);
		hero_bt.update(scene_total_runtime, _touch, _tx, _ty);
		wolf_bt.update(scene_total_runtime, _touch, _tx, _ty);
		jl_bt.update(scene_total_runtime, _touch, _tx, _ty);
		mdo_bt.update(scene_total_runtime, _touch, _tx, _ty);
		// Advances the labels each frame.
		mater1_mes.update(scene_total_runtime);
		mater2_mes.update(scene_total_runtime);
		mater4_mes.update(scene_total_runtime);
		mater3_mes.update(scene_total_runtime);
		weapon1_lev.update(scene_total_runtime);
		weapon2_lev.update(scene_total_runtime);
		weapon3_lev.update(scene_total_runtime);
		weapon4_lev.update(scene_total_runtime);
		lev1_tip.update(scene_total_runtime);
		lev2_tip.update(scene_total_runtime);
		lev3_tip.update(scene_total_runtime);
		lev4_tip.update(scene_total_runtime);
		mater1_comm.update(scene_total_runtime, _touch, _tx, _ty);
		mater1_super.update(scene_total_runtime, _touch, _tx, _ty);
		mater2_comm.update(scene_total_runtime, _touch, _tx, _ty);
		mater2_super.update(scene_total_runtime, _touch, _tx, _ty);
		mater3_comm.update(scene_total_runtime, _touch, _tx, _ty);
		mater3_super.update(scene_total_runtime, _touch, _tx, _ty);
		mater4_comm.update(scene_total_runtime, _touch, _tx, _ty);
		mater4_super.update(scene_total_runtime, _touch, _tx, _ty);
		//选择装备
		if (hero_bt.chkTap()) {
			// resetTap clears the tap so it is handled only once. Each tab handler overwrites all
			// four flags, so if several tabs report a tap in one frame, the last handler checked
			// (mdo) decides the tab.
			hero_bt.resetTap();
			hero_click = true;
			jl_click = false;
			wolf_click = false;
			mdo_click = false;
			// Shows wolf1, jl1 and md1 as unselected and yz as selected.
			wolf_bt.path("weapon/wolf1.png");
			hero_bt.path("weapon/yz.png");
			jl_bt.path("weapon/jl1.png");
			mdo_bt.path("weapon/md1.png");
			// Reloads the hero's images, levels, tips and iron_ore counts from playerData.
			hero_boot();
		}
		if (wolf_bt.chkTap()) {
			wolf_bt.resetTap();
			hero_click = false;
			jl_click = false;
			wolf_click = true;
			mdo_click = false;
			wolf_bt.path("weapon/wolf.png");
			hero_bt.path("weapon/yz1.png");
			jl_bt.path("weapon/jl1.png");
			mdo_bt.path("weapon/md1.png");
			// Switches every slot, icon and label to the wolf's data.
			wolf_boot();
		}
		if (jl_bt.chkTap()) {
			jl_bt.resetTap();
			hero_click = false;
			jl_click = true;
			wolf_click = false;
			mdo_click = false;
			wolf_bt.path("weapon/wolf1.png");
			hero_bt.path("weapon/yz1.png");
			jl_bt.path("weapon/jl.png");
			mdo_bt.path("weapon/md1.png");
			// Switches every slot, icon and label to the jl data.
			Jl_boot();
		}
		if (mdo_bt.chkTap()) {
			mdo_bt.resetTap();

			hero_click = false;
			jl_click = false;
			wolf_click = false;
			mdo_click = true;
			wolf_bt.path("weapon/wolf1.png");
			hero_bt.path("weapon/yz1.png");
			jl_bt.path("weapon/jl1.png");
			mdo_bt.path("weapon/md.png");
			// Switches every slot, icon and label to the mdo data.
			mdo_boot();
		}				
		//判断是否需要刷新
		if(superstrong1 ){
			// Sword super upgrade. The map records the level before the roll, strong_anim then
			// rolls, and both attack totals grow by twice the new level. Sword 7 rolling +1 adds
			// 16 to each. No material is spent in this block.
			UMGameAgent.pay(5d,1,1);
			map.put("sword_", _PlayerData.sword + "");
			_PlayerData.sword = strong_anim(_PlayerData.sword);
			UMGameAgent.onEvent(_context,"weapon_sword",map);
			MobclickAgent.onEvent(_context, "material_iron_ore", playerData.iron_ore);
			MobclickAgent.onEvent(_context, "super_strong");
	
			playerData.weapon_attack += _PlayerData.sword * 2;
			playerData.hero_attack += _PlayerData.sword * 2;
			weapon1_lev.setMes(_PlayerData.sword + "");
			change_heroweapon();
			lev1_tip.setMes("每次升级提升" + _PlayerData.sword * 2 + "点攻击力");//升级提升点击力 大约和等级成线性关系
			// Clearing the flag makes each raise apply only one roll. A flag raised again later is
			// handled on a later frame.
			superstrong1 = false;
		}
		if (superstrong2) {
			// Claws super upgrade. The stats use the level before the roll: weapon_attack gains
			// claws × 20 and wolf_attack gains claws × 2, so claws 5 adds 100 and 10. The roll
			// happens after that.
			UMGameAgent.pay(2d,1,0);
			playerData.weapon_attack += playerData.claws * 20;
			playerData.wolf_attack += playerData.claws * 2;
			map.put("claws_", playerData.claws + "");
			MobclickAgent.onEvent(_context, "material_iron_ore",
					playerData.iron_ore);
			UMGameAgent.onEvent(_context,"weapon_claws",map);
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.claws = strong_anim(playerData.claws);
			weapon1_lev.setMes(playerData.claws + "");
			lev1_tip.setMes("每次升级提升" + playerData.claws * 2 + "点攻击力");
			change_wolfweapon();
			superstrong2 = false;
		}
		if (superstrong3) {
			// Bow super upgrade. Both attack totals gain twice the level before the roll, then
			// strong_anim raises bow.
			UMGameAgent.pay(2d,1,0);
			playerData.weapon_attack += playerData.bow * 2;
			playerData.JI_attack += playerData.bow * 2;
			map.put("bow_", playerData.bow + "");
			UMGameAgent.onEvent(_context,"weapon_bow",map);
			MobclickAgent.onEvent(_context, "material_mana_tree",
					playerData.mana_tree);
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.bow = strong_anim(playerData.bow);
			weapon1_lev.setMes(playerData.bow + "");
			change_jlweapon();
			lev1_tip.setMes("每次升级提升" + playerData.bow * 2 + "点攻击力");
			superstrong3 = false;
		}
		if (superstrong4) {
			// Staff super upgrade. It uses a new local map, so weapon_staff is sent with only the
			// staff_ entry. Attack grows by twice the level before the roll.
			UMGameAgent.pay(2d,1,0);
			playerData.weapon_attack += playerData.staff * 2;
			playerData.mdo_attack += playerData.staff * 2;
			Map<String,String> map = new HashMap<String, String>();
			map.put("staff_", playerData.staff + "");
			UMGameAgent.onEvent(_context,"weapon_staff",map);
			MobclickAgent.onEvent(_context, "material_mana_tree",
					playerData.mana_tree);// user defined event 
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.staff = strong_anim(playerData.staff);
			weapon1_lev.setMes(playerData.staff + "");
			lev1_tip.setMes("每次升级提升" + playerData.staff * 2 + "点攻击力");
			change_mdoweapon();
			superstrong4 = false;
		}
		if (superstrong5) {
			// Armour super upgrade. It adds 2 to mony, rolls first, and then adds 20 × the new
			// armour level to weapon_hp. Armour 4 rolling +2 adds 120.
			UMGameAgent.pay(2d,1,0);
			playerData.mony += 2;
			playerData.armour = strong_anim(playerData.armour);
			map.put("armour_", playerData.armour + "");
			UMGameAgent.onEvent(_context,"weapon_armour",map);
			MobclickAgent.onEvent(_context, "material_iron_ore", playerData.iron_ore);
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.weapon_hp += playerData.armour * 20;
			weapon2_lev.setMes(playerData.armour + "");
			change_heroweapon();
			lev2_tip.setMes("每次升级提升" + playerData.armour * 20 + "点体力");//升级提升体力， 大约和等级成线性关系
			superstrong5 = false;
		}
		if (superstrong6) {
			// Dress super upgrade. weapon_hp gains 20 × the level before the roll, and mony gains
			// 2.
			UMGameAgent.pay(2d,1,0);
			playerData.weapon_hp += playerData.dress * 20;
			map.put("dress_", playerData.dress + "");
			playerData.mony += 2;
			MobclickAgent.onEvent(_context, "material_burlap", playerData.burlap);
			UMGameAgent.onEvent(_context,"weapon_dress",map);
			MobclickAgent.onEvent(_context, "super_strong");//user 定义事件标志进行数量统计
			playerData.dress = strong_anim(playerData.dress);
			weapon2_lev.setMes(playerData.dress + "");
			lev2_tip.setMes("每次升级提升" + playerData.dress * 20 + "点体力");
			change_wolfweapon();
			superstrong6 = false;
		}
		if (superstrong7) {
			// Armor super upgrade. weapon_hp gains 20 × the level before the roll, mony gains 2,
			// and then strong_anim raises armor.
			UMGameAgent.pay(2d,1,0);
			playerData.weapon_hp += playerData.armor * 20;
			playerData.mony += 2;
			map.put("armor_", playerData.armor + "");
			UMGameAgent.onEvent(_context,"weapon_armor",map);
			MobclickAgent.onEvent(_context, "material_spirit_skins",
					playerData.spirit_skins);
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.armor = strong_anim(playerData.armor);
			weapon2_lev.setMes(playerData.armor + "");
			change_jlweapon();
			lev2_tip.setMes("每次升级提升" + playerData.armor * 20 + "点体力");
			superstrong7 = false;
		}
		if (superstrong8) {
			// Cape super upgrade. weapon_hp gains 20 × the level before the roll, and the row 2
			// count is redrawn with burlap, the mdo row 2 material.
			UMGameAgent.pay(2d,1,0);
			playerData.weapon_hp += playerData.cape * 20;
			map.put("cape_", playerData.cape + "");
			playerData.mony += 2;
			UMGameAgent.onEvent(_context,"weapon_cape",map);
			MobclickAgent.onEvent(_context, "material_burlap", playerData.burlap);
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.cape = strong_anim(playerData.cape);
			lev2_tip.setMes("每次升级提升" + playerData.cape * 20 + "点体力");
			mater2_mes.setMes(playerData.burlap + "");
			change_mdoweapon();
			superstrong8 = false;
		}
		if (superstrong9) {
			// Warboot super upgrade. It rolls first, so both speed totals gain 5 × the new level.
			// Warboot 9 rolling +1 adds 50 to each.
			UMGameAgent.pay(2d,1,0);
			MobclickAgent.onEvent(_context, "material_iron_ore" , playerData.iron_ore);
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.warboot = strong_anim(playerData.warboot);
			playerData.weapon_speed += playerData.warboot * 5;
			playerData.hero_speed += playerData.warboot * 5;
			playerData.mony += 2;
			map.put("warboot_", playerData.warboot + "");
			UMGameAgent.onEvent(_context,"weapon_warboot",map);
			weapon3_lev.setMes(playerData.warboot + "");
			change_heroweapon();
			lev3_tip.setMes("每次升级提升" + playerData.warboot * 5 + "点速度");
			superstrong9 = false;
		}
		if (superstrong10) {
			// Boots super upgrade. Both speed totals gain 5 × the level before the roll.
			UMGameAgent.pay(2d,1,0);
			playerData.weapon_speed += playerData.boots * 5;
			playerData.wolf_speed += playerData.boots * 5;
			playerData.mony += 2;
			map.put("boots_", playerData.boots + "");
			MobclickAgent.onEvent(_context, "material_spirit_skins", playerData.spirit_skins);
			UMGameAgent.onEvent(_context,"weapon_boots",map);
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.boots = strong_anim(playerData.boots);
			weapon3_lev.setMes(playerData.boots + "");
			lev3_tip.setMes("每次升级提升" + playerData.boots * 5 + "点速度");
			change_wolfweapon();
			superstrong10 = false;
		}
		if (superstrong11) {
			// Beastboot super upgrade. weapon_speed and JI_speed gain 5 × the level before the
			// roll.
			UMGameAgent.pay(2d,1,0);
			playerData.weapon_speed += playerData.beastboot * 5;
			playerData.JI_speed += playerData.beastboot * 5;
			map.put("beastboot_", playerData.beastboot + "");
			playerData.mony += 2;
			UMGameAgent.onEvent(_context,"weapon_beastboot",map);
			MobclickAgent.onEvent(_context, "material_spirit_skins", playerData.spirit_skins);
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.beastboot = strong_anim(playerData.beastboot);
			weapon3_lev.setMes(playerData.beastboot + "");
			change_jlweapon();
			lev3_tip.setMes("每次升级提升" + playerData.beastboot * 5 + "点速度");
			superstrong11 = false;
		}
		if (superstrong12) {
			// Magic_book super upgrade. weapon_speed and mdo_speed gain 5 × the level before the
			// roll.
			UMGameAgent.pay(2d,1,0);
			playerData.weapon_speed += playerData.magic_book * 5;
			playerData.mony += 2;
			playerData.mdo_speed += playerData.magic_book * 5;
			map.put("magic_book_", playerData.magic_book + "");
			UMGameAgent.onEvent(_context,"weapon_magic_book",map);
			MobclickAgent.onEvent(_context, "material_magic_medic",
					playerData.magic_medic);
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.magic_book = strong_anim(playerData.magic_book);
			weapon3_lev.setMes(playerData.magic_book + "");
			lev3_tip.setMes("每次升级提升" + playerData.magic_book * 5 + "点速度");
			change_mdoweapon();
			superstrong12 = false;
		}
		if (superstrong13) {
			// Shield super upgrade. It rolls first, then weapon_hp gains 20 × the new shield
			// level, and the map records that new level.
			UMGameAgent.pay(2d,1,0);
			playerData.shield = strong_anim(playerData.shield);
			MobclickAgent.onEvent(_context, "material_iron_ore", playerData.iron_ore);
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.mony += 2;
			map.put("shield_", playerData.shield + "");
			UMGameAgent.onEvent(_context,"weapon_shield",map);
			playerData.weapon_hp += playerData.shield * 20;
			weapon4_lev.setMes(playerData.shield + "");
			change_heroweapon();
			lev4_tip.setMes("每次升级提升" + playerData.shield * 20 + "点体力");
			superstrong13 = false;
		}
		if (superstrong14) {
			// Lightard super upgrade. weapon_attack gains 20 × the level before the roll and
			// wolf_attack gains 2 × that level; strong_anim then raises lightard.
			UMGameAgent.pay(2d,1,0);
			playerData.weapon_attack += playerData.lightard * 20;
			map.put("lightard_", playerData.lightard + "");
			playerData.mony += 2;
			MobclickAgent.onEvent(_context, "material_fairy_dust",playerData.fairy_dust);
			UMGameAgent.onEvent(_context,"weapon_lightard",map);
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.wolf_attack += playerData.lightard * 2;
			playerData.lightard = strong_anim(playerData.lightard);
			lev4_tip.setMes("每次升级提升" + playerData.lightard * 2 + "点攻击力");
			weapon4_lev.setMes(playerData.lightard + "");
			change_wolfweapon();
			superstrong14 = false;
		}
		if (superstrong15) {
			// Windard super upgrade. weapon_hp gains 20 × the level before the roll. The
			// weapon_windard event is sent before the windard_ key is put, so it carries whatever
			// the map already held.
			UMGameAgent.pay(2d,1,0);
			playerData.weapon_hp += playerData.windard * 20;
			playerData.mony += 2;
			UMGameAgent.onEvent(_context,"weapon_windard",map);
			map.put("windard_", playerData.windard + "");
			MobclickAgent.onEvent(_context, "material_spirit_skins",
					playerData.spirit_skins);
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.windard = strong_anim(playerData.windard);
			change_jlweapon();
			lev4_tip.setMes("每次升级提升" + playerData.windard * 2 + "点攻击力");
			weapon4_lev.setMes(playerData.windard + "");
			superstrong15 = false;
		}
		if (superstrong16) {
			// Magic_ball super upgrade. weapon_hp gains 20 × the level before the roll, and mony
			// gains 2 after the roll.
			UMGameAgent.pay(2d,1,0);
			playerData.weapon_hp += playerData.magic_ball * 20;
			map.put("magic_ball_", playerData.magic_ball + "");
			UMGameAgent.onEvent(_context,"weapon_magic_ball",map);
			MobclickAgent.onEvent(_context, "super_strong");
			playerData.magic_ball = strong_anim(playerData.magic_ball);
			playerData.mony += 2;
			MobclickAgent.onEvent(_context, "material_fairy_dust",playerData.fairy_dust);
			weapon4_lev.setMes(playerData.magic_ball + "");
			lev4_tip.setMes("每次升级提升" + playerData.magic_ball * 20 + "点体力");
			change_mdoweapon();
			superstrong16 = false;
		}
		//普通强化
		if (mater1_comm.chkTap()) {
			// Common upgrade for row 1. The cost comes from material_cost on the current level and is
			// paid only when the material count covers it. Otherwise dialog 17 is shown, and
			// neither the material nor the level changes.
			Sound.instance().play(R.raw.button, false);

			if (hero_click) {
				// The sword bonus uses the new level, because common_anim runs first. For
				// example, sword 7 rolling +1 adds 16 to both weapon_attack and hero_attack.
				int num = material_cost(_PlayerData.sword);
				if (playerData.iron_ore >= num) {
					_PlayerData.sword = common_anim(_PlayerData.sword);
					MobclickAgent.onEvent(_context, "comm_strong");
					// The cost was computed from the level before the roll. Sword 10 costs 3
					// iron_ore even when the roll lifts it to 13.
					playerData.iron_ore -= num;
					MobclickAgent.onEvent(_context, "material_iron_ore", playerData.iron_ore);
					map.put("sword_", _PlayerData.sword + "");
					UMGameAgent.onEvent(_context,"weapon_sword",map);
					playerData.weapon_attack += _PlayerData.sword * 2;
					playerData.hero_attack += _PlayerData.sword * 2;
					weapon1_lev.setMes(_PlayerData.sword + "");
					// All four hero rows spend iron_ore, so every count label on screen changes.
					mater1_mes.setMes(playerData.iron_ore + "");
					mater2_mes.setMes(playerData.iron_ore + "");
					mater3_mes.setMes(playerData.iron_ore + "");
					mater4_mes.setMes(playerData.iron_ore + "");
					change_heroweapon();
					lev1_tip.setMes("每次升级提升" + _PlayerData.sword * 2 + "点攻击力");
				} else
					__Game.ShowDialog(17);
			}
			// Claws common upgrade. It spends iron_ore, then adds twice the level before the roll
			// to both attack totals; claws 5 adds 10 to each. common_anim runs after that.
			if (wolf_click) {
				int num = material_cost(playerData.claws);
				if (playerData.iron_ore >= num) {
					playerData.iron_ore -= num;
					map.put("claws_", playerData.claws + "");
					MobclickAgent.onEvent(_context, "material_iron_ore", playerData.iron_ore);
					UMGameAgent.onEvent(_context,"weapon_claws",map);
					playerData.weapon_attack += playerData.claws * 2;
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.wolf_attack += playerData.claws * 2;
					playerData.claws = common_anim(playerData.claws);
					weapon1_lev.setMes(playerData.claws + "");
					lev1_tip.setMes("每次升级提升" + playerData.claws * 2 + "点攻击力");
					mater1_mes.setMes(playerData.iron_ore + "");
					change_wolfweapon();
				} else
					__Game.ShowDialog(17);
			}
			// Bow common upgrade. It spends mana_tree, and weapon_attack uses the level before the
			// roll. JI_attack is added after common_anim, so it uses the new level: bow 5 rolling
			// +1 adds 10 and 12.
			if (jl_click) {
				Sound.instance().play(R.raw.button, false);
				int num = material_cost(playerData.bow);
				if (playerData.mana_tree >= num) {
					playerData.mana_tree -= num;
					map.put("bow_", playerData.bow + "");
					UMGameAgent.onEvent(_context,"weapon_bow",map);
					MobclickAgent.onEvent(_context, "material_mana_tree", playerData.mana_tree);
					playerData.weapon_attack += playerData.bow * 2;// 每一等级的强化提升攻击力2
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.bow = common_anim(playerData.bow);
					playerData.JI_attack += playerData.bow * 2;
					mater1_mes.setMes(playerData.mana_tree + "");
					weapon1_lev.setMes(playerData.bow + "");
					lev1_tip.setMes("每次升级提升" + playerData.bow * 2 + "点攻击力");
					change_jlweapon();
				} else
					__Game.ShowDialog(17);
			}
			// Staff common upgrade. It spends mana_tree, and both attack totals gain twice the
			// level before the roll.
			if (mdo_click) {
				int num = material_cost(playerData.staff);
				if (playerData.mana_tree >= num) {
					playerData.mana_tree -= num;
					map.put("staff_", playerData.staff + "");
					UMGameAgent.onEvent(_context,"weapon_staff",map);
					MobclickAgent.onEvent(_context, "material_mana_tree", playerData.mana_tree);
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.weapon_attack += playerData.staff * 2;
					playerData.mdo_attack += playerData.staff * 2;
					playerData.staff = common_anim(playerData.staff);
					weapon1_lev.setMes(playerData.staff + "");
					lev1_tip.setMes("每次升级提升" + playerData.staff * 2 + "点攻击力");
					mater1_mes.setMes(playerData.mana_tree + "");
					change_mdoweapon();
				} else
					__Game.ShowDialog(17);
			}
		}
		if (mater2_comm.chkTap()) {
			// resetTap clears this row's tap so that it is handled only once.
			mater2_comm.resetTap();
			Sound.instance().play(R.raw.button, false);

			// Armour common upgrade. It spends iron_ore, and weapon_hp gains 20 × the level before
			// the roll; armour 4 adds 80.
			if (hero_click) {
				int num = material_cost(playerData.armour);
				if (playerData.iron_ore >= num) {
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.iron_ore -= num;
					map.put("armour_", playerData.armour + "");
					UMGameAgent.onEvent(_context,"weapon_armour",map);
					MobclickAgent.onEvent(_context, "material_iron_ore", playerData.iron_ore);
					playerData.weapon_hp += playerData.armour * 20;
					playerData.armour = common_anim(playerData.armour);
					mater1_mes.setMes(playerData.iron_ore + "");
					mater2_mes.setMes(playerData.iron_ore + "");
					mater3_mes.setMes(playerData.iron_ore + "");
					mater4_mes.setMes(playerData.iron_ore + "");
					weapon2_lev.setMes(playerData.armour + "");
					change_heroweapon();
					lev2_tip.setMes("每次升级提升" + playerData.armour * 20 + "点体力");
				} else
					__Game.ShowDialog(17);
			}
			// Dress common upgrade. The burlap count is logged before num is subtracted, then
			// weapon_hp gains 20 × the level before the roll.
			if (wolf_click) {
				int num = material_cost(playerData.dress);
				if (playerData.burlap >= num) {
					map.put("dress_", playerData.dress + "");
					MobclickAgent.onEvent(_context, "material_burlap", playerData.burlap);
					UMGameAgent.onEvent(_context,"weapon_dress",map);
					playerData.burlap -= num;
					playerData.weapon_hp += playerData.dress * 20;
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.dress = common_anim(playerData.dress);
					weapon2_lev.setMes(playerData.dress + "");
					mater2_mes.setMes(playerData.burlap + "");
					lev2_tip.setMes("每次升级提升" + playerData.dress * 20 + "点体力");
					change_wolfweapon();
				} else
					__Game.ShowDialog(17);
			}
			// Armor common upgrade. It spends spirit_skins, which jl rows 2 to 4 share, so all
			// three labels are redrawn.
			if (jl_click) {
				int num = material_cost(playerData.armor);
				if (playerData.spirit_skins >= num) {
					playerData.spirit_skins -= num;
					map.put("armor_", playerData.armor + "");
					UMGameAgent.onEvent(_context,"weapon_armor",map);
					MobclickAgent.onEvent(_context, "material_spirit_skins", playerData.spirit_skins);
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.weapon_hp += playerData.armor * 20;
					playerData.armor = common_anim(playerData.armor);
					mater2_mes.setMes(playerData.spirit_skins + "");
					mater3_mes.setMes(playerData.spirit_skins + "");
					mater4_mes.setMes(playerData.spirit_skins + "");
					weapon2_lev.setMes(playerData.armor + "");
					lev2_tip.setMes("每次升级提升" + playerData.armor * 20 + "点体力");
					change_jlweapon();
				} else
					__Game.ShowDialog(17);
			}
			// Cape common upgrade. It spends burlap, and weapon_hp gains 20 × the level before the
			// roll.
			if (mdo_click) {
				int num = material_cost(playerData.cape);
				if (playerData.burlap >= num) {
					playerData.burlap -= num;
					map.put("cape_", playerData.cape + "");
					UMGameAgent.onEvent(_context,"weapon_cape",map);
					MobclickAgent.onEvent(_context, "material_burlap", playerData.burlap);
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.weapon_hp += playerData.cape * 20;
					playerData.cape = common_anim(playerData.cape);
					weapon2_lev.setMes(playerData.cape + "");
					lev2_tip.setMes("每次升级提升" + playerData.cape * 20 + "点体力");
					mater2_mes.setMes(playerData.burlap + "");
					change_mdoweapon();
				} else
					__Game.ShowDialog(17);
			}
		}
		if (mater3_comm.chkTap()) {
			// resetTap clears this row's tap so that it is handled only once.
			mater3_comm.resetTap();
			Sound.instance().play(R.raw.button, false);

			// Warboot common upgrade. The speed totals use the level before the roll, but the map
			// records the level after it.
			if (hero_click) {
				int num = material_cost(playerData.warboot);
				if (playerData.iron_ore >= num) {
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.iron_ore -= num;
					MobclickAgent.onEvent(_context, "material_iron_ore", playerData.iron_ore);
					playerData.weapon_speed += playerData.warboot * 5;
					playerData.hero_speed += playerData.warboot * 5;
					playerData.warboot = common_anim(playerData.warboot);
					map.put("warboot_", playerData.warboot + "");
					UMGameAgent.onEvent(_context,"weapon_warboot",map);
					mater1_mes.setMes(playerData.iron_ore + "");
					mater2_mes.setMes(playerData.iron_ore + "");
					mater3_mes.setMes(playerData.iron_ore + "");
					mater4_mes.setMes(playerData.iron_ore + "");
					weapon3_lev.setMes(playerData.warboot + "");
					change_heroweapon();
					lev3_tip.setMes("每次升级提升" + playerData.warboot * 5 + "点速度");
				} else
					__Game.ShowDialog(17);
			}
			// Boots common upgrade. The spirit_skins count is logged before num is subtracted.
			// Both speed totals gain 5 × the level before the roll.
			if (wolf_click) {
				int num = material_cost(playerData.boots);
				if (playerData.spirit_skins >= num) {
					map.put("boots_", playerData.boots + "");
					MobclickAgent.onEvent(_context, "material_spirit_skins", playerData.spirit_skins);
					UMGameAgent.onEvent(_context,"weapon_boots",map);
					playerData.spirit_skins -= num;
					playerData.weapon_speed += playerData.boots * 5;
					playerData.wolf_speed += playerData.boots * 5;
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.boots = common_anim(playerData.boots);
					mater3_mes.setMes(playerData.spirit_skins + "");
					weapon3_lev.setMes(playerData.boots + "");
					lev3_tip.setMes("每次升级提升" + playerData.boots * 5 + "点速度");
					change_wolfweapon();
				} else
					__Game.ShowDialog(17);
			}
			// Beastboot common upgrade. It spends the shared spirit_skins and refreshes jl rows 2
			// to 4.
			if (jl_click) {
				int num = material_cost(playerData.beastboot);
				if (playerData.spirit_skins >= num) {
					playerData.spirit_skins -= num;
					map.put("beastboot_", playerData.beastboot + "");
					UMGameAgent.onEvent(_context,"weapon_beastboot",map);
					MobclickAgent.onEvent(_context, "material_spirit_skins", playerData.spirit_skins);
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.weapon_speed += playerData.beastboot * 5;
					playerData.JI_speed += playerData.beastboot * 5;
					playerData.beastboot = common_anim(playerData.beastboot);
					mater2_mes.setMes(playerData.spirit_skins + "");
					mater3_mes.setMes(playerData.spirit_skins + "");
					mater4_mes.setMes(playerData.spirit_skins + "");
					weapon3_lev.setMes(playerData.beastboot + "");
					lev3_tip.setMes("每次升级提升" + playerData.beastboot * 5 + "点速度");
					change_jlweapon();
				} else
					__Game.ShowDialog(17);
			}
			// Magic_book common upgrade. It spends magic_medic, and both speed totals gain 5 × the
			// level before the roll.
			if (mdo_click) {
				int num = material_cost(playerData.magic_book);
				if (playerData.magic_medic >= num) {
					playerData.magic_medic -= num;
					map.put("magic_book_", playerData.magic_book + "");
					UMGameAgent.onEvent(_context,"weapon_magic_book",map);
					MobclickAgent.onEvent(_context,"material_magic_medic", playerData.magic_medic);
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.weapon_speed += playerData.magic_book * 5;
					playerData.mdo_speed += playerData.magic_book * 5;
					playerData.magic_book = common_anim(playerData.magic_book);
					weapon3_lev.setMes(playerData.magic_book + "");
					lev3_tip.setMes("每次升级提升" + playerData.magic_book * 5 + "点速度");
					mater3_mes.setMes(playerData.magic_medic + "");
					change_mdoweapon();
				} else
					__Game.ShowDialog(17);
			}
		}
		if (mater4_comm.chkTap()) {
			// resetTap clears this row's tap so that it is handled only once.
			mater4_comm.resetTap();
			Sound.instance().play(R.raw.button, false);

			// Shield common upgrade. It spends iron_ore and adds 20 × the level before the roll to
			// weapon_hp. The map records the level after the roll.
			if (hero_click) {
				int num = material_cost(playerData.shield);
				if (playerData.iron_ore >= num) {
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.iron_ore -= num;
					MobclickAgent.onEvent(_context, "material_iron_ore", playerData.iron_ore);
					playerData.weapon_hp += playerData.shield * 20;
					playerData.shield = common_anim(playerData.shield);
					map.put("shield_", playerData.shield + "");
					UMGameAgent.onEvent(_context,"weapon_shield",map);
					mater1_mes.setMes(playerData.iron_ore + "");
					mater2_mes.setMes(playerData.iron_ore + "");
					mater3_mes.setMes(playerData.iron_ore + "");
					mater4_mes.setMes(playerData.iron_ore + "");
					weapon4_lev.setMes(playerData.shield + "");
					change_heroweapon();
					lev4_tip.setMes("每次升级提升" + playerData.shield * 20 + "点体力");
				} else
					__Game.ShowDialog(17);
			}
			// Lightard common upgrade. It checks and spends magic_medic, and both attack totals
			// gain 20 × the level before the roll. The analytics call sends the fairy_dust count.
			if (wolf_click) {
				int num = material_cost(playerData.lightard);
				if (playerData.magic_medic >= num) {
					playerData.magic_medic -= num;
					playerData.weapon_attack += playerData.lightard * 20;
					playerData.wolf_attack += playerData.lightard * 20;
					map.put("lightard_", playerData.lightard + "");
					MobclickAgent.onEvent(_context,"material_fairy_dust", playerData.fairy_dust);
					UMGameAgent.onEvent(_context,"weapon_lightard",map);
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.lightard = common_anim(playerData.lightard);
					mater4_mes.setMes(playerData.magic_medic + "");
					lev4_tip.setMes("每次升级提升" + playerData.lightard * 2 + "点攻击力");
					change_wolfweapon();
					weapon4_lev.setMes(playerData.lightard + "");
				} else
					__Game.ShowDialog(17);
			}
			// Windard common upgrade. It spends the shared spirit_skins, so jl rows 2 to 4 are
			// redrawn after the roll.
			if (jl_click) {
				int num = material_cost(playerData.windard);
				if (playerData.spirit_skins >= num) {
					playerData.spirit_skins -= num;
					map.put("windard_", playerData.windard + "");
					UMGameAgent.onEvent(_context,"weapon_windard",map);
					MobclickAgent.onEvent(_context, "material_spirit_skins", playerData.spirit_skins);
					MobclickAgent.onEvent(_context, "comm_strong");
					playerData.weapon_hp += playerData.windard * 20;
					playerData.windard = common_anim(playerData.windard);
					lev4_tip.setMes("每次升级提升" + playerData.windard * 20 + "点体力");
					weapon4_lev.setMes(playerData.windard + "");
					change_jlweapon();
					mater2_mes.setMes(playerData.spirit_skins + "");
					mater3_mes.setMes(playerData.spirit_skins + "");
					mater4_mes.setMes(playerData.spirit_skins + "");
				} else
					__Game.ShowDialog(17);
			}
			// Magic_ball common upgrade. It spends fairy_dust, and weapon_hp gains 20 × the level
			// before the roll.
			if (mdo_click) {
				int num = material_cost(playerData.magic_ball);
				if (playerData.fairy_dust >= num) {
					playerData.fairy_dust -= num;
					map.put("magic_ball_", playerData.magic_ball + "");
					UMGameAgent.onEvent(_context,"weapon_magic_ball",map);
					MobclickAgent.onEvent(_context, "comm_strong");
					MobclickAgent.onEvent(_context, "material_fairy_dust", playerData.fairy_dust);
					playerData.weapon_hp += playerData.magic_ball * 20;
					playerData.magic_ball = common_anim(playerData.magic_ball);
					weapon4_lev.setMes(playerData.magic_ball + "");
					mater4_mes.setMes(playerData.fairy_dust + "");
				} else
					__Game.ShowDialog(17);
			}
		}
		//跳入超级强化页面
		if (mater1_super.chkTap()) {
			// Each super button opens weaponActivity with index 4 × (row − 1) + tab position. Row
			// 1 gives 1 to 4, and row 3 on the jl tab gives 4 × 2 + 3 = 11, the same number as the
			// superstrong11 flag that upgrades beastboot.
			mater1_super.resetTap();
			Sound.instance().play(R.raw.button, false);
			if (hero_click) {
				// The intent is built from __Game.getContext() but started through _context, so a
				// super tap relies on scene_resume having stored a __Game context.
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 1);
				_context.startActivity(it);
			}
			if (wolf_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 2);
				_context.startActivity(it);
			}
			if (jl_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 3);
				_context.startActivity(it);
			}
			if (mdo_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 4);
				_context.startActivity(it);
			}
		}
		if (mater2_super.chkTap()) {
			// Row 2 super buttons send indices 5 to 8: armour, dress, armor and cape.
			mater2_super.resetTap();
			Sound.instance().play(R.raw.button, false);

			if (hero_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 5);
				_context.startActivity(it);
			}
			if (wolf_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 6);
				_context.startActivity(it);
			}
			if (jl_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 7);
				_context.startActivity(it);
			}
			if (mdo_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 8);
				_context.startActivity(it);
			}
		}
		if (mater3_super.chkTap()) {
			// Row 3 super buttons send indices 9 to 12: warboot, boots, beastboot and magic_book.
			mater3_super.resetTap();
			Sound.instance().play(R.raw.button, false);

			if (hero_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 9);
				_context.startActivity(it);
			}
			if (wolf_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 10);
				_context.startActivity(it);
			}
			if (jl_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 11);
				_context.startActivity(it);
			}
			if (mdo_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 12);
				_context.startActivity(it);
			}
		}
		if (mater4_super.chkTap()) {
			// Row 4 super buttons send indices 13 to 16: shield, lightard, windard and magic_ball.
			mater4_super.resetTap();
			Sound.instance().play(R.raw.button, false);

			if (hero_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 13);
				_context.startActivity(it);
			}
			if (wolf_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 14);
				_context.startActivity(it);
			}
			if (jl_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 15);
				_context.startActivity(it);
			}
			if (mdo_click) {
				Intent it = new Intent(__Game.getContext(),
						weaponActivity.class);
				it.putExtra("index", 16);
				_context.startActivity(it);
			}
		}

		// Close plays the start sound and leaves this screen.
		if (close.chkTap()) {
			Sound.instance().play(R.raw.button_start, false);

			// Setting _changeScene to a new Scene02Menu is how this scene requests the move back
			// to the menu.
			_changeScene = new Scene02Menu();
		}
	}

	
}
