/*
 * Shows a ranking board of ten rows, each with rank, nickname and level, read from the RankList
 * table of the local "CJDZ" SQLite database. scene_boot builds ten three-slot Mes arrays at fixed
 * rows, adds them in order to recored_, and fills them with the first page. value_array reads up
 * to ten rows at a row offset and evaluation copies them into those slots. The left and right
 * buttons move the offset in steps of ten between 0 and 40. Each frame also refreshes the player's
 * own nickname and rank, and returns to the menu when the close button is tapped or the static
 * flags ask for it.
 */
package jp.brironor.scene;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.List;

import jp.brironor.net.DatabaseHelper;
import jp.brironor.parts.Mes;
import jp.brironor.script.Data11Order;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;

/*****
 * 
 * 排行榜入口到界面 
 * 
 * 
 *
 */
public class Scene17Order extends _BaseScene {
	
	/**
	 * Filled in scene_boot in row order; evaluation reads indexes 0 to 9, so all ten rows must be
	 * added before it is first called.
	 */
	public static  List<Mes[]> recored_ = null;
	/**
	 * While true, every frame sets _changeScene to the menu; this class only reads it.
	 */
	public static boolean turnMainScenen = false;
	/**
	 * Set to true again at each boot so a false value from an earlier visit does not send the
	 * player straight back to the menu.
	 */
	public static boolean netCanuse = true;
	
	private TextureManager tm = TextureManager.instance();
	private E2dCharcter _back = null;	
	private E2dButton close = null;
	
	private E2dCharcter _back1 = null;
	
	private E2dButton left = null;
	private E2dButton right =null;
	
	
	/**
	 * Rank marker images placed at the y of the first three rows (370, 420, 470).
	 */
	private E2dCharcter first=null;
	private E2dCharcter second=null;
	private E2dCharcter third=null;
	
	
	private Mes myname = null;
	private Mes myorder = null;
	
	private Mes[] recored1=null;
	private Mes[] recored2=null;
	private Mes[] recored3=null;
	private Mes[] recored4=null;
	private Mes[] recored5=null;
	private Mes[] recored6=null;
	private Mes[] recored7=null;
	private Mes[] recored8=null;
	private Mes[] recored9=null;
	private Mes[] recored10=null;
	

	private Context _context = null;
	private _PlayerData playerData = _PlayerData.instance();
	
	/***PAGE**/
	private int page = 0 ;

