/*
 * Runs a twelve-card luck draw. Tapping a face-down card spends one luck point and reveals a
 * random award from 1 to 8. A purchase flag flips every remaining card at once, and once no card
 * is tappable a timer turns them all face down again. scene_boot copies the player's card state
 * and item counts from _PlayerData into static fields, and scene_update works on those statics and
 * writes them back every frame. Reveal animations, fireworks and board resets run as
 * java.util.Timer tasks ticking every 100 ms, and they share counters such as count_time and the
 * closeflage gate on the close button.
 */
package jp.brironor.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.Toast;

import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.game.activity.luckActivity;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.game.UMGameAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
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

public class Scene19Luck extends _BaseScene
{
	private TextureManager textureManager=TextureManager.instance();  //纹理管理器
	private E2dCharcter _back =null; //背景
	private E2dButton close=null;//关闭按钮

	private E2dCharcter luck_back=null;
	private E2dButton card1=null; //酒馆欧气抽卡
	private E2dButton card2=null;
	private E2dButton card3=null;
	private E2dButton card4=null;
	private E2dButton card5=null;
	private E2dButton card6=null;
	private E2dButton card7=null;
	private E2dButton card8=null;

	private E2dButton card9=null; //欧气抽卡精灵
	private E2dButton card10=null;
	private Context _context=null;

	private E2dButton card11=null; //酒馆欧气抽卡
	private E2dButton card12=null;
	private E2dButton all_card=null;    //全部抽取按钮

	private E2dCharcter five_ =null;  //5块钱购买图片

	/**
	 * Static so that the static givewardeffect can reach it. It is filled in scene_boot with one
	 * award sprite per card, and index i sits on row i/4, column i%4 of the grid.
	 */
	static private E2dCharcter[] award_=null; //物品奖励


	/**
	 * Holds card1 to card12 in order, so index i here matches index i in award_, cardeffect,
	 * lotter_yesorno, award_tonch and award_index_axy.
	 */
	private static E2dButton[] list_lotter =null; //每一张抽卡

	/***************物品***********************************/
	private static int _money = 0; //金钱
	/**
	 * Like _money above, this counter and the six below are loaded from playerData in scene_boot
	 * and written back on every frame of scene_update. While the scene runs, a change made to
	 * those playerData fields elsewhere is overwritten by these values on the next frame.
	 */
	private static   int physical_power=0;  //体力

	private static   int burlap=0;//麻布
	private static   int fairy_dust=0;//魔法药水
	private static   int magic_medic=0;//魔尘
	private static   int spirit_skins=0;//灵兽皮
	private static   int mana_tree=0;//玛雅神木
	private static   int iron_ore=0;//铁矿石

	/********欧气****************/
	private static   int award_index = 0; //取得第几个奖励
	/**
	 * Every draw uses nextInt(8)+1, which gives 1 to 8. That range matches the award_1 to award_8
	 * textures and the cases of give_award_.
	 */
	private static Random random = new Random();
	/**
	 * Set to true once a card is face up. Together with award_tonch and award_index_axy, it is
	 * copied into playerData on every frame.
	 */
	private static boolean[] lotter_yesorno =new boolean [12] ;	//卡片是否翻转

	private static _PlayerData  playerData=_PlayerData.instance();

	/**
	 * Holds 0 after a reset, or the revealed award from 1 to 8.
	 */
	private static   int[] award_index_axy=new int[12];          //记录是第几个奖励


	/**
	 * The timers round their counters to one decimal through this format, so repeated subtraction
	 * of 0.1 compares reliably. US symbols keep '.' as the separator, which lets
	 * Double.parseDouble read the result back; for example, 0.5 formats as ".5" and parses to 0.5.
	 */
	private static DecimalFormat df = new DecimalFormat("########.0", new DecimalFormatSymbols(Locale.US));
	/**
	 * Holds the seconds left, shared by refesh_each and change_UItime. From 8.0, at 0.1 per tick,
	 * it reaches -0.1 after 81 ticks, about 8.1 s. refesh_each sets it back to 8.0 and
	 * change_UItime to 10.0, so each new run starts from whatever the last finished timer left.
	 * Timers running at the same time all decrement this same value.
	 */
	private static double  count_time=8;
	/**
	 * Set to false on each timer tick and back to true when a timer ends. The close button acts
	 * only while it is true.
	 */
	private static boolean closeflage=true;//解决多次执行
	private boolean all_cardtonch=true;


