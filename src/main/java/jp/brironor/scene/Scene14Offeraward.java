/*
 * Shows a bounty-task board of five rows, each filled from assign-script records whose ids are
 * kept in _PlayerData.assign, so the same five tasks return on the next visit. scene_boot builds
 * the textures, texts and buttons, then picks the ids (a fixed set on first install, otherwise the
 * saved set). It passes them through get_five_date, which resolves the records, and evaluate_,
 * which writes them into the rows and the static id_obj and id_index maps. scene_update polls the
 * static buyfalg and, when it is true, rerolls the board with getRandom, resets completion and
 * reports a payment to Umeng analytics. The close button returns to Scene02Menu, refresh starts
 * affordActivity, and during guide step 12 a circle over the close button also returns to the menu
 * and advances the guide.
 */
package jp.brironor.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.game.activity.affordActivity;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import jp.brironor.parts.Mes;
import jp.brironor.script.Data07Assign;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

public class Scene14Offeraward extends _BaseScene {
	/**
	 * Maps a task's obj number to the record's id, with an id of -1 stored as 1; evaluate_ adds
	 * entries and only the reroll in scene_update clears them, so entries from earlier boards stay
	 * across plain revisits.
	 */
	public static HashMap<Integer, Integer>id_obj=new HashMap<Integer, Integer>();//更具obj(图鉴栏目obj号码去遍历获取id)
	/**
	 * Maps the same obj number to the row index 0 to 4 showing that task; if two of the five tasks
	 * share an obj, the later row wins because put overwrites.
	 */
	public static HashMap<Integer, Integer>id_index=new HashMap<Integer, Integer>();
	/**
	 * Nothing in this class sets it true; scene_update checks it every frame, rerolls the board
	 * once and sets it back to false.
	 */
	public static boolean buyfalg=false;
	
	private TextureManager	tm						= TextureManager.instance();
	private E2dCharcter _back = null;
	private E2dButton close = null;//退出
	private E2dCharcter offer_black = null;
	private E2dButton refesh = null;//刷新
	private E2dCharcter task1 = null;
	private E2dCharcter task2 = null;
	private E2dCharcter task3 = null;
	private E2dCharcter task4 = null;
	private E2dCharcter task5 = null;
	/**
	 * Each row holds four texts in the order evaluate_ fills them: index 0 descr, 1 assign, 2 exp,
	 * 3 money.
	 */
	private  Mes[] task1_Mes=null;
	private  Mes[] task2_Mes=null;
	private  Mes[] task3_Mes=null;
	private  Mes[] task4_Mes=null;
	private  Mes[] task5_Mes=null;
	
	private Context _context = null;
	/**
	 * Fixed captions, two per row: even indexes hold the experience caption at x=365, odd indexes
	 * the coin caption at x=460, on the same y as that row's reward numbers.
	 */
	private Mes[] exp_money_Mes=null;
	/**
	 * One difficulty image per row; evaluate_ swaps its path to temp/startN.png, where N is the
	 * record's difficult value.
	 */
	private E2dCharcter[] task_difficult=null;
	/**
	 * Completion stamps per row, shown only when the matching playerData.isComplete entry is true
	 * at boot.
	 */
	private E2dCharcter[] complete=null;
	/**
	 * Records currently on the board, index-aligned with mes_list, task_difficult and complete.
	 */
	private Data07Assign[] assign=new Data07Assign[5];//5条赏金任务
	/**
	 * Row text arrays in screen order; evaluate_ reads row i from here, so the five arrays must be
	 * added in scene_boot before evaluate_ runs.
	 */
	private List<Mes[]> mes_list=new ArrayList<Mes[]>();
	private _PlayerData playerData =_PlayerData.instance();
	
	private E2dButton guideCircle = null;
	private E2dCharcter guideBg = null;
	private E2dCharcter guideJiantou = null;
	