	/**
	 * Stops the other two music tracks and loops home_stage, as the other menu scenes do.
	 */
	@Override
	public void scene_boot(FunctionalView funcView,RenderHelper screen) {
		//play music 	
		Sound.instance().stop(R.raw.zukan );
		Sound.instance().stop(R.raw.shop );
		Sound.instance().play(R.raw.home_stage,true);
		
		/***加载背景**/
		/*****初始化数据**/
		
		this.tm.createTexture("menu/bg.jpg");
		this.tm.createTexture("temp/comeback.png");
		
		this.tm.createTexture("temp/order_back.png");
		
		this.tm.createTexture("temp/third.png");
		this.tm.createTexture("temp/second.png");
		this.tm.createTexture("temp/first.png");
		
		this.tm.createTexture("temp/left.png");
		this.tm.createTexture("temp/right.png");
		
 	
	
		_back = new E2dCharcter(screen, true);
		_back.path("menu/bg.jpg").x(0).y(0).w(BaseActivity.gameScreenW()).h(BaseActivity.gameScreenH());
		
		
		/***加载标题**/
		_back1 = new E2dCharcter(screen, true);
		_back1.path("temp/order_back.png").x(315).y(600).visible(true).center(true);		
		
	
		//first 
		first = new E2dCharcter(screen, true);
		first.path("temp/first.png").x(100).y(370).center(true);	
		second = new E2dCharcter(screen, true);
		second.path("temp/second.png").x(100).y(420).center(true);		
		third = new E2dCharcter(screen, true);
		third.path("temp/third.png").x(100).y(470).center(true);	
		
		
		// isfirst is tested before it is set to true below, so dialog 9 appears only when isfirst
		// was already true on entry.
		if( playerData.isfirst ) {				
			__Game.ShowDialog(9);
		}	
		
		//first  进入排名的个数
		UMGameAgent.onEvent(_context, "rank_ordercout");

		/*****初始化数据 让某他是true**/
		playerData.isfirst = true;
		// Clears the menu's enterorder flag once this scene has been entered.
		Scene02Menu.enterorder = false;

		Scene17Order.netCanuse = true;	

		
		/*****加载游戏昵称数据**/	
		myname =  new Mes( screen, 5, 0xffffffff, 25, Paint.Align.CENTER, 50); 
		// Own nickname and rank sit side by side at y 880, under the ten rows.
		myname.setPos(300, 880);
		if( playerData.nickname != "" ) {
			myname.setMes( playerData.nickname );
		}
		
		myorder  = new Mes( screen, 5, 0xffffffff, 30, Paint.Align.CENTER, 50 ); 
		myorder.setPos(520, 880);
		// Placeholder only; the first scene_update replaces it with playerData.rank.
		myorder.setMes("100");

		/**
		 * 加载游戏数据显示
		 * 
		 */
		
		recored_ = new ArrayList<Mes[]>();
		
		// Each row holds three slots: index 0 rank, 1 nickname, 2 level, the order evaluation
		// writes them in.
		recored1=new Mes[3];
		recored2=new Mes[3];
		recored3=new Mes[3];
		recored4=new Mes[3];
		recored5=new Mes[3];
		recored6=new Mes[3];
		recored7=new Mes[3];
		recored8=new Mes[3];
		recored9=new Mes[3];
		recored10=new Mes[3];

		
		// All thirty slots share one style: font parameter 25, white, centered.
		for(int I= 0;I<3;I++){
			recored1[I] =  new Mes( screen, 5, 0xffffffff, 25, Paint.Align.CENTER, 50); 
			recored2[I] =  new Mes( screen, 5, 0xffffffff, 25, Paint.Align.CENTER, 50);
			recored3[I] =  new Mes( screen, 5, 0xffffffff, 25, Paint.Align.CENTER, 50);
			recored4[I] =  new Mes( screen, 5, 0xffffffff, 25, Paint.Align.CENTER, 50);
			recored5[I] =  new Mes( screen, 5, 0xffffffff, 25, Paint.Align.CENTER, 50);
			recored6[I] =  new Mes( screen, 5, 0xffffffff, 25, Paint.Align.CENTER, 50);
			recored7[I] =  new Mes( screen, 5, 0xffffffff, 25, Paint.Align.CENTER, 50);
			recored8[I] =  new Mes( screen, 5, 0xffffffff, 25, Paint.Align.CENTER, 50);
			recored9[I] =  new Mes( screen, 5, 0xffffffff, 25, Paint.Align.CENTER, 50);
			recored10[I] =  new Mes( screen, 5, 0xffffffff, 25, Paint.Align.CENTER, 50);
			
		}
		
		// Rows are 50 px apart, from y 370 for row 1 to 820 for row 10, in columns at x 95, 300
		// and 520; the text set here is replaced when evaluation runs at the end of boot.
		recored1[0].setPos( 95, 370);
		recored1[0].setMes("1");
		
		recored1[1].setPos(  300, 370);
		recored1[1].setMes("辟魔骑士");
		
		recored1[2].setPos( 520, 370);
		recored1[2].setMes("1000");
		
		recored_.add(recored1);

		//2.
		recored2[0].setPos( 95, 420 );
		recored2[0].setMes("2");
		
		recored2[1].setPos( 300, 420 );
		recored2[1].setMes("辟魔骑士");
		
		recored2[2].setPos( 520, 420 );
		recored2[2].setMes("1000");
		recored_.add(recored2);

		//3
		recored3[0].setPos( 95, 470);
		recored3[0].setMes("3");
		
		recored3[1].setPos( 300, 470 );
		recored3[1].setMes("辟魔骑士");
		
		recored3[2].setPos( 520, 470);
		recored3[2].setMes("1000");
		recored_.add(recored3);
		
		//4
		recored4[0].setPos( 95, 520 );
		recored4[0].setMes("4");
		
		recored4[1].setPos( 300, 520 );
		recored4[1].setMes("辟魔骑士");
		
		recored4[2].setPos( 520, 520);
		recored4[2].setMes("1000");
		recored_.add(recored4);
		
		//5
		recored5[0].setPos( 95, 570 );
		recored5[0].setMes("5");
		
		recored5[1].setPos( 300, 570 );
		recored5[1].setMes("辟魔骑士");
		
		recored5[2].setPos( 520, 570);
		recored5[2].setMes("1000");
		recored_.add(recored5);

		//6
		recored6[0].setPos( 95, 620 );
		recored6[0].setMes("6");
		
		recored6[1].setPos( 300, 620 );
		recored6[1].setMes("辟魔骑士");
		
		recored6[2].setPos( 520, 620);
		recored6[2].setMes("1000");
		recored_.add(recored6);
		
		//7
		recored7[0].setPos( 95, 670 );
		recored7[0].setMes("7");
		
		recored7[1].setPos( 300, 670 );
		recored7[1].setMes("辟魔骑士");
		
		recored7[2].setPos( 520, 670);
		recored7[2].setMes("1000");
		recored_.add(recored7);
		
		//8
		recored8[0].setPos( 95, 720 );
		recored8[0].setMes("8");
		
		recored8[1].setPos( 300, 720 );
		recored8[1].setMes("辟魔骑士");
		
		recored8[2].setPos( 520, 720);
		recored8[2].setMes("1000");		
		recored_.add(recored8);
		
		//9
		recored9[0].setPos( 95, 770);
		recored9[0].setMes("9");
		
		recored9[1].setPos( 300, 770 );
		recored9[1].setMes("辟魔骑士");
		
		recored9[2].setPos( 520, 770);
		recored9[2].setMes("1000");
		recored_.add(recored9);
		
		
		//10
		recored10[0].setPos( 95, 820 );
		recored10[0].setMes("10");
		
		recored10[1].setPos( 300, 820 );
		recored10[1].setMes("辟魔骑士");
		
		recored10[2].setPos( 520, 820);
		recored10[2].setMes("1000");
		recored_.add(recored10);

		/*****加载按钮数据**/
		close = new E2dButton(screen, "temp/comeback.png", true, 580, 35 , 10, 1.0f);
		
		left = new E2dButton(screen, "temp/left.png", true, 220, 925, 10, 1.0f); 
		// Boot then loads offset 0 with __Game.getContext(), because _context is only set later in
		// scene_resume.
		right = new E2dButton(screen,"temp/right.png", true, 420, 925, 10, 1.0f);

		/*****起始1-10数据**/
		evaluation( value_array(__Game.getContext(),page) );
	}
	