	/**
	 * Thirteen entries: 0 to 11 mark tappable cards, and entry 12 belongs to the all-card button.
	 * A purchase writes false to entry 12 here, while the button itself reads
	 * playerData.award_tonch[12].
	 */
	private static boolean []award_tonch=new boolean[13] ; //卡片是否可点击

	/***************购买物品***********************************/
	public static boolean isbuy=false;

	/**
	 * Shows playerData.luck and is refreshed on every frame.
	 */
	private Mes luckMes=null;

	/**
	 * Keeps refesh_each from being started on every frame while the board is spent. It is cleared
	 * when that reset starts or a purchase happens, and set again when a reset timer finishes.
	 */
	private  boolean isfirst=true;

	/**
	 * Keeps its value between judge_alltonch calls and is zeroed there or by refesh_each.
	 */
	private  int count=0;

	private boolean ayx_all=false;

	 private E2dCharcter firework=null;

	/**
	 * Holds one reveal-animation sprite per card, at the same grid positions as award_.
	 */
	private static E2dCharcter[] cardeffect=null;

 	/**
 	 * Loads the textures, restores the board from playerData and builds the sprites. It must run
 	 * before scene_update or givewardeffect, which index the static arrays it fills.
 	 */
 	@Override
	public void scene_boot(FunctionalView funcView,RenderHelper render)
	{
		playerData = _PlayerData.instance();
		 __Game.ShowDialog(27);
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.shop);//停止音效
		Sound.instance().play(R.raw.home_stage,true);
		textureManager.createTexture("menu/bg.jpg");        //创建游戏背景
		textureManager.createTexture("temp/jame.png");
		textureManager.createTexture("newgame/luck_back.png");
		textureManager.createTexture("newgame/card_font.png");
		textureManager.createTexture("newgame/card_revison.png");
		textureManager.createTexture("newgame/all_card.png");
		textureManager.createTexture("newgame/award_1.png");
		textureManager.createTexture("newgame/award_2.png");
		textureManager.createTexture("newgame/award_3.png");
		textureManager.createTexture("newgame/award_4.png");
		textureManager.createTexture("newgame/award_5.png");
		textureManager.createTexture("newgame/award_6.png");
		textureManager.createTexture("newgame/award_7.png");
		textureManager.createTexture("newgame/award_8.png");
		textureManager.createTexture("newgame/fievmoney.png");

		// These loops load frames 1 to 15 and 1 to 13, which are exactly the ranges that
		// card_effect and firework_ cycle through.
		for(int i=1;i<16;i++){
			textureManager.createTexture("cardeffect/cardeffect"+i+".png");
		}

		for(int i=1;i<14;i++){
			textureManager.createTexture("fireworks/firework"+i+".png");
		}

		// Loads the saved card state into the statics; scene_update copies it back into playerData
		// on every frame.
		for(int i=0;i<12;i++){
			lotter_yesorno[i]=playerData.lotter_yesorno[i];
			award_index_axy[i]=(playerData.award_index[i]);
			award_tonch[i]=playerData.award_tonch[i];
		}
		_money = playerData._money; //金钱
		physical_power=playerData.physical_power;  //体力

		burlap=playerData.burlap;//麻布
		fairy_dust=playerData.fairy_dust;//魔法药水
		magic_medic=playerData.magic_medic;//魔尘
		spirit_skins=playerData.spirit_skins;//灵兽皮
		mana_tree=playerData.mana_tree;//玛雅神木
		iron_ore=(playerData.iron_ore);//铁矿石

