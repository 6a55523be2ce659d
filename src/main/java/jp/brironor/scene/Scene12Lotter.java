/*
 * Runs a timed tapping round for prizes: after the start button is pressed, taps on the turkey
 * button are counted while a 10-second countdown runs. More than 60 taps wins a random prize out
 * of 16 slots; anything else shows a fail image. scene_boot loads textures and builds the sprites,
 * and scene_update polls the buttons every frame. java.util.Timer tasks ticking every 100 ms drive
 * the countdown and the fire, turkey and light frame animations; they share count_time, which the
 * animation tasks read to decide when to stop, and scene_destroy cancels them along with freeing
 * textures and sprites. At guide steps 8 and 9 a tutorial overlay walks the player through one
 * round and then to the close button, and the static give_prizes credits coins or items by prize
 * index.
 */
package jp.brironor.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.MobclickAgent;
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

public  class Scene12Lotter  extends _BaseScene  //轉轉樂 
{
	//遊戲数据相關
	private static _PlayerData playerData =_PlayerData.instance();
	/**
	 * True from a start press until the countdown ends; turkey taps add to click_count only while
	 * it is set.
	 */
	private boolean  isclicked;
	
	private final 	TextureManager tm = TextureManager.instance();
	
	private E2dCharcter _back=null;//背景
	private E2dButton close=null;//關閉按鍵
	/**
	 * Seconds left in the round, lowered by 0.1 on each countdown tick; the light and turkey timer
	 * tasks also read it to know when to stop.
	 */
	private double  count_time=10;
	/**
	 * Locale.US keeps the decimal separator a dot, so the Double.parseDouble calls on its output
	 * can read it back on any device locale.
	 */
	private DecimalFormat df=new DecimalFormat("########.0", new DecimalFormatSymbols(Locale.US));//设置保留位数
	
	/**
	 * Indexed by the rolled prize number 0 to 15; slots 0 to 9 share one image, while 10 to 15
	 * each have their own.
	 */
	private String[] awards={"temp/award1.png","temp/award1.png","temp/award1.png","temp/award1.png","temp/award1.png",
			"temp/award1.png","temp/award1.png","temp/award1.png","temp/award1.png","temp/award1.png","temp/award10.png","temp/award11.png","temp/award12.png",
			"temp/award13.png","temp/award14.png","temp/award15.png"};
	/**
	 * Set in scene_resume and cleared in scene_pause, so the analytics calls and the Handler below
	 * rely on the scene being resumed.
	 */
	private Context _context=null;//获得Context的上下文
	/**
	 * Shows the remaining seconds, rewritten by the countdown task on each tick.
	 */
	private Mes timer_count=null;
	
	private E2dButton start=null;
	private E2dButton  hot_chicken=null;
	private E2dCharcter fire=null;
	/**
	 * Lets the turkey animation start only on the first counted tap of a round; reset() sets it
	 * back.
	 */
	private boolean flage=true;
	/**
	 * One-shot switch: scene_update starts the fire animation on the first frame, then clears it.
	 */
	private boolean firechange=false;
	private boolean   light_change=false;
	/**
	 * The only timer scheduled as created here; the other three are replaced by a new Timer each
	 * time their animation or countdown starts.
	 */
	private Timer fire_timer=new Timer();
	private Timer timer=new Timer();
	private Timer light_bg=new Timer();
	private Timer turkey_timer=new Timer();
	private E2dCharcter light=null;
	private E2dCharcter light_back=null;
	private E2dCharcter bg_light=null;
	private E2dCharcter present=null;
	/**
	 * Turkey taps counted during the current round, copied into number_count every frame and
	 * compared with 60 in showResult.
	 */
	private int click_count=0;
	private boolean  isbegin=false;
	/**
	 * Set by any tap on the turkey, even before start is pressed; showResult needs it true to
	 * award a prize.
	 */
	private boolean hot_chick=false;
	/**
	 * While false the close button gets no updates; the countdown clears it on every tick and sets
	 * it again once the round ends.
	 */
	private boolean  closeflage=false;
	private Mes number_count=null;
	private E2dCharcter queue=null;
	