	/**
	 * Deletes the eight textures created in scene_boot and removes every button, sprite and text
	 * slot, the ten row arrays included.
	 */
	@Override
	public void scene_destroy() {
		
		this.tm.deleteTexture("menu/bg.jpg");
		this.tm.deleteTexture("temp/comeback.png");
	
		this.tm.deleteTexture("temp/order_back.png");
		
		this.tm.deleteTexture("temp/third.png");
		this.tm.deleteTexture("temp/second.png");
		this.tm.deleteTexture("temp/first.png");
		
		this.tm.deleteTexture("temp/left.png");
		this.tm.deleteTexture("temp/right.png");
		
		
		remove(_back); 
		remove(_back1);
		remove(close);
		remove(left);
		remove(right);
		remove(first);
		remove(second);
		remove(third);
		remove(myname);
		remove(myorder);
		
		remove(recored1);
		remove(recored2);
		remove(recored3);
		remove(recored4);
		remove(recored5);
		remove(recored6);
		remove(recored7);
		remove(recored8);
		remove(recored9);
		remove(recored10);		
	}

	/**
	 * _context is stored only when the context is a __Game; otherwise it keeps its earlier value,
	 * which is null before the first resume or after a pause.
	 */
	@Override
	public void scene_resume(Context context)
	{
		//获得调度
		if (context instanceof __Game) {
			_context = context;
		}
		super.scene_resume(context);
	}
	
	@Override
	public void scene_pause(Context context)
	{
		_context = null;	
		super.scene_pause(context);
	}
	