		_back = new E2dCharcter(render,true);
		_back.path("menu/bg.jpg").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());

		luck_back=new E2dCharcter(render,true);
		luck_back.path("newgame/luck_back.png").x(320).y(600).center(true);

		five_=new E2dCharcter(render,true);
		five_.path("newgame/fievmoney.png").x(320).y(900).center(true).zorder(9);
		firework=new E2dCharcter(render,true);
		firework.path(" ").x(300).y(500).center(true).zorder(9);

		 luckMes=new Mes(render, 5, 0xFFFF4500, 33, Paint.Align.RIGHT, 50);
		 luckMes.setPos(400, 850);
		 luckMes.setMes(playerData.luck+"");

		 close=new E2dButton(render,"temp/jame.png", true, 580, 220, 10, 1);

		all_card=new E2dButton(render,"newgame/all_card.png", true, 320, 950, 10, 1);
		// Columns are at x 120, 252, 384 and 516 (a step of 132), and rows at y 350, 543 and 736.
		// For example, card7 is index 6, so it sits at row 1, column 2, which is (384, 543).
		card1=new E2dButton(render," ", true, 120, 350, 10, 1);
		card2=new E2dButton(render," ", true, 252, 350, 10, 1);
		card3=new E2dButton(render," ", true, 384, 350, 10, 1);
		card4=new E2dButton(render," ", true, 516, 350, 10, 1);
		card5=new E2dButton(render," ", true, 120, 543, 10, 1);
		card6=new E2dButton(render," ", true, 252, 543, 10, 1);
		card7=new E2dButton(render," ", true, 384, 543, 10, 1);
		card8=new E2dButton(render," ", true, 516, 543, 10, 1);
		card9=new E2dButton(render," ", true, 120, 736, 10, 1);
		card10=new E2dButton(render," ", true, 252, 736, 10, 1);
		card11=new E2dButton(render," ", true, 384, 736, 10, 1);
		card12=new E2dButton(render," ", true, 516, 736, 10, 1);

		award_=new E2dCharcter[12];
		cardeffect=new E2dCharcter[12];
		for(int i=0;i<12;i++){
			award_[i]=new E2dCharcter(render,true);
			cardeffect[i]=new E2dCharcter(render,true);
		}

		cardeffect[0].path("cardeffect/cardeffect1.png ").x(120).y(355).center(true).zorder(8);
		cardeffect[1].path(" ").x(252).y(355).center(true).zorder(9);
		cardeffect[2].path(" ").x(384).y(355).center(true).zorder(9);
		cardeffect[3].path(" ").x(516 ).y(355).center(true).zorder(9);
		cardeffect[4].path(" ").x(120).y(540).center(true).zorder(9);
		cardeffect[5].path(" ").x(252).y(540).center(true).zorder(9);
		cardeffect[6].path(" ").x(384).y(540).center(true).zorder(9);
		cardeffect[7].path(" ").x(516).y(540).center(true).zorder(9);
		cardeffect[8].path(" ").x(120).y(730).center(true).zorder(9);
		cardeffect[9].path(" ").x(252).y(730).center(true).zorder(9);
		cardeffect[10].path(" ").x(384).y(730).center(true).zorder(9);
		cardeffect[11].path(" ").x(516).y(730).center(true).zorder(9);

		award_[0].path(" ").x(120).y(355).center(true).zorder(8);
		award_[1].path(" ").x(252).y(355).center(true).zorder(8);
		award_[2].path(" ").x(384).y(355).center(true).zorder(8);
		award_[3].path(" ").x(516).y(355).center(true).zorder(8);
		award_[4].path(" ").x(120).y(540).center(true).zorder(8);
		award_[5].path(" ").x(252).y(540).center(true).zorder(8);
		award_[6].path(" ").x(384).y(540).center(true).zorder(8);
		award_[7].path(" ").x(516).y(540).center(true).zorder(8);
		award_[8].path(" ").x(120).y(730).center(true).zorder(8);
		award_[9].path(" ").x(252).y(730).center(true).zorder(8);
		award_[10].path(" ").x(384).y(730).center(true).zorder(8);
		award_[11].path(" ").x(516).y(730).center(true).zorder(8);


        // The array order is what links index i to card(i+1) in the tap handlers below.
        list_lotter= new E2dButton[]{card1,card2,card3,card4,card5,card6,card7,card8,card9,card10,card11,card12};

		// Face-up cards get the back art plus their saved award image. For example, award_index[3]
		// = 5 puts award_5.png over card4, while face-down cards get the front art only.
		for(int i=0;i<12;i++){

 			if(!(playerData.lotter_yesorno[i])){
   				list_lotter[i].path("newgame/card_font.png");
			}else {
  				list_lotter[i].path("newgame/card_revison.png");
				award_[i].path("newgame/award_"+playerData.award_index[i]+".png");	 
			}

		}

	}

	static int  index=0;
	private static void card_effect(E2dCharcter card){

		 // index is shared by every card effect and steps 1 to 15; 16 wraps to 16 % 15 = 1.
		 index=index+1;
		if(index>15){
			index=index%15;
		}
		card.path("cardeffect/cardeffect"+index+".png");
	}

	/**
	 * Each 100 ms tick runs on the Timer's own thread. When the counter reaches -0.1, the task
	 * turns all twelve cards face down and makes them tappable again. It also resets isfirst and
	 * count so that the next fully used board can trigger another reset.
	 */
	private void  refesh_each(){
		Timer tim = new Timer();
		tim.schedule(new TimerTask() {
			@Override
			public void run() {
	   			closeflage = false;
				count_time = count_time - 0.1;
				// Accumulated error can leave the raw value a hair above -0.1. Rounding to one
				// decimal turns it into exactly -0.1, so the test still passes on the 81st tick
				// from 8.0.
				double start_time = Double.parseDouble(df.format(count_time));
				 if (start_time <= -0.1) {
					count_time = 8.0;
					tim.cancel();
					closeflage = true;
					for(int i=0;i<12;i++){
						// Writes go to the static copies, which the next frame mirrors into
						// playerData.
						award_index_axy[i]=0;
						award_tonch[i]=true;
						lotter_yesorno[i]=false;
						isfirst=true;
						count=0;
						list_lotter[i].path("newgame/card_font.png");
						award_[i].path(" ");
					}
					return;
				}
			}
		}, 0, 100);
   }

	/**
	 * Each tick advances the card's effect sprite by one frame through card_effect and counts down
	 * the shared count_time. When the count ends, the sprite path is cleared. Because
	 * card_effect's index is static, animations running at the same time advance one shared frame
	 * counter.
	 */
	private static void change_UItime(E2dCharcter t_card) {
		Timer tim = new Timer();
		tim.schedule(new TimerTask() {
			@Override
			public void run() {
				card_effect(t_card);
				closeflage = false;
				count_time = count_time - 0.1;
				double start_time = Double.parseDouble(df.format(count_time));
				if (start_time <= -0.1) {
					count_time = 10.0;
					tim.cancel();
					t_card.path("");
					closeflage = true;
				}
			}
		}, 0, 100);
	}

	/**
	 * Runs after a purchase on its own counter, resh_time, starting from 10.0, which is about 10.1
	 * s. It then resets the whole board and sets isfirst again.
	 */
	private  void  refesh_card(){
		Timer tim = new Timer();
		tim.schedule(new TimerTask() {
			@Override
			public void run() {
				closeflage = false;
				resh_time = resh_time - 0.1;
				double start_time = Double.parseDouble(df.format(resh_time));
				if (start_time <= -0.1) {
					resh_time = 10.0;
					closeflage = true;
					isfirst=true;
					tim.cancel();
					for(int i=0;i<12;i++){

						award_index_axy[i]=0;
						award_tonch[i]=true;
						lotter_yesorno[i]=false;

						list_lotter[i].path("newgame/card_font.png");
						award_[i].path(" ");
					}
					// Written straight to playerData because the per-frame copy in scene_update
					// covers only indexes 0 to 11.
					playerData.award_tonch[12]=true;
					return;
				}
			}
		}, 0, 100);}



	private double  resh_time=10;


	 /**
	  * Cycles 1 to 13: when the increment reaches 14, 14 % 13 sets it back to 1, which matches the
	  * thirteen loaded firework frames.
	  */
	 int fire_index=0;
	 private  void firework_(){
		fire_index++;
		 if(fire_index>=14){
			 fire_index=fire_index%13;
		 }
		 firework.path("fireworks/firework"+fire_index+".png");
	 }
	/**
	 * Starts at 10.0 but is reset to 8.0 at the end, so later firework runs last about 8.1 s
	 * instead of 10.1 s.
	 */
	private  double  fire_time=10;
	/**
	 * Unlike the other timers, this one leaves closeflage alone.
	 */
	private void  fire_UItimer(){
		Timer tim = new Timer();
		tim.schedule(new TimerTask() {
			@Override
			public void run() {
 				firework_();
  				fire_time = fire_time - 0.1;
				double start_time = Double.parseDouble(df.format(fire_time));
				if (start_time <= -0.1) {
					fire_time = 8.0;
					tim.cancel();
					firework.path(" ");
				}
			}
		}, 0, 100);
	}



	/**
	 * The stored context is used for startActivity and the analytics calls, and it is set to null
	 * again on pause.
	 */
	@Override
	public void scene_resume(Context context) {
		_context = context;
		super.scene_resume(context);
	}


	@Override
	public void scene_pause(Context context) {
 		super.scene_pause(context);
		_context = null;
 	}

	/**
	 * Releases the textures loaded in scene_boot and removes the scene's sprites and buttons.
	 */
	@Override
	public void scene_destroy()
	{   //删除纹理
		textureManager.deleteTexture("menu/bg.jpg");  //游戏背景
		textureManager.deleteTexture("temp/jame.png");
		textureManager.deleteTexture("newgame/luck_back.png");
		textureManager.deleteTexture("newgame/card_font.png");
		textureManager.deleteTexture("newgame/card_revison.png");
		textureManager.deleteTexture("newgame/all_card.png");
		textureManager.deleteTexture("newgame/award_1.png");
		textureManager.deleteTexture("newgame/award_2.png");
		textureManager.deleteTexture("newgame/award_3.png");
		textureManager.deleteTexture("newgame/award_4.png");
		textureManager.deleteTexture("newgame/award_5.png");
		textureManager.deleteTexture("newgame/award_6.png");
		textureManager.deleteTexture("newgame/award_7.png");
		textureManager.deleteTexture("newgame/award_8.png");
		textureManager.deleteTexture("newgame/fievmoney.png");

		textureManager.deleteTexture("newgame/card_refesh.png");

		for(int i=1;i<16;i++){
			textureManager.deleteTexture("cardeffect/cardeffect"+i+".png");
		}
		for(int i=1;i<14;i++){
			textureManager.deleteTexture("fireworks/firework"+i+".png");
		}
		remove(_back);//背景
		remove(close);//关闭按钮
 		remove(luck_back);  //欧气背景


		remove(card1);  //欧气抽卡精灵
		remove(card2);
		remove(card3);
		remove(card4);
		remove(card5);
		remove(card6);
		remove(card7);
		remove(card8);
		remove(card9);
		remove(card10);
		remove(card11);
		remove(card12);
		remove(all_card);
		remove(award_);
		remove(five_);


	    for(int i=0;i<12;i++){
			remove( cardeffect[i]);
		}


	}
	/**
	 * Each frame runs in this order: check for a fully used board, apply a pending purchase, copy
	 * the state into playerData, update the buttons, then handle taps. Because the copy comes
	 * before the tap checks, those checks see this frame's award_tonch values.
	 */
	@Override
	public void scene_update(FunctionalView funcView,RenderHelper render, long total_run_time){

		// A result of 12 means that no card is tappable.
		if(judge_alltonch()==12){
			if(isfirst){
				isfirst=false;
 				refesh_each();
 			}

		}
		// isbuy is set from outside this class. It is handled once here and then cleared at the
		// end of the block.
		if(isbuy){

			 isfirst=false;
			award_tonch[12]=false;
 				fire_UItimer();

			for (int i = 0; i < 12; i++) {
				// A number is drawn on each pass, even for cards that are skipped, so only
				// face-down tappable cards use their draw.
				award_index = random.nextInt(8) + 1;
				if (award_tonch[i]) {
					if (award_tonch[i] && !(lotter_yesorno[i])) {
  						award_index_axy[i] = award_index;
						give_award_(award_index);
						award_tonch[i]=false;
  						//----------Umeng-----------
						UMGameAgent.onEvent(_context, "allcard_lotter");
						UMGameAgent.pay(5.0,1.0,1);
						//---------------------------end
  						lotter_yesorno[i]=true;
 						award_[i].path("newgame/award_"+award_index+".png");
 						list_lotter[i].path("newgame/card_revison.png");
					}
				}
			}
 			// Starts the timed board reset; isfirst stays false until it ends, which stops
 			// refesh_each from also starting.
 			refesh_card();
			isbuy=false;
		}

		// Copies the statics back so that playerData always holds the current board and items.
		for(int i=0;i<12;i++){
 			playerData.lotter_yesorno[i]=lotter_yesorno[i];
			playerData.award_index[i]=award_index_axy[i];
			playerData.award_tonch[i]=award_tonch[i];
		}

		playerData._money=_money; //金钱
		playerData.physical_power=physical_power;  //体力

		playerData.burlap=burlap;//麻布
		playerData.fairy_dust=fairy_dust;//魔法药水
		playerData.magic_medic=magic_medic;//魔尘
		playerData.spirit_skins=spirit_skins;//灵兽皮
		playerData.mana_tree=mana_tree;//玛雅神木
		playerData.iron_ore=iron_ore;//铁矿石

		luckMes.setMes(playerData.luck+"");
		close.update(total_run_time, _touch, _tx, _ty); //关闭按钮
		card1.update(total_run_time, _touch, _tx, _ty); //欧气抽卡
		card2.update(total_run_time, _touch, _tx, _ty);
		card3.update(total_run_time, _touch, _tx, _ty);
		card4.update(total_run_time, _touch, _tx, _ty);
		card5.update(total_run_time, _touch, _tx, _ty);
		card6.update(total_run_time, _touch, _tx, _ty);
		card7.update(total_run_time, _touch, _tx, _ty);
		card8.update(total_run_time, _touch, _tx, _ty);

		card9.update(total_run_time, _touch, _tx, _ty); //欧气抽卡精灵
		card10.update(total_run_time, _touch, _tx, _ty);
		card11.update(total_run_time, _touch, _tx, _ty);
		card12.update(total_run_time, _touch, _tx, _ty);
		all_card.update(total_run_time, _touch, _tx, _ty);
		luckMes.update(total_run_time);

		// The close tap is ignored while a timer has closeflage set to false.
		if(closeflage==true){
			if(close.chkTap()==true)
			{ _changeScene=new Scene02Menu(); //返回主界面
			}
		}


			// Each card is handled only while its playerData award_tonch entry is true. With luck
			// above 0, the tap reveals the card and spends one point; with no luck, it opens
			// luckActivity with the card's index from 0 to 11.
			if(playerData.award_tonch[0]==true){
				if(card1.chkTap()==true){
					card1.resetTap();
					if(playerData.luck>0){
						giverewardeffect(0);
						playerData.luck--;
					}else {
						Intent it=new Intent(__Game.getContext(), luckActivity.class);
						it.putExtra("index", 0);
						_context.startActivity(it);
					}
				}
			}

		    if(playerData.award_tonch[1]==true){
			if(card2.chkTap()==true){
				card2.resetTap();
				if(playerData.luck>0){
					giverewardeffect(1);
					playerData.luck--;
				}else {
					Intent it=new Intent(__Game.getContext(), luckActivity.class);
					it.putExtra("index", 1);
					_context.startActivity(it);
				}


			}
			}
		if(playerData.award_tonch[2]==true){
			if(card3.chkTap()==true){
				card3.resetTap();
				if(playerData.luck>0) {
					giverewardeffect(2);
					playerData.luck--;
				}else  {
					Intent it=new Intent(__Game.getContext(), luckActivity.class);
					it.putExtra("index", 2);
					_context.startActivity(it);
				}

 			}
		}

			if(playerData.award_tonch[3]==true){
			if(card4.chkTap()==true){
				card4.resetTap();
				if(playerData.luck>0) {
					giverewardeffect(3);
					playerData.luck--;
				}else  {
					Intent it=new Intent(__Game.getContext(), luckActivity.class);
					it.putExtra("index", 3);
					_context.startActivity(it);
				}

 			}
			}
			if(playerData.award_tonch[4]==true){
				if(card5.chkTap()==true){
					card5.resetTap();
					if(playerData.luck>0) {
						giverewardeffect(4);
						playerData.luck--;
					}else  {
						Intent it=new Intent(__Game.getContext(), luckActivity.class);
						it.putExtra("index", 4);
						_context.startActivity(it);
					}

 				}
			}
			if(playerData.award_tonch[5]==true){
				if(card6.chkTap()==true){
					card6.resetTap();
					if(playerData.luck>0) {
						giverewardeffect(5);
						playerData.luck--;
					}else  {
						Intent it=new Intent(__Game.getContext(), luckActivity.class);
						it.putExtra("index", 5);
						_context.startActivity(it);
					}

 				}
			}
			if(playerData.award_tonch[6]==true){
				if(card7.chkTap()==true){
					card7.resetTap();
					if(playerData.luck>0) {
						giverewardeffect(6);
						playerData.luck--;
					}else  {
						Intent it=new Intent(__Game.getContext(), luckActivity.class);
						it.putExtra("index", 6);
						_context.startActivity(it);
					}

 				}
			}
			if(playerData.award_tonch[7]==true){
				if(card8.chkTap()==true){
					card8.resetTap();
					if(playerData.luck>0){
						giverewardeffect(7);
						playerData.luck--;
					}else {
						Intent it=new Intent(__Game.getContext(), luckActivity.class);
						it.putExtra("index", 7);
						_context.startActivity(it);
					}

				}
			}
			if(playerData.award_tonch[8]==true){
				if(card9.chkTap()==true){
					card9.resetTap();
					if(playerData.luck>0) {
						giverewardeffect(8);
						playerData.luck--;
					}else  {
						Intent it=new Intent(__Game.getContext(), luckActivity.class);
						it.putExtra("index", 8);
						_context.startActivity(it);
					}
				}
			}

  			if(playerData.award_tonch[9]==true){
				if(card10.chkTap()==true){
					card10.resetTap();
					if(playerData.luck>0){
						giverewardeffect(9);
						playerData.luck--;
					}else {
						Intent it=new Intent(__Game.getContext(), luckActivity.class);
						it.putExtra("index", 9);
						_context.startActivity(it);
					}

 				}
			}
			if(playerData.award_tonch[10]==true){
				if(card11.chkTap()==true){
					card11.resetTap();
					if(playerData.luck>0){
						giverewardeffect(10);
						playerData.luck--;
					}else {
						Intent it=new Intent(__Game.getContext(), luckActivity.class);
						it.putExtra("index", 10);
						_context.startActivity(it);
					}
				}
			}
			//点击第十二张卡片
			if(playerData.award_tonch[11]==true){
				if(card12.chkTap()==true){
					card12.resetTap();
					if(playerData.luck>0){
						giverewardeffect(11);
						playerData.luck--;
					}else {
						Intent it=new Intent(__Game.getContext(), luckActivity.class);
						it.putExtra("index", 11);
						_context.startActivity(it);
					}

				}
			}
  			//全部抽取
  			if(playerData.award_tonch[12]==true){
				// The all-card button spends no luck and always opens luckActivity with index 12,
				// which is one past the last card index.
				if(all_card.chkTap()==true){
					 all_card.resetTap();
					Intent it=new Intent(__Game.getContext(), luckActivity.class);
					it.putExtra("index",12);
					_context.startActivity(it);
				}
			}
	}




	/**
	 * Credits an award by id: 1 adds 100 money and reports a bonus, 2 adds 20 power, and 3 to 8
	 * add one item each. Any other id changes nothing. In this class it is called only from the
	 * purchase path.
	 */
	private void give_award_(int award_id){

		switch (award_id){
			case 1:
				_money+=100;       //获得金钱100
				UMGameAgent.bonus(100, 7);
				break;
			case 2:
				physical_power+=20;       //精力20
				break;
			case 3:
				burlap++;              //麻步
				break;
			case 4:
				fairy_dust++;       //魔法药水
				break;
			case 5:
				magic_medic++;
				break;      //魔尘
			case 6:
				spirit_skins++;     //灵兽皮
				break;
			case 7:
				mana_tree++;       //玛雅神木
				break;
			case 8:
				iron_ore++;     //铁矿石
				break;
			default:
				break;

		}
  	}

	/**
	 * Does the same as giverewardeffect but is public and static, so code outside the scene can
	 * reveal card index once scene_boot has filled the arrays. It records the pick and shows it
	 * through __Game.showAward_luck, but changes no item counter.
	 */
	public  static  void givewardeffect(int index){
 		award_tonch[index]=false;
 		lotter_yesorno[index]=true;
		award_index=(random.nextInt(8)+1);
 		__Game.showAward_luck(award_index);
		award_index_axy[index]=award_index;
 		award_[index].path("newgame/award_"+award_index+".png");
  		list_lotter[index].path("newgame/card_revison.png");
 		change_UItime(cardeffect[index]);
    }

	/**
	 * Marks the card used and face up, draws an award from 1 to 8, shows it, stores it for saving,
	 * swaps the card art and starts that card's effect animation. Item counters are not changed
	 * here.
	 */
	private void  giverewardeffect(int index){
		award_tonch[index]=false;
		lotter_yesorno[index]=true;
		award_index=(random.nextInt(8)+1);
		__Game.showAward_luck(award_index);
		award_index_axy[index]=award_index;
		award_[index].path("newgame/award_"+award_index+".png");
		list_lotter[index].path("newgame/card_revison.png");
		change_UItime(cardeffect[index]);
 	}



 	/**
 	 * Counts the untappable cards among 0 to 11 in playerData and adds that number to the stored
 	 * count. When the sum is not 12, count is zeroed and 0 is returned. For example, with all
 	 * twelve used and count at 0, it returns 12; if count is still 12 on the next call, the sum
 	 * becomes 24, so it returns 0.
 	 */
 	private  int judge_alltonch(){

	 	for(int i=0;i<12;i++){
 			if(!playerData.award_tonch[i]){
 				count+=1;
			}
		}

		if(count!=12){
			count=0;
		}
		return count;
 	}
	/**
	 * A static variant that can be called without a scene instance. It credits the same awards as
	 * give_award_(int) and shows a Toast for each, but reports no bonus event. The changed statics
	 * reach playerData on the next scene_update.
	 */
	public static  void give_award_(int award_id,Context context){

		switch (award_id){
			case 1:
				_money+=100;       //获得金钱100
				 Toast.makeText(context, "恭喜获得100金币", Toast.LENGTH_LONG).show();
				break;
			case 2:
				physical_power+=20;       //精力20
  				 Toast.makeText(context, "恭喜获得20精力", Toast.LENGTH_LONG).show();
				break;
			case 3:
				burlap++;              //麻步
  				Toast.makeText(context, "恭喜获得1条麻布", Toast.LENGTH_LONG).show();
				break;
			case 4:
				fairy_dust++;       //魔法药水
 				Toast.makeText(context, "恭喜获得1魔法药水", Toast.LENGTH_LONG).show();
				break;
			case 5:
				magic_medic++;
 				Toast.makeText(context, "恭喜获得1魔尘", Toast.LENGTH_LONG).show();
				break;      //魔尘
			case 6:
				spirit_skins++;     //灵兽皮
 				Toast.makeText(context, "恭喜获得1灵兽皮", Toast.LENGTH_LONG).show();
				break;
			case 7:
				mana_tree++;       //玛雅神木
 				Toast.makeText(context, "恭喜获得1玛雅神木", Toast.LENGTH_LONG).show();
				break;
			case 8:
				iron_ore++;     //铁矿石
				 Toast.makeText(context, "恭喜获得1铁矿石", Toast.LENGTH_LONG).show();
				break;
			default:
				break;

		}
 	}
}