	private    E2dButton   guideCircle=null;
	private    E2dCharcter   guideBg=null;
	private    E2dCharcter   guideDialog=null;
	private    E2dCharcter   guideJiantou=null;
	private     Mes  guideText=null;
	/**
	 * Set once the guide reaches step 9, so showResult shows the guide overlay again when the
	 * round ends.
	 */
	private boolean   guideflage=false;
	private boolean   flag=false;
	
	@Override
	public void scene_boot(FunctionalView gv, RenderHelper rh)
	{
		// Reloads the shared static instance each boot, because the static give_prizes reads the
		// same field.
		playerData = _PlayerData.instance();
		__Game.ShowDialog(16);
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.shop);
		Sound.instance().play(R.raw.home_stage,true);
		tm.createTexture("newgame/bg_lotter.jpg");
		tm.createTexture("temp/jame.png");
		tm.createTexture("newgame/turkey_roate1.png");
		tm.createTexture("newgame/turkey_roate2.png");
		tm.createTexture("newgame/turkey_roate3.png");
		tm.createTexture("newgame/turkey_roate4.png");
		tm.createTexture("newgame/turkey_roate5.png");
		tm.createTexture("newgame/turkey_roate6.png");
		tm.createTexture("newgame/fire1.png");
		tm.createTexture("newgame/fire2.png");
		tm.createTexture("newgame/fire3.png");
		tm.createTexture("newgame/fire4.png");
		tm.createTexture("newgame/fire5.png");
		tm.createTexture("temp/award1.png");
		tm.createTexture("temp/award10.png");
		tm.createTexture("temp/award11.png");
		tm.createTexture("temp/award12.png");
		tm.createTexture("temp/award13.png");
		tm.createTexture("temp/award14.png");
		tm.createTexture("temp/award15.png");
		tm.createTexture("newgame/fail_result.png");
		tm.createTexture("guide/guide_bg.png");
		tm.createTexture("guide/guide_circle.png");
		tm.createTexture("guide/guide_dialog.png");
		tm.createTexture("guide/guide_jiantou.png");
		// Frames 1 to 12 for each light cycle; the i<13 bound must match the wrap at 12 in
		// change_lightbg.
		for(int i=1;i<13;i++){
			tm.createTexture("newgame/light"+i+".png");
		}
		for(int i=1;i<13;i++){
			tm.createTexture("newgame/bg_light"+i+".png");
			tm.createTexture("newgame/roate"+i+".png");
		}
		tm.createTexture("temp/queue.png");
		tm.createTexture("newgame/start.png");
		
		firechange=true;
		light_change=true;
		closeflage=true;
		