	/****获得1-10数据**/
	private List<Data11Order> value_array(Context _context, int index) {
		
		// A new DatabaseHelper on "CJDZ" version 2 is opened on each call and closed before
		// returning, so every page turn reads the table again.
		List<Data11Order> arr_List = new ArrayList<Data11Order>();
		DatabaseHelper dbhelper = new DatabaseHelper(_context, "CJDZ", null ,2);
		SQLiteDatabase db  = dbhelper.getReadableDatabase();
		// The offset is the number of rows skipped; for example index 20 returns the 21st to 30th
		// rows in query order.
		String sql_rank = "select rank,nickName,lev from RankList limit 10 offset ?";
		Cursor cursor = db.rawQuery(sql_rank, new String[]{String.valueOf(index)});
		
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst(); 
		while(!cursor.isAfterLast()){
			Data11Order order = new Data11Order();
			// Columns are found by name, so the SELECT column order does not matter here.
			order.rank = cursor.getInt(cursor.getColumnIndex("rank"));		
			order.nickname = cursor.getString(cursor.getColumnIndex("nickName")); 
			order.lev = cursor.getInt(cursor.getColumnIndex("lev"));			
			arr_List.add(order);
			cursor.moveToNext();
		}		
		// Cursor and database are closed only after every row has been copied into Data11Order
		// objects.
		cursor.close();
		db.close();
		return arr_List;		
	}
	
	/***转换数据**/	
	public void evaluation(List<Data11Order> arr_list ){
		
		// A shorter list, such as a small table or the last page, leaves the remaining rows blank.
		for(int I=0; I<10;I++) {
			Mes[] order_eval = recored_.get(I);
			Data11Order order = I < arr_list.size() ? arr_list.get(I) : null;
			// Values become text by string concatenation, so a null nickname shows as the word
			// "null" rather than a blank.
			order_eval[0].setMes(null == order ? "" : ""+order.rank);
			order_eval[1].setMes(null == order ? "" : ""+order.nickname);
			order_eval[2].setMes(null == order ? "" : ""+order.lev);
		}
	}
	
	/***检测网络 判断网状是否畅通，能联网**/
	public boolean detectNet( Context act ){		
		// Returns true only when a ConnectivityManager is found and its active network exists and
		// reports isAvailable(); otherwise false.
		boolean flage = false;
		
		ConnectivityManager connect = (ConnectivityManager) act.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);	
		if( null != connect ){
			NetworkInfo info = connect.getActiveNetworkInfo();
			if( null != info && info.isAvailable() ) {
				flage = true;	
			}
		}
		return flage;
	}
	
		
	/**
	 * Button updates run first so the chkTap checks below see this frame's touch.
	 */
	@Override
	public void scene_update(FunctionalView funcView,RenderHelper rh,final long scene_total_runtime)
	{	
		//update the buttons
		close.update(scene_total_runtime, _touch, _tx, _ty);
		left.update(scene_total_runtime, _touch, _tx, _ty);
		right.update(scene_total_runtime,_touch,_tx,_ty);
		
		//myname
		myname.update(scene_total_runtime);
		myorder.update(scene_total_runtime);
		
		/*******数值初始化**/
		if(playerData.nickname!=" ") {
			myname.setMes( playerData.nickname );
		}

		myorder.setMes(""+playerData.rank);	
		
		/*****更新数据撒呢**/
		for(int I = 0;I<3;I++){
			
			recored1[I].update(scene_total_runtime);
			recored2[I].update(scene_total_runtime);
			recored3[I].update(scene_total_runtime);
			recored4[I].update(scene_total_runtime);
			recored5[I].update(scene_total_runtime);
			recored6[I].update(scene_total_runtime);
			recored7[I].update(scene_total_runtime);
			recored8[I].update(scene_total_runtime);
			recored9[I].update(scene_total_runtime);
			recored10[I].update(scene_total_runtime);
		}
		// Returns to the menu with the start-button sound.
		if( close.chkTap() ){
			/*****关闭 然后去首页*/	
			Sound.instance().play(R.raw.button_start, false);
			_changeScene = new Scene02Menu();			
		} 

		
		if( Scene17Order.turnMainScenen ) {
			_changeScene = new Scene02Menu();
		}
		
		//从开始菜单过来 如果没网就跳到主菜单列表
		if( !Scene17Order.netCanuse ){
			_changeScene = new Scene02Menu();
		}
		
		//翻页
		if( left.chkTap() ){
			// Moves back one page of ten rows; from offset 0 it stays at 0 and reloads the same
			// page.
			page -= 10; 
			if( page < 0 ){
				page = 0;
			}
			// The query uses _context, the one stored by scene_resume.
			evaluation( value_array(_context, page) );
			
		}
		
		if( right.chkTap() ){
			page += 10;
			// Caps the offset at 40, so the furthest page reads rows 41 to 50; a table shorter
			// than the offset leaves the rows blank.
			if( page > 40 ){
				page = 40;
			}

			evaluation( value_array(_context, page));
		}

		}

}
