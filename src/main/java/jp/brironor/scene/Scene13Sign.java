/*
 * Runs a seven-day sign-in screen: scene_boot loads textures, starts the home music, lays out one
 * marker per day and restarts a broken streak, and scene_update claims at most one day per tap of
 * the receive button. Streak state lives in the shared _PlayerData singleton: login_count holds
 * the days claimed, login_[1..7] flags each claimed day, and next_time holds the one date string
 * on which the next day can be claimed. The first tap starts close_sign's timer, which sets
 * _changeScene to the menu about two seconds later. scene_resume and scene_pause keep the Context
 * that the analytics events in scene_update need.
 */
package jp.brironor.scene;

import android.content.Context;
import android.widget.Toast;

import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.game.UMGameAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

public class Scene13Sign extends _BaseScene{
	private final TextureManager 			tm 						= TextureManager.instance();
	private E2dCharcter						_back					= null;
	private E2dButton						close					= null;
	private E2dCharcter						continue_seven			= null;
	private E2dButton						receive					= null;
	private E2dCharcter						received_day1			= null;
	private E2dCharcter						received_day2			= null;
	private E2dCharcter						received_day3			= null;
	private E2dCharcter						received_day4			= null;
	private E2dCharcter						received_day5			= null;
	private E2dCharcter						received_day6			= null;
	private E2dCharcter						received_day7			= null;
	private boolean 						isfirst;
	private Context 				_context                   	    = null;
	private  _PlayerData 			playerData	    		    	= _PlayerData	.instance();
	private String 					data_now	    		        = null;
	/**
	 * Zero-padded year-month-day strings sort in calendar order, so scene_boot can compare dates
	 * with compareTo and scene_update can match them with equals.
	 */
	private SimpleDateFormat 		sf       			     		= new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Set to the date of each receive tap. Each claim moves it one day later, so next_time becomes
	 * the day after the claim.
	 */
	private Calendar 				calendar 						= Calendar.getInstance(); 
	private String 					nowTime;
	private int 					day;
	/**
	 * Locale.US pins '.' as the decimal separator, so Double.parseDouble can read the formatted
	 * text back; keeping one decimal place rounds away the drift from repeated 0.1 subtraction.
	 */
	private DecimalFormat 			df 			   					= new DecimalFormat("########.0", new DecimalFormatSymbols(Locale.US));
	/**
	 * Seconds left before close_sign leaves the scene; set back to 2.0 when the timer ends, so a
	 * later run starts from the full count.
	 */
	private double 					count_time		   				= 2.0;
	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		tm.createTexture("menu/bg.jpg");
		tm.createTexture("temp/jame.png");
		tm.createTexture("temp/countiue_seven.png");
		tm.createTexture("temp/receive.png");
		tm.createTexture("temp/received.png");
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.shop);
		Sound.instance().play(R.raw.home_stage, true);
			// The background is stretched to the full game screen size reported by BaseActivity.
			_back						= new E2dCharcter(screen,true);
			_back.path("menu/bg.jpg")
		                        			.x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
            continue_seven              = new E2dCharcter(screen, true);
            continue_seven.path("temp/countiue_seven.png")
										.x(13).y(320);
            
            
            // Day markers start with no image and get received.png once their day is claimed; days
            // 1 to 4 sit in a row at y 405 and days 5 to 7 in a row at y 564.
            received_day1              	= new E2dCharcter(screen, true);
            received_day1.path("")
										.x(51).y(405);
            received_day2              	= new E2dCharcter(screen, true);
            received_day2.path("")
										.x(189).y(405);
            received_day3              	= new E2dCharcter(screen, true);
            received_day3.path("")
										.x(328).y(405);
            received_day4              	= new E2dCharcter(screen, true);
            received_day4.path("")
										.x(465).y(405);
            received_day5              	= new E2dCharcter(screen, true);
            received_day5.path("")
										.x(51).y(564);
            received_day6              	= new E2dCharcter(screen, true);
            received_day6.path("")
										.x(189).y(564);
            received_day7              	= new E2dCharcter(screen, true);
            received_day7.path("")
										.x(328).y(564);
            // Lets only the first tap of this scene visit start the close timer.
            isfirst						= true;

		    receive						= new E2dButton(screen, "temp/receive.png", true, 320, 760, 10, 1.0f);	     
	     
		    // A day skipped after next_time breaks the streak, so the next tap claims day 1 again.
		    if(playerData.login_count>0&&sf.format(new Date()).compareTo(playerData.next_time)>0){
		    	playerData.login_count = 0;
		    	// Length 8 so indices 1 to 7 map straight to day numbers; index 0 is never set
		    	// here.
		    	playerData.login_ = new boolean[8];
		    }
		    // Restores the markers of days already claimed in the current streak.
		    if(playerData.login_[1]){
		    	received_day1.path("temp/received.png");
		    }
		    if(playerData.login_[2]){
		    	received_day2.path("temp/received.png");
		    }
		    if(playerData.login_[3]){
		    	received_day3.path("temp/received.png");
		    }
		    if(playerData.login_[4]){
		    	received_day4.path("temp/received.png");
		    }
		    if(playerData.login_[5]){
		    	received_day5.path("temp/received.png");
		    }
		    if(playerData.login_[6]){
		    	received_day6.path("temp/received.png");
		    }
		    if(playerData.login_[7]){
		    	received_day7.path("temp/received.png");
		    }
	}
	
	
	/**
	 * Schedules a task every 100 ms on a Timer thread, so _changeScene is set from that thread
	 * rather than from scene_update.
	 */
	private void close_sign() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// counts down about two seconds, then returns to the menu
				count_time -=0.1;
				Double.parseDouble(df.format(count_time));
				// Starting at 2.0, the 21st tick brings the rounded value to -0.1; with the first
				// tick at 0 ms, the switch happens about two seconds after the first tap.
				if(Double.parseDouble(df.format(count_time))<=-0.1){
					_changeScene = new Scene02Menu();
					count_time = 2.0;
					timer.cancel();
				}
			}
		}, 0, 100);
		
	}
	@Override
	public void scene_destroy() {
		// Frees each texture that scene_boot created, then removes the sprites from the scene.
		tm.deleteTexture("menu/bg.jpg");
		tm.deleteTexture("temp/jame.png");
		tm.deleteTexture("temp/countiue_seven.png");
		tm.deleteTexture("temp/receive.png");
		tm.deleteTexture("temp/received.png");
		
		
		
		remove(continue_seven);
		remove(_back); remove(receive);
		remove(received_day1);remove(received_day2);remove(received_day3);
		remove(received_day4);remove(received_day5);remove(received_day6);remove(received_day7);
		
		
	}
	/**
	 * Shows a long toast for the given day's reward and reports the same reward through
	 * UMGameAgent.bonus: 100, 500, 888 and 6888 coins for days 1 to 4, and one item each for days
	 * 5 to 7. Any other day value does nothing.
	 */
	public static void tipMessage( int day,Context context){
		switch (day) {
		case 1:
			Toast.makeText(context, "恭喜获得100金币", Toast.LENGTH_LONG).show();
			UMGameAgent.bonus("money",1,100.0,1);
			break;
		case 2:
			Toast.makeText(context, "恭喜获得500金币", Toast.LENGTH_LONG).show();
			UMGameAgent.bonus("money",1,500.0,1);
			
			break;
		case 3:
			Toast.makeText(context, "恭喜获得888金币", Toast.LENGTH_LONG).show();
			UMGameAgent.bonus("money",1,888.0,1);
			
			break;
		case 4:
			Toast.makeText(context, "恭喜获得6888金币", Toast.LENGTH_LONG).show();
			UMGameAgent.bonus("money",1,6888.0,1);
			
			break;
		case 5:
			Toast.makeText(context, "恭喜获得秘密指环", Toast.LENGTH_LONG).show();
			UMGameAgent.bonus("mimi_zhihuai",1,1.0,1);
			break;
		case 6:
			Toast.makeText(context, "恭喜获得时之书", Toast.LENGTH_LONG).show();
			UMGameAgent.bonus("tim_sky_book",1,1.0,1);
			break;
		case 7:
			Toast.makeText(context, "恭喜获得封印之书", Toast.LENGTH_LONG).show();
			UMGameAgent.bonus("fengyin_book",1,1.0,1);
			break;
		default:
			break;
		}	
	}
	
	@Override
	public void scene_resume(Context context) {
		// The Context is stored only between resume and pause, and it is what UMGameAgent.onEvent
		// receives in scene_update.
		this._context = context;
		super.scene_resume(context);
	}
	@Override
	public void scene_pause(Context context) {
		super.scene_pause(context);
		this._context = null;
	}
	@Override
	public void scene_update(FunctionalView funcView, RenderHelper rh,
			long scene_total_runtime) {	
		// Feeds the current touch state to the button so that chkTap can report a tap in this
		// frame.
		receive.update(scene_total_runtime, _touch, _tx, _ty);
		   if(receive.chkTap()) {
			   Sound.instance().play(R.raw.button_start, false);
			   // Each claim below adds one day to this calendar, so next_time becomes the day
			   // after the tap.
			   calendar.setTime(new Date());
			   // Day 1 needs an empty streak: no day-1 flag and a count of 0, as on first use or
			   // after a reset.
			   if(!playerData.login_[1]&&playerData.login_count==0){
					 received_day1.path("temp/received.png");
					 playerData._money +=100;
					 playerData.login_count +=1;
					 playerData.login_[1]=true;
					UMGameAgent.onEvent(_context, "signin_day01"); 
					 playerData.dateTime = sf.format(new Date());
					 calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动 
					 playerData.next_time=sf.format(calendar.getTime());
					// __Game.SinginMessage gets the claimed day number; each later block passes
					// its own day.
					__Game.SinginMessage(1);
				 }
			   // Days 2 to 7 are claimable only when today's "yyyy-MM-dd" string equals next_time
			   // exactly. A skipped day restarted the streak in scene_boot. The
			   // blocks run in ascending order within one tap, but each claim pushes next_time
			   // past today, so a tap claims at most one day.
			   nowTime = sf.format(new Date());
				 if(nowTime.equals(playerData.next_time)){
					 // Example: with login_count 1 and next_time equal to today, this block grants
					 // 500 coins, raises the count to 2 and sets next_time to tomorrow, so the
					 // day-3 check below fails on this tap.
					 if(playerData.login_[1]&&playerData.login_count==1&&playerData.login_[1]){
						received_day2.path("temp/received.png");
						 playerData._money +=500;
						 playerData.login_count +=1;
						 playerData.login_[2]=true;
						 UMGameAgent.onEvent(_context, "signin_day02");
						 playerData.dateTime = sf.format(new Date());
						 calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动 
						 playerData.next_time=sf.format(calendar.getTime());
						__Game.SinginMessage(2);
					 }
				 }
				 nowTime = sf.format(new Date());
				 if(nowTime.equals(playerData.next_time)){
					 if(playerData.login_[2]&&playerData.login_count ==2){
						received_day3.path("temp/received.png");
						__Game.SinginMessage(3);
						 playerData._money +=888;
						 playerData.login_count +=1;
						 playerData.login_[3]=true;
						 UMGameAgent.onEvent(_context, "signin_day03");
						 playerData.dateTime = sf.format(new Date());
						 calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动 
							playerData.next_time=sf.format(calendar.getTime());
						
					 } 
				 }
				 nowTime = sf.format(new Date());
				 if(nowTime.equals(playerData.next_time)){
					 if(playerData.login_[3]&&playerData.login_count ==3){
						 received_day4.path("temp/received.png");
						 playerData._money +=6888;
						 playerData.login_count +=1;
						 playerData.login_[4]=true;
						 playerData.dateTime = sf.format(new Date());
						 calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动 
						 UMGameAgent.onEvent(_context, "signin_day04");
						 playerData.next_time=sf.format(calendar.getTime());
						__Game.SinginMessage(4); 
					 }
				 }
				 nowTime = sf.format(new Date());
				 if(nowTime.equals(playerData.next_time)){
					 if(playerData.login_[4]&&playerData.login_count ==4){
						 received_day5.path("temp/received.png");
						 // Days 5 to 7 give one item each, in _item_have slots 7, 8 and 9, instead
						 // of coins.
						 playerData._item_have[7] +=1;
						 playerData.login_count +=1;
						 playerData.login_[5]=true;
						 playerData.dateTime = sf.format(new Date());
						 UMGameAgent.onEvent(_context, "signin_day05");
						 calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动 
						 playerData.next_time=sf.format(calendar.getTime());
						__Game.SinginMessage(5); 
					 } 
				 }
				 nowTime = sf.format(new Date());
				 if(nowTime.equals(playerData.next_time)){
					 if(playerData.login_[5]&&playerData.login_count ==5){
						 received_day6.path("temp/received.png");
						 playerData._item_have[8] +=1;
						 playerData.login_count +=1;
						 playerData.login_[6]=true;
						 playerData.dateTime = sf.format(new Date());
						 calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动 
						 UMGameAgent.onEvent(_context, "signin_day06");
						 playerData.next_time=sf.format(calendar.getTime());
						__Game.SinginMessage(6); 
					 } 
				 }
				 nowTime = sf.format(new Date());
				 if(nowTime.equals(playerData.next_time)){
					 if(playerData.login_[6]&&playerData.login_count ==6){
						 received_day7.path("temp/received.png");
						 playerData._item_have[9] +=1;
						 playerData.login_count +=1;
						 UMGameAgent.onEvent(_context, "signin_day07");
						 playerData.login_[7]=true;
						 playerData.dateTime = sf.format(new Date());
						 calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动 
						 playerData.next_time=sf.format(calendar.getTime());
						__Game.SinginMessage(7); 
					 } 
				 }
				 // Only the first tap, whether or not it claimed a day, starts the countdown back
				 // to the menu.
				 if(isfirst){isfirst = false;
		    		 close_sign();
		    	 }
		   }
			 // Runs every frame, so the frame that claims day 7 also clears the count and the
			 // flags. The next cycle starts again with a day-1 claim, while the markers keep their
			 // received image until the scene boots again.
			 if(playerData.login_count==7){
				 playerData.login_count = 0;
				 playerData.login_ = new boolean[8];
			 }
	 }
}