	/**
	 * Every drawable and text is built before the task data is applied, because evaluate_ writes
	 * into mes_list and task_difficult and needs them filled.
	 */
	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper rh) {
		__Game.ShowDialog(27);
		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.shop);		
		Sound.instance().play(R.raw.home_stage, true);
		// Textures created here are released in scene_destroy; start1 to start5 are all loaded
		// because evaluate_ can select any of them for a row.
		tm.createTexture("menu/bg.jpg");
		tm.createTexture("temp/jame.png");
		tm.createTexture("temp/afferward_back.png");
		tm.createTexture("temp/refesh.png");
		tm.createTexture("temp/black.png");
		tm.createTexture("temp/start1.png");
		tm.createTexture("temp/start2.png");
		tm.createTexture("temp/start3.png");
		tm.createTexture("temp/start4.png");
		tm.createTexture("temp/start5.png");
		tm.createTexture("temp/complete.png");
		tm.createTexture("guide/guide_bg.png");
		tm.createTexture("guide/guide_circle.png");
		tm.createTexture("guide/guide_jiantou.png");
		task1_Mes=new Mes[4];
		task2_Mes=new Mes[4];
		task3_Mes=new Mes[4];
		task4_Mes=new Mes[4];
		task5_Mes=new Mes[4];
		exp_money_Mes=new Mes[10];
		task_difficult=new E2dCharcter[5];
		complete=new E2dCharcter[5];
		_back = new E2dCharcter(rh, true);
		_back.path("menu/bg.jpg").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		offer_black = new E2dCharcter(rh, true);
		offer_black.path("temp/afferward_back.png").x(0).y(320);
		task_difficult[0] = new E2dCharcter(rh, true);
		// All five difficulty images start as start5 and are replaced by evaluate_ further down.
		task_difficult[0].path("temp/start5.png").x(364).y(385);
		task_difficult[1] = new E2dCharcter(rh, true);
		task_difficult[1].path("temp/start5.png").x(364).y(455);
		task_difficult[2] = new E2dCharcter(rh, true);
		task_difficult[2].path("temp/start5.png").x(364).y(528);
		task_difficult[3] = new E2dCharcter(rh, true);
		task_difficult[3].path("temp/start5.png").x(364).y(594);
		task_difficult[4] = new E2dCharcter(rh, true);
		task_difficult[4].path("temp/start5.png").x(364).y(668);
		     exp_money_Mes[0] = new Mes(rh, 5, Color.WHITE, 16, Paint.Align.CENTER, 50);
		     exp_money_Mes[0].setMes("经验 ：");			
		     exp_money_Mes[0].setPos(365,429);
		      exp_money_Mes[1] = new Mes(rh, 5, Color.WHITE, 16, Paint.Align.CENTER, 50);
		      exp_money_Mes[1].setMes("金币");			
		      exp_money_Mes[1].setPos(460,429);
			     exp_money_Mes[2] = new Mes(rh, 5, Color.WHITE, 16, Paint.Align.CENTER, 50);
		         exp_money_Mes[2].setMes("经验 ：");			
		         exp_money_Mes[2].setPos(365,500);
			      exp_money_Mes[3] = new Mes(rh, 5, Color.WHITE, 16, Paint.Align.CENTER, 50);
			      exp_money_Mes[3].setMes("金币");			
			      exp_money_Mes[3].setPos(460,500);
				     exp_money_Mes[4] = new Mes(rh, 5, Color.WHITE, 16, Paint.Align.CENTER, 50);
			         exp_money_Mes[4].setMes("经验 ：");			
			         exp_money_Mes[4].setPos(365,571);
				      exp_money_Mes[5] = new Mes(rh, 5, Color.WHITE, 16, Paint.Align.CENTER, 50);
				      exp_money_Mes[5].setMes("金币");			
				      exp_money_Mes[5].setPos(460,571);
					     exp_money_Mes[6] = new Mes(rh, 5, Color.WHITE, 16, Paint.Align.CENTER, 50);
				         exp_money_Mes[6].setMes("经验 ：");			
				         exp_money_Mes[6].setPos(365,642);
					      exp_money_Mes[7] = new Mes(rh, 5, Color.WHITE, 16, Paint.Align.CENTER, 50);
					      exp_money_Mes[7].setMes("金币");			
					      exp_money_Mes[7].setPos(460,642);
						     exp_money_Mes[8] = new Mes(rh, 5, Color.WHITE, 16, Paint.Align.CENTER, 50);
					         exp_money_Mes[8].setMes("经验 ：");			
					         exp_money_Mes[8].setPos(365,713);
						      exp_money_Mes[9] = new Mes(rh, 5, Color.WHITE, 16, Paint.Align.CENTER, 50);
						      exp_money_Mes[9].setMes("金币");			
						      exp_money_Mes[9].setPos(460,713);
		// The placeholder strings in each row are overwritten by evaluate_ during boot; only
		// position, colour, size and alignment set here remain.
		task1_Mes[0]=new Mes(rh, 5, 0xfffdff5a, 20,Paint.Align.LEFT, 10);
		task1_Mes[0].setPos(40, 400);
		task1_Mes[0].setMes("那年的她？");
		task1_Mes[1]=new Mes(rh, 5, Color.WHITE, 20,Paint.Align.LEFT, 10);
		task1_Mes[1].setMes("击败第五章神之圣城的月亮女神");
		task1_Mes[1].setPos(40, 436);
		task1_Mes[2]=new Mes(rh, 5, Color.WHITE, 16,Paint.Align.CENTER, 50);
		task1_Mes[2].setMes("300");
		task1_Mes[2].setPos(415, 429);
		task1_Mes[3]=new Mes(rh, 5, Color.WHITE, 16,Paint.Align.CENTER, 50);
		task1_Mes[3].setPos(510, 429);
		task1_Mes[3].setMes("50");
         // Rows must be added top to bottom, since evaluate_ pairs record i with mes_list.get(i).
         mes_list.add(task1_Mes);
		task2_Mes[0]=new Mes(rh, 5, 0xfffdff5a, 20,Paint.Align.LEFT, 50);
		task2_Mes[0].setPos(40, 474);
		task2_Mes[0].setMes("那年的她？");
		task2_Mes[1]=new Mes(rh, 5, Color.WHITE, 20,Paint.Align.LEFT, 50);
		task2_Mes[1].setPos(40, 506);
		task2_Mes[1].setMes("击败第五章神之圣城的月亮女神");
		task2_Mes[2]=new Mes(rh, 5, Color.WHITE, 16,Paint.Align.CENTER, 50);
		task2_Mes[2].setMes("300");
		task2_Mes[2].setPos(415, 500);
		task2_Mes[3]=new Mes(rh, 5, Color.WHITE, 16,Paint.Align.CENTER, 50);
		task2_Mes[3].setPos(510, 500);
		task2_Mes[3].setMes("50");
		mes_list.add(task2_Mes);
		task3_Mes[0]=new Mes(rh, 5, 0xfffdff5a, 20,Paint.Align.LEFT, 50);
		task3_Mes[0].setPos(40, 548);
		task3_Mes[0].setMes("那年的她？");
		task3_Mes[1]=new Mes(rh, 5, Color.WHITE, 20,Paint.Align.LEFT, 50);
		task3_Mes[1].setPos(40, 580);
		task3_Mes[1].setMes("击败第五章神之圣城的月亮女神");
		task3_Mes[2]=new Mes(rh, 5, Color.WHITE, 16,Paint.Align.CENTER, 50);
		task3_Mes[2].setMes("300");
		task3_Mes[2].setPos(415, 571);
		task3_Mes[3]=new Mes(rh, 5, Color.WHITE, 16,Paint.Align.CENTER, 50);
		task3_Mes[3].setPos(510, 571);
		task3_Mes[3].setMes("50");
		mes_list.add(task3_Mes);
		task4_Mes[0]=new Mes(rh, 5, 0xfffdff5a, 20,Paint.Align.LEFT, 50);
		task4_Mes[0].setPos(40, 615);
		task4_Mes[0].setMes("那年的她？");
		task4_Mes[1]=new Mes(rh, 5, Color.WHITE, 20,Paint.Align.LEFT, 50);
		task4_Mes[1].setPos(40, 648);
		task4_Mes[1].setMes("击败第五章神之圣城的月亮女神");
		task4_Mes[2]=new Mes(rh, 5, Color.WHITE, 16,Paint.Align.CENTER, 50);
		task4_Mes[2].setMes("300");
		task4_Mes[2].setPos(415, 642);
		task4_Mes[3]=new Mes(rh, 5, Color.WHITE, 16,Paint.Align.CENTER, 50);
		task4_Mes[3].setPos(510, 642);
		task4_Mes[3].setMes("50");
		mes_list.add(task4_Mes);
		task5_Mes[0]=new Mes(rh, 5, 0xfffdff5a, 20,Paint.Align.LEFT, 50);
		task5_Mes[0].setPos(40, 686);
		task5_Mes[0].setMes("那年的她？");
		task5_Mes[1]=new Mes(rh, 5, Color.WHITE, 20,Paint.Align.LEFT, 50);
		task5_Mes[1].setPos(40, 720);
		task5_Mes[1].setMes("击败第五章神之圣城的月亮女神");
		task5_Mes[2]=new Mes(rh, 5, Color.WHITE, 16,Paint.Align.CENTER, 50);
		task5_Mes[2].setMes("300");
		task5_Mes[2].setPos(415, 713);
		task5_Mes[3]=new Mes(rh, 5, Color.WHITE, 16,Paint.Align.CENTER, 50);
		task5_Mes[3].setPos(510, 713);
		task5_Mes[3].setMes("50");
		mes_list.add(task5_Mes);
		complete[0] = new E2dCharcter(rh, true);
		// A blank path keeps the stamp empty until a completed flag selects temp/complete.png;
		// stamps sit 74 pixels apart starting at y=370.
		complete[0].path(" ").x(130).y(370);
		complete[1] = new E2dCharcter(rh, true);
		complete[1].path(" ").x(130).y(444);
		complete[2] = new E2dCharcter(rh, true);
		complete[2].path(" ").x(130).y(518);
		complete[3] = new E2dCharcter(rh, true);
		complete[3].path(" ").x(130).y(592);
		complete[4] = new E2dCharcter(rh, true);
		complete[4].path(" ").x(130).y(666);
		// isComplete is read only here at boot, not in scene_update, so a change to it while the
		// scene is shown appears only on the next boot; a reroll instead clears every stamp.
		if(playerData.isComplete[0]){
			complete[0].path("temp/complete.png");
		}
		if(playerData.isComplete[1]){
			complete[1].path("temp/complete.png");
		}
		if(playerData.isComplete[2]){
			complete[2].path("temp/complete.png");
		}
		if(playerData.isComplete[3]){
			complete[3].path("temp/complete.png");
		}
		if(playerData.isComplete[4]){
			complete[4].path("temp/complete.png");
		}
		
		close = new E2dButton(rh, "temp/jame.png", true,
				590, 345, 10, 1.0f);
		refesh = new E2dButton(rh, "temp/refesh.png", true,
				 300, 760, 10, 1.0f);
		
		//取出更新存储最新的赏金任务
		if(playerData.isfirstinstall){//判断是不是第一次登陆
		  // The first visit uses this fixed id set instead of getRandom, and clearing
		  // isfirstinstall makes later boots reuse the ids that get_five_date stores in
		  // playerData.assign.
		  assign=get_five_date(new int[]{ 2, 5, 7, 9, 11});
		  evaluate_(assign);//赋值
		  playerData.isfirstinstall=false;
		}else{
			  // Passing playerData.assign in stores the same array back, so the saved set is
			  // unchanged.
			  assign= get_five_date(playerData.assign);//获取赏金任务
			  evaluate_(assign);//赋值		
		}
		// Guide step 12 adds a background scaled from a 480x825 layout to the screen (a 960-wide
		// screen gives scalex 2.0), a tappable circle at the close button's position, and an arrow
		// 160 pixels below it, rotated by 180 degrees.
		if(Global._isGuide&&playerData._guideID==12){
			guideBg = new E2dCharcter(rh, true);
			guideBg.path("guide/guide_bg.png")
					.x(0).y(0).zorder(1);
			guideBg.scalex(BaseActivity.gameScreenW() / 480f);
			guideBg.scaley(BaseActivity.gameScreenH() / 825f);
			guideCircle=new E2dButton(rh, "guide/guide_circle.png", true,
					close.x(), close.y(), 1, 1f);		
			guideJiantou = new E2dCharcter(rh, true);
			guideJiantou.path("guide/guide_jiantou.png")
					.x(guideCircle.x()).y(guideCircle.y() + 160)
					.center(true).zorder(1);
			guideJiantou.rotate(180);
		}

}
	/**取出五个不重复的数字
	 * @return
	 */
	private int[] getRandom() {
		// Picks five distinct values from 0 to 28 by rejection: bool marks values already taken, a
		// repeat is redrawn and i advances only on a new value. Draws 4, 17, 4, 9, 0, 22 give [4,
		// 17, 9, 0, 22]; the loop ends because 29 values exceed the five needed.
		int arr[] = new int[5];
		
			int numRange = 29;
			Random rnd = new Random();
			boolean[] bool = new boolean[numRange]; //默认false
			for (int i = 0; i<5;) {
				//生成的随机数
				int tmp = rnd.nextInt(numRange);
				if (!bool[tmp]) {
					bool[tmp] = true;
					arr[i] = tmp;
					i++;
				}
			}
			return arr;
	}
	@Override
	public void scene_resume(Context context) {
		// The saved context is used by the refresh tap and the Umeng event in scene_update;
		// scene_pause sets it back to null.
		_context = context;
		
		super.scene_resume(context);
	}
	/**取出更新存储最新的赏金任务
	 * 
	 */
	public Data07Assign[] get_five_date(int[] randnum){
		// Stores randnum as the player's current ids before resolving them, keeping the saved set
		// and the board in step; each id is looked up in Global._assignScript and cast to
		// Data07Assign, and the result always has five slots, so a shorter input leaves trailing
		// slots null.
		Data07Assign[] assign_list=new Data07Assign[5];
		playerData.assign=randnum;//保存数据
		for(int i=0;i<randnum.length;i++){
			assign_list[i]=(Data07Assign)Global._assignScript.getScriptData(randnum[i]);
		}
		return assign_list;
	}
	/**
	 * Writes each record into its row (descr as title, assign as objective, exp and money as text,
	 * difficulty image path) and records obj to id and obj to row. For example, a record with obj
	 * 12, id -1 and difficult 3 in row 2 shows temp/start3.png and stores 12→1 in id_obj and 12→2
	 * in id_index.
	 */
	public  void evaluate_(Data07Assign[] assign){
		 for(int i=0;i<assign.length;i++){
			Mes task[]=mes_list.get(i);
			task[0].setMes(assign[i].descr);
			task[1].setMes(assign[i].assign);
			task[2].setMes(""+assign[i].exp);
			task[3].setMes(""+assign[i].money);
			task_difficult[i].path("temp/start"+assign[i].difficult+".png");
			id_obj.put(assign[i].obj, (assign[i].id==-1?1:assign[i].id));
			id_index.put(assign[i].obj, i);//保存当前obj的位置
		}
	}
	@Override
	public void scene_pause(Context context) {
		super.scene_pause(context);
		_context = null;
	}

	/**
	 * Releases the textures loaded in scene_boot and passes each drawable and text array to
	 * remove.
	 */
	@Override
	public void scene_destroy() {
		// テクスチャの開放
		tm.deleteTexture("menu/bg.jpg");
		tm.deleteTexture("temp/jame.png");
		tm.deleteTexture("temp/afferward_back.png");
		tm.deleteTexture("temp/refesh.png");
		tm.deleteTexture("temp/black.png");
		tm.deleteTexture("temp/start1.png");
		tm.deleteTexture("temp/start2.png");
		tm.deleteTexture("temp/start3.png");
		tm.deleteTexture("temp/start4.png");
		tm.deleteTexture("temp/start5.png");
		tm.deleteTexture("temp/complete.png");
		tm.deleteTexture("guide/guide_bg.png");
		tm.deleteTexture("guide/guide_circle.png");
		tm.deleteTexture("guide/guide_dialog.png");
		tm.deleteTexture("guide/guide_jiantou.png");
		
		remove(guideBg);
		remove(guideCircle);
		remove(guideJiantou);
		remove(_back);
		remove(close);
		remove(offer_black);
		remove(refesh);
		remove(task1);
		remove(task2);
		remove(task3);
		remove(task4);
		remove(task5);
		remove(task1_Mes);
		remove(task2_Mes);
		remove(task3_Mes);
		remove(task4_Mes);
		remove(task5_Mes);
		remove(exp_money_Mes);
		remove(task_difficult);
		remove(complete);
	}

	/**
	 * Each frame handles the guide tap, then a pending reroll, then text updates and button taps,
	 * so the rows are updated after any new text is set.
	 */
	@Override
	public void scene_update(FunctionalView fv, RenderHelper rh, long total_runtime) {		
		 // guideCircle is created in scene_boot only under this same condition, so the two checks
		 // must stay alike; setting _guideID to 14 ends this branch for later frames.
		 if(Global._isGuide&&playerData._guideID==12){
			 guideCircle.update(total_runtime, _touch, _tx, _ty);
				if (guideCircle.chkTap()) {
					guideCircle.resetTap();
					Sound.instance().play(R.raw.button_start, false);
					_changeScene = new Scene02Menu();
					playerData._guideID=14;
				}
		}
		//购买更新存储任务
				if(buyfalg){
					                        id_index.clear();
											id_obj.clear();
											  playerData.isComplete=new boolean[5];
					                        playerData.assign=new int[5];
				                            assign=get_five_date(getRandom());//更新存储数据
											evaluate_(assign);//赋值
											playerData.mony++;
							    			UMGameAgent.pay(2.0, "xuan_shang",1,0.0,5);
							    			UMGameAgent.onEvent(_context, "affer_award");
											//让编辑显示不完成
											complete[0].path("");
											complete[1].path("");
											complete[2].path("");
											complete[3].path("");
											complete[4].path("");
											// Resetting the flag makes each setting of buyfalg
											// cause exactly one reroll.
											buyfalg=false;
									}
		task1_Mes[0].update(total_runtime);
		task1_Mes[1].update(total_runtime);
		task1_Mes[2].update(total_runtime);
		task1_Mes[3].update(total_runtime);
		task2_Mes[0].update(total_runtime);
		task2_Mes[1].update(total_runtime);
		task2_Mes[2].update(total_runtime);
		task2_Mes[3].update(total_runtime);
		task3_Mes[0].update(total_runtime);
		task3_Mes[1].update(total_runtime);
		task3_Mes[2].update(total_runtime);
		task3_Mes[3].update(total_runtime);
		task4_Mes[0].update(total_runtime);
		task4_Mes[1].update(total_runtime);
		task4_Mes[2].update(total_runtime);
		task4_Mes[3].update(total_runtime);
		   task5_Mes[0].update(total_runtime);
		   task5_Mes[1].update(total_runtime);
		   task5_Mes[2].update(total_runtime);
		   task5_Mes[3].update(total_runtime);
		        // Both buttons are updated with this frame's touch state before their taps are
		        // checked.
		        close.update(total_runtime, _touch, _tx,_ty);
				refesh.update(total_runtime, _touch, _tx,_ty);
				// Close plays the start sound and requests Scene02Menu through _changeScene.
				if(close.chkTap()){
					Sound.instance().play(R.raw.button_start, false);
					_changeScene = new Scene02Menu();
				}
			  // Refresh only starts affordActivity through the context saved in scene_resume; the
			  // board itself changes only when buyfalg is seen true.
			  if(refesh.chkTap()){
				  Sound.instance().play(R.raw.button_start, false);
				  Intent it = new Intent();
				    it.setClass(__Game.getContext(), affordActivity.class);
				    _context.startActivity(it);
					}
	}
}