		_back=new E2dCharcter(rh,true);//背景
		_back.path("newgame/bg_lotter.jpg").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH()).zorder(10);
		fire=new E2dCharcter(rh,true);
		fire.path("newgame/fire1.png").x(300).y(580).center(true).w(400).h(500).zorder(8);
		
		light=new E2dCharcter(rh,true);
		light.path("").x(320).y(540).center(true).zorder(8);
		
		light_back=new E2dCharcter(rh,true);
		light_back.path(" ").x(320).y(540).center(true).zorder(10);
		
		bg_light=new E2dCharcter(rh,true);
		bg_light.path("").x(0).y(0).zorder(10);
		
		present=new E2dCharcter(rh,true);
		present.path(" ").x(340).y(375).center(true).zorder(9);
		
		queue= new E2dCharcter(rh,true);
		queue.path("temp/queue.png").x(205).y(20).zorder(9);
		
		close = new E2dButton(rh,"temp/jame.png", true, 540,220,10,1.0f);
		close.zorder(10);
			
		start= new E2dButton(rh,"newgame/start.png", true, 320,850,10,1.0f);
		
		hot_chicken = new E2dButton(rh,"newgame/turkey_roate1.png", true, 320,600,9,1.0f);
		
		timer_count= new Mes(rh,5,-1, 35, Paint.Align.CENTER, 50);
		timer_count.setPos(137, 375);
		timer_count.setMes(0 + "");
		
		number_count=new Mes(rh,5,0xFFFF4500, 40, Paint.Align.CENTER, 50);
		number_count.setMes(click_count+ "");
		number_count.setPos(330, 150);
		
		// The guide objects exist only when the scene boots at guide step 8; the guide code in
		// scene_update and showResult uses them without null checks.
		if (Global._isGuide && playerData._guideID == 8)
		{
			guideBg= new E2dCharcter(rh,true);
			guideBg.path("guide/guide_bg.png").x(0).y(0).zorder(1);
			guideBg.scalex(BaseActivity.gameScreenW()/480f);
			guideBg.scaley(BaseActivity.gameScreenH()/825f);
			
			// The guide circle sits over the start button, so the first guided tap starts the
			// round.
			guideCircle = new E2dButton(rh,"guide/guide_circle.png", true,start.x(),start.y(), 1,1.0f);
			
			guideDialog = new E2dCharcter(rh, true);
			guideDialog.path("guide/guide_dialog.png").x(guideCircle.x()).y(guideCircle.y()-330).center(true).zorder(1);
			
			guideJiantou = new E2dCharcter(rh, true);
			guideJiantou.path("guide/guide_jiantou.png").x(guideCircle.x()).y(guideCircle.y() -330 +170).center(true).zorder(1);
			
			guideText= new Mes(rh,1,-1, 25, Paint.Align.LEFT, 12);
			guideText.setMes("烤鸡能提升团队士气，更有可能获得优质道具。");
			guideText.setPos(guideDialog.x()-60,guideDialog.y());
		}
	}
	@Override
	public void scene_destroy()
	{
		tm.deleteTexture("newgame/bg_lotter.jpg");
		tm.deleteTexture("temp/jame.png");
		tm.deleteTexture("newgame/start.png");
		tm.deleteTexture("newgame/turkey_roate1.png");
		tm.deleteTexture("newgame/turkey_roate2.png");
		tm.deleteTexture("newgame/turkey_roate3.png");
		tm.deleteTexture("newgame/turkey_roate4.png");
		tm.deleteTexture("newgame/turkey_roate5.png");
		tm.deleteTexture("newgame/turkey_roate6.png");
		tm.deleteTexture("newgame/fire1.png");
		tm.deleteTexture("newgame/fire2.png");
		tm.deleteTexture("newgame/fire3.png");
		tm.deleteTexture("newgame/fire4.png");
		tm.deleteTexture("newgame/fire5.png");
		tm.deleteTexture("temp/award1.png");
		tm.deleteTexture("temp/award10.png");
		tm.deleteTexture("temp/award11.png");
		tm.deleteTexture("temp/award12.png");
		tm.deleteTexture("temp/award13.png");
		tm.deleteTexture("temp/award14.png");
		tm.deleteTexture("temp/award15.png");
		tm.deleteTexture("newgame/fail_result.png");
		tm.deleteTexture("temp/queue.png");
		remove(_back);
		remove(close);
		remove(timer_count);
		remove(start);
		remove(fire);
		remove(hot_chicken);
		remove(light);
		remove(light_back);
		remove(bg_light);
		remove(present);
		remove(queue);
		remove(number_count);
		for(int i=1;i<13;i++){
			tm.deleteTexture("newgame/light"+i+".png");
		}
		for(int i=1;i<13;i++){
			tm.deleteTexture("newgame/bg_light"+i+".png");
			tm.deleteTexture("newgame/roate"+i+".png");
		}
		fire_timer.cancel();
		timer.cancel();
		light_bg.cancel();
		turkey_timer.cancel();
	
		tm.deleteTexture("guide/guide_bg.png");
		tm.deleteTexture("guide/guide_circle.png");
		tm.deleteTexture("guide/guide_dialog.png");
		tm.deleteTexture("guide/guide_jiantou.png");
		remove(guideBg);
		remove(guideCircle);
		remove(guideDialog);
		remove(guideText);
		remove(guideJiantou);
	}
	@Override
	public void scene_resume(Context c)
	{
		_context=c;
		super.scene_resume(c);
	}
	@Override
	public void scene_pause(Context c)
	{
		_context=null;
		super.scene_pause(c);
	}
	/**
	 * Counts down from count_time in 0.1 steps every 100 ms. Starting from 10, the display reads 0
	 * on tick 100, and tick 101 brings it to -0.1 and ends the round, about 10.1 s in.
	 */
	public void count_timer(){//开启转动圈的计时
		isbegin=true;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Each repeated subtraction of 0.1 adds binary rounding error, so the value is
				// rounded to one decimal through df before it is shown or compared.
				timer_count.setMes(Double.parseDouble(df.format(count_time-=0.1)) +"");//*更新转转乐拉杆转动的时间
				closeflage=false;
				// Overwrites the -0.1 just written above so the display stops at 0.
				if(((Double.parseDouble(df.format(count_time)))==-0.1)){//	*更新到0停止
					timer_count.setMes(0+ "");
				}
				
				// Runs on the timer thread: cancels this timer, uses up one roll and shows the
				// result, then enables the close button again.
				if(((Double.parseDouble(df.format(count_time)))<=-0.1)){//	*计时结束
					isbegin=false;
					isclicked=false;
					timer.cancel();
					playerData.lotter_count-= 1;//每摇一次转转乐，就减一次
					showResult(click_count);//*显示奖品
					closeflage=true;
				}
				
			}
		}, 0, 100);
	
	}
	
	int light_bgindex=0;
	/**
	 * Steps all three light sprites to the next of frames 1 to 12 together; after 12 the index
	 * becomes 13, and 13 % 12 wraps it back to 1.
	 */
	private void  change_lightbg(){
		light_bgindex+=1;
		if(light_bgindex>12){
			light_bgindex=light_bgindex%12;
		}
		light_back.path("newgame/bg_light"+light_bgindex+".png");
		bg_light.path("newgame/roate"+light_bgindex+".png");
		light.path("newgame/light"+light_bgindex+".png");
		
	}
	private void  change_light_(){//光的闪动，是在点击了鸡腿之后，停止转动，给出一个奖励之后，回一直动下去。
		light_bg=new Timer();
		light_bg.schedule(new TimerTask() {
			
			@Override
			public void run() {
				change_lightbg();
			
				// count_time goes above 0 only when reset() starts a new round, which stops this
				// cycle and blanks two of the light sprites.
				if( ((Double.parseDouble(df.format(count_time)))>0)){
					light_bg.cancel();
					light_back.path(" ");
					bg_light.path("");
				}
			}
		}, 0, 100);
	}
	
	
	int index=0;
	
	/**
	 * Cycles frames 1 to 6: after 6 the index becomes 7, and 7 % 6 gives 1.
	 */
	public void  change_hotchicke(){
		index+=1;
		if(index>6){
			index=index%6;
		}
		hot_chicken.path("newgame/turkey_roate"+index+".png");
	}
	/**
	 * Spins the turkey while the round runs; once the rounded count_time reaches 0 it stops,
	 * clears the light sprite and restores the first frame.
	 */
	private void  change_turkey(){
		turkey_timer=new Timer();
		turkey_timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				change_hotchicke();
				if( ((Double.parseDouble(df.format(count_time)))<=0)){
				
					turkey_timer.cancel();
					light.path("");
					hot_chicken.path("newgame/turkey_roate1.png");
				}
			}
		}, 0, 100);
	}
	
	private void  change_fire(){
		
		// fire_timer, the roll's timer and the light and turkey timers are fields so scene_destroy
		// can cancel them. The light and turkey timers also cancel themselves through their
		// count_time checks.
		fire_timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				fire_change();
			}
		}, 0, 100);
	}
	
	int fire_index=0;
	/**
	 * Cycles frames 1 to 5 (6 % 5 gives 1) for as long as the scene lives, since nothing but
	 * scene_destroy cancels fire_timer.
	 */
	private  void  fire_change(){
		fire_index+=1;
		if(fire_index>5){
			fire_index=fire_index%5;
		}
		fire.path("newgame/fire"+fire_index+".png");
		
	}
	//实现奖励的发放
	public static void give_prizes(Context context, int index_award){
		 // Indexes 0 to 9 add coins and report a bonus to analytics, and 10 to 15 add one item to
		 // _item_have[index - 9]; for example 12 adds to _item_have[3]. Any other index changes
		 // nothing. Each branch shows a long toast at the top of the screen.
		 Toast toast =null;
		switch(index_award){
		case 0:
			playerData._money+= 50;
			toast=Toast.makeText(context,"恭喜获得50金币", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			toast.show();
			UMGameAgent.bonus(20,5);
			break;
		case 1:
			playerData._money+= 100;
			toast=Toast.makeText(context,"恭喜获得100金币", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			UMGameAgent.bonus(100,5);
			toast.show();
			break;
		case 2:
			playerData._money+= 150;
			toast=Toast.makeText(context,"恭喜获得150金币", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			UMGameAgent.bonus(150,5);
			toast.show();
			break;
		case 3:
			playerData._money+= 200;
			toast=Toast.makeText(context,"恭喜获得200金币", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			UMGameAgent.bonus(200,5);
			toast.show();
			break;
		case 4:
			playerData._money+= 250;
			toast=Toast.makeText(context,"恭喜获得250金币", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			UMGameAgent.bonus(250,5);
			toast.show();
			break;
		case 5:
			playerData._money+= 300;
			toast=Toast.makeText(context,"恭喜获得300金币", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			UMGameAgent.bonus(300,5);
			toast.show();
			break;
		case 6:
			playerData._money+= 350;
			toast=Toast.makeText(context,"恭喜获得350金币", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			UMGameAgent.bonus(350,5);
			toast.show();
			break;
		case 7:
			playerData._money+= 400;
			toast=Toast.makeText(context,"恭喜获得400金币", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			UMGameAgent.bonus(400,5);
			toast.show();
			break;
		case 8:
			playerData._money+= 450;
			toast=Toast.makeText(context,"恭喜获得450金币", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			UMGameAgent.bonus(450,5);
			toast.show();
			break;
		case 9:
			playerData._money+= 1000;
			toast=Toast.makeText(context,"恭喜获得1000金币", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			UMGameAgent.bonus(1000,5);
			toast.show();
			break;
		case 10:
			playerData._item_have[1]+=1;
			toast=Toast.makeText(context,"恭喜获得药草", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			toast.show();
			break;			
		case 11:
			playerData._item_have[2]+=1;
			toast=Toast.makeText(context,"恭喜获得排骨肉", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			toast.show();
		break;
		case 12:
			
			playerData._item_have[3]+=1;
			toast=Toast.makeText(context,"恭喜获得宝石肉", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			toast.show();
			break;
		case 13:
			playerData._item_have[4]+=1;
			toast=Toast.makeText(context,"恭喜获得铁盾", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			toast.show();
			break;
		case 14:
			playerData._item_have[5]+=1;
			toast=Toast.makeText(context,"恭喜获得羽毛靴", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			toast.show();
			break;
		case 15:
			playerData._item_have[6]+=1;
			toast=Toast.makeText(context,"恭喜获得强韧药", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 10);//	*设置位置
			toast.show();
			break;
					
			}
	}
	
	/**
	 * Decides the round's outcome from the tap count; it is called from the countdown timer
	 * thread.
	 */
	private  void  showResult(int click_count){
		Random rd=new Random();
	
		// The threshold is strict: 61 taps wins, while 60 falls to the fail branch below.
		if(click_count>60&&hot_chick==true){
			// These lights keep cycling after the result, until reset() sets count_time back above
			// 0 for the next round or the scene is destroyed.
			change_light_();
			MobclickAgent.onEvent(_context, "hotturkey_success");
			// nextInt(16) yields 0 to 15, matching the 16 entries of awards.
			int index_award=rd.nextInt(16);// 0-15的随机奖励，参照give_prizes方法
			__Game.showAward(index_award);
		   present.path(awards[index_award]);
		}
	   
		// && binds tighter than ||, so this is the exact complement of the win test above: too few
		// taps, or no turkey tap at all.
		if(click_count<=60&&hot_chick==true||hot_chick==false) {
			MobclickAgent.onEvent(_context, "hotturkey_fail");
		hot_chicken.path("newgame/fail_result.png");
		
		}
		if(Global._isGuide&&guideflage)//执行引导
		{
			guideBg.visible(true);
			guideCircle.visible(true);
			guideJiantou.visible(true);
		}
	}
	
	/**
	 * Restores the round state before the next roll; putting count_time back to 10 also stops the
	 * light cycle left running by a win.
	 */
	private  void  reset(){
		count_time=10;
		light_back.path(" ");
	    bg_light.path("");
	    present.path("");
	    flage=true;
	    hot_chick=false;
		click_count=0;
	}
	
	
	
	@Override
	public void scene_update(FunctionalView gv, RenderHelper rh,long t)
	{
		// Step 8 mirrors the start button, and step 9 waits for a tap on the close button, which
		// has been moved under the circle.
		if(Global._isGuide && (playerData._guideID == 8 || playerData._guideID ==9))
		{
			guideText.update(t);
			guideCircle.update(t, _touch, _tx, _ty);
			if(guideCircle.chkTap()) //判断 guideCircle 是否被单击.
			{
				guideCircle.resetTap();
				switch(playerData._guideID) //根据 _guideID 来改变游戏数据.
				{
				case 8:
					// As with the start button, the countdown starts here only when two rolls
					// remain; in every case the guide then advances to step 9.
					if (playerData.lotter_count >0)
					{
						if(isbegin)
					     __Game.tipMessage();
						else{
							if( playerData.lotter_count ==2){
								count_timer();
							}
							isclicked=true;
						}
					}
					playerData._guideID = 9;
					guideBg.visible(false);
					guideCircle.visible(false);
					guideDialog.visible(false);
					guideJiantou.visible(false);
					guideText.setMes("");
					// Moves the circle and arrow onto the close button; the rotated arrow stays
					// hidden until showResult makes it visible again after the round.
					guideCircle.baseX(close.x());
					guideCircle.baseY(close.y());
					guideJiantou.x(guideCircle.x()).y(guideCircle.y()+160);
					guideJiantou.rotate(180);//*旋转180，指向下面
					guideflage=true;
					break;
				case 9:
					// Leaving through the guide is allowed only once the countdown has finished
					// and closeflage is set again.
					if(closeflage){
					_changeScene=new Scene02Menu();
					playerData._guideID = 11;
					}
					break;
					
				default:
					break;
				}
			}
		}
		
		
		// Fire animates continuously, so it is started once here rather than tied to a round.
		if(firechange){//火开始的时候要动一次，因为正常只有我在静止的时候要动画，所以要控制区域。
			change_fire();
			firechange=false;
		}
	
		// The close button is not updated while closeflage is false, so it cannot be tapped
		// mid-round.
		if(closeflage)
		   close.update(t,_touch,_tx,_ty);
		
		start.update(t,_touch,_tx,_ty);
		hot_chicken.update(t,_touch,_tx,_ty);
		timer_count.update(t);
		number_count.update(t);
		// Refreshed every frame because click_count changes on tap handling rather than in a
		// timer.
		number_count.setMes(click_count+"");
		if(close.chkTap()){
			_changeScene=new Scene02Menu();
		}
		// Every tap marks the turkey as touched, but it counts only while isclicked is set. The
		// first counted tap of a round also starts the spin animation.
		if(hot_chicken.chkTap()){
			hot_chicken.resetTap();
			hot_chick=true;
			if(isclicked==true){
				if(flage&&playerData.lotter_count>0){
					flage=false;
					change_turkey();
				}
				click_count+=1;
			}
		}
		
		if(start.chkTap()){
			MobclickAgent.onEvent(_context,"ckick_hotturkeycount");
			if(playerData.lotter_count>0){
				if(isbegin)
				    __Game.tipMessage();
				else{
					// The countdown starts only when lotter_count is 2 or 1. At 1, reset() first
					// clears the previous round, because count_time is already below 0. At 2 it
					// still holds its initial 10.
					if( playerData.lotter_count ==2){
						count_timer();
					}
					if(playerData.lotter_count==1){
						reset();
						count_timer();
					}
					isclicked=true;//开始后点击烤鸡才会计数
				}
			}else{
				// With no rolls left, UI work is posted to the main looper because scene_update
				// does not run on it.
				new Handler(_context.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						new  AlertDialog.Builder(_context);
					}
				
				});
				// The cast requires the resumed context to be a __Game activity.
				__Game ct=(__Game) _context;
				ct.zhuanlotterAct();
				
			}
		}

	}
}
