/*
 * Runs the item shop screen. scene_boot starts the shop music, loads textures and builds one list
 * row of widgets for each entry in Global._itemScript, plus a guide overlay when the guide is at
 * step 15. Each frame, scene_update applies drag scrolling, moves the rows, and refreshes held
 * counts and money. It also sends taps on buy buttons, or on the guide circle, to openBuyDialog.
 * openBuyDialog checks the price and posts a confirm AlertDialog whose buttons take the money and
 * add the item. _context is set by scene_resume and cleared by scene_pause, and openBuyDialog
 * depends on it.
 */
package jp.brironor.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.widget.Toast;

import com.selnovo.monsterpinball.Global;
import com.selnovo.monsterpinball.Sound;
import com.selnovo.monsterpinball._PlayerData;
import com.obvelia.monsterpinball.R;
import com.umeng.analytics.game.UMGameAgent;

import jp.brironor.parts.Mes;
import jp.brironor.script.Data00Basic;
import jp.brironor.script.Data03Item;
import jp.brironor.script.ScriptItem;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.Entry.GameDisplay;
import jp.belranex.LIB.CORE.FunctionalView;
import jp.belranex.TEXTURE.E2dButton;
import jp.belranex.TEXTURE.E2dCharcter;
import jp.belranex.TEXTURE.RenderHelper;
import jp.belranex.TEXTURE.TextureManager;
import jp.belranex.TEXTURE.TexturePackageLoader;

public class Scene03Shop extends _BaseScene {


	private Context _context = null;



	private E2dCharcter _back = null;// 背景
	private E2dCharcter _logo  = null;// ロゴ

	private E2dButton _button = null;// 戻るボタン

	private E2dCharcter _backparts[] = null;// 背景パーツ
	private E2dCharcter _icon[] = null;// アイコン
	private E2dButton _buybutton[] = null;// 購入ボタン
	private E2dCharcter _shozi[] = null;// 所持背景

	private Mes _shozi_num[] = null;

	private Mes _name[] = null;// アイテム名
	private Mes _info[] = null;// 情報
	private Mes _value[] = null;// 値段

	private Mes _selif = null;
	private Mes _havemoney = null;


	/**
	 * Y where the current touch began; scene_update measures total drag distance from it.
	 */
	private float _deftap = 0;

	/**
	 * Stays true while the current touch has moved less than 50 px from _deftap, and gates
	 * buy-button taps.
	 */
	private boolean _canbutton = false;

	/**
	 * Zero means no touch is in progress; it is reset to zero every frame without a touch.
	 */
	private float _tappos  = 0;// 前回のタップ位置
	private float _scroll  = 0;// スクロール座標
	private float _scrollv = 0;// スクロール加速度

	/**
	 * True from dialog creation until either dialog button is pressed, and it stops the back
	 * button from changing scene.
	 */
	private boolean _openDialog = false;

	private TexturePackageLoader _pack_item = null;

	private E2dButton guideCircle = null;
	private E2dCharcter guideBg = null;
	private E2dCharcter guideDialog = null;
	private E2dCharcter guideJiantou = null;
	private Mes guideText = null;

	private TextureManager tm;
	{
		// Instance initializer that takes the shared texture manager before any scene method runs.
		tm = TextureManager.instance();
	}

	private final _PlayerData P = _PlayerData.instance();

	// 購入ダイアログ
	public void openBuyDialog(final Context context,final int arrayindex){
		// Stays -1 when the script entry is not a Data03Item, which makes the method return
		// without a dialog.
		int itemid  = -1;// アイテムＩＤ
		String name = "";// アイテム名
		int    price = 0;// 価格

		// スクリプト取得
		ScriptItem scriptItem = Global._itemScript;
		Data00Basic basic = scriptItem.getScriptData(arrayindex);
		if (basic instanceof Data03Item){
			// データ取得
			Data03Item item = (Data03Item)basic;

			// アイテムＩＤ
			itemid = item.number;

			// アイテム名
			name = item.name;

			// 価格
			price = item.price;
		}

		// アイテムデータチェック
		if (-1 == itemid){
			return;
		}

		if (P._money < price){
			// The toast and the dialog are posted to the context's main looper, so they run on the
			// UI thread whichever thread calls this.
			Handler ha = new Handler(context.getMainLooper());
			ha.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "金币不足！", Toast.LENGTH_LONG).show();
				}
			});
			return ;
		}
		// ダイアログを生成
		_openDialog = true;
		final String mes = "确定使用"+price+"购买"+name+"?";

		// Final copies of price and itemid, because both locals are reassigned above and the
		// anonymous listeners need effectively final values.
		final int PRICE = price;
		final int ITEMID = itemid;

		// ダイアログ開く

		Handler ha = new Handler(context.getMainLooper());
		ha.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context); //第一引数はアクティビティのインスタンス
				builder.setTitle(null);
				// Not cancelable, so the dialog closes only through the two buttons, and each of
				// them clears _openDialog.
				builder.setCancelable(false);
				builder.setMessage(mes);
				builder.setPositiveButton("购买", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// ボタン押された時の処理
						_openDialog = false;


						P._money -= PRICE;
						// Money was only checked when the dialog opened, so it is clamped here.
						// Example: 100 money and price 100 leave 0, never a negative value.
						if (P._money<=0){
							P._money = 0;
						}

						// The analytics event depends on the row index, not the item ID; rows past
						// 8 record no event.
						switch (arrayindex) {
							case 0:
								UMGameAgent.buy("cao_yao", 1, PRICE);
								break;
							case 1:
								UMGameAgent.buy("pai_gu_meat", 1, PRICE);
								break;
							case 2:
								UMGameAgent.buy("bao_shi_meat", 1, PRICE);
								break;
							case 3:
								UMGameAgent.buy("tie_dun", 1, PRICE);
								break;
							case 4:
								UMGameAgent.buy("yumao_xue", 1, PRICE);
								break;
							case 5:
								UMGameAgent.buy("qiang_ren_yao", 1, PRICE);
								break;
							case 6:
								UMGameAgent.buy("mimi_zhi_huan", 1, PRICE);
								break;
							case 7:
								UMGameAgent.buy("tim_sky_book", 1, PRICE);
								break;
							case 8:
								UMGameAgent.buy("feng_yin_book", 1, PRICE);
								break;
							default:
								break;
						}

						Toast.makeText(context, "购买了！", Toast.LENGTH_LONG).show();

						// 購入
						P._item_have[ITEMID] ++;

						Sound.instance().play(R.raw.buy, false);


						// While lotterflage is set, closing the dialog moves the guide circle onto
						// the back button and shows the arrow 160 px above it, rotated back to 0.
						if (_PlayerData.instance().lotterflage) {
							guideCircle.baseX(_button.x());
							guideCircle.baseY(_button.y());
							guideJiantou.x(guideCircle.x()).y(guideCircle.y() - 160);
							guideJiantou.rotate(0);
							guideBg.visible(true);
							guideCircle.visible(true);
							guideJiantou.visible(true);
						}
					}
				});
				builder.setNegativeButton("放弃",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// ボタン押された時の処理
						dialog.cancel();

						// Clearing the flag lets the back button change scene again.
						_openDialog = false;

						Sound.instance().play(R.raw.button, false);

						if (_PlayerData.instance().lotterflage) {
							guideCircle.baseX(_button.x());
							guideCircle.baseY(_button.y());
							guideJiantou.x(guideCircle.x()).y(guideCircle.y() - 160);
							guideJiantou.rotate(0);
							guideBg.visible(true);
							guideCircle.visible(true);
							guideJiantou.visible(true);
						}
					}
				});
				builder.show();
			}

		});

	}

	/*
	 * ****************************************************
	 * Public Method
	 * ****************************************************
	 */
	/***
	 * 生成された時リソースを作成する
	 *
	 * @param screen
	 */
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {

		Sound.instance().stop(R.raw.zukan);
		Sound.instance().stop(R.raw.home_stage);
		// Other background tracks are stopped first, then the shop track loops.
		Sound.instance().play(R.raw.shop, true);

		tm.createTexture("guide/guide_bg.png");
		tm.createTexture("guide/guide_circle.png");
		tm.createTexture("guide/guide_dialog.png");
		tm.createTexture("guide/guide_jiantou.png");


		//アイテムパッケージ
		if (null == _pack_item){ _pack_item = new TexturePackageLoader("tex_item.csv"); }



		// 背景 ******************************************************************************
		// テクスチャ作成
		tm.createTexture("shop/egg_bg.png");
		// タイトルロゴ
		tm.createTexture("shop/header_shop.png");

		tm.createTexture("shop/bg_list.png");

		// 所持数背景
		tm.createTexture("shop/shozisu.png");

		// 背景
		_back = new E2dCharcter(screen,true)
					.zorder(9999)
					.path("shop/egg_bg.png")
					.x( 00).y(  0)
					.w(BaseActivity.gameScreenW())
					.h(BaseActivity.gameScreenH());

		// ロゴ
		_logo = new E2dCharcter(screen,true)
					.zorder(1000)
					.path("shop/header_shop.png")
					.x(0).y(0);

		//戻るボタン ***********************************************
		_button = new E2dButton(screen,"btn_modoru.png" ,true,320,815,10,1.f);

		// セリフ *******************************************************
		_selif = new Mes(screen, 5, 0xff000000, 30, Paint.Align.LEFT, 14);
		_selif.setPos(180, 105);
		// ランダム表示
		String str = "";
		// Math.random() is in [0,1), so the cast gives 0 to 5 and every case sets a line.
		int rand = (int)(Math.random() * 6);// 0 から　5　まで
		switch ( rand ) {
		case 0:
			str = "在战斗中使用厉害的奖品有助于提升能力。"; break;
		case 1:
			str = "很强的奖品已经变贵了。"; break;
		case 2:
			str = "遇到强敌时，请使用奖品。";break;
		case 3:
			str = "使用奖品的方法，决定你的胜负。";break;
		case 4:
			str = "购买一些奖品，储藏起来吧。";break;
		case 5:
			str = "小伙！ 赏你10个金币，记得感恩哦!";break;
		default:
			break;
		}
		_selif.setMes(str);

		// 保有資金 *****************************************************
		_havemoney = new Mes(screen, 5, 0xffffffff, 30, Paint.Align.RIGHT, 15);
		_havemoney.setPos(630-20,45);

		ScriptItem SI = Global._itemScript;
		// Every per-row array is sized to the script entry count, so row i matches script entry i.
		int ITEMNUM = SI.getScriptCnt();

		// 部品格納
		_backparts	= new E2dCharcter[ITEMNUM];
		_icon       = new E2dCharcter[ITEMNUM];
		_buybutton	= new E2dButton[ITEMNUM];
		_shozi      = new E2dCharcter[ITEMNUM];
		_shozi_num  = new Mes[ITEMNUM];
		_name       = new Mes[ITEMNUM];
		_info       = new Mes[ITEMNUM];
		_value      = new Mes[ITEMNUM];


		for(int i = 0; ITEMNUM > i ;++ i){
			// Rows are 214 px apart from y 180. Example: row 2 starts at 180 + 428 = 608.
			int y = 180 + i *  214;

			Data00Basic basic = SI.getScriptData(i);
			if (basic instanceof Data03Item){
				Data03Item item = (Data03Item)basic;

				String itemPath = "item" + item.number + ".png";

				_backparts[i] = new E2dCharcter(screen,true);
				_buybutton[i] = new E2dButton(screen,"btn_buy.png" ,true,0,0,2500,1.f);
				_icon[i] = new E2dCharcter(screen,true);
				_shozi[i] = new E2dCharcter(screen,true);
				_shozi_num[i] = new Mes(screen, 1500, 0xffffffff, 40, Paint.Align.RIGHT, 50);
				_name[i] = new Mes(screen, 2000, 0xff000000, 33, Paint.Align.LEFT, 50);
				_info[i] = new Mes(screen, 2000, 0xff000000, 25, Paint.Align.LEFT, 9);
				_value[i] = new Mes(screen, 2000, 0xffffffff, 33, Paint.Align.RIGHT, 50);

				// 背景
				_backparts[i].path("shop/bg_list.png")
                .x( 0).y( y).zorder(4000);
				// アイコン
				_icon[i].path(itemPath)
						.x(  0).y(y ).zorder(3000);
				// 所持
				_shozi[i].path("shop/shozisu.png")
						.x(0).y(y).zorder(2000);
				// 所持数
				_shozi_num[i].setMes("0");
				// アイテム名
				_name[i].setMes(item.name);
				// 情報
				_info[i].setMes(item.info);
				// 価格
				_value[i].setMes(item.price + " 金币");
			}
		}

		if (Global._isGuide) {
			if(P._guideID == 15) {
				guideBg = new E2dCharcter(screen, true);
				guideBg.path("guide/guide_bg.png")
						.x(0)
						.y(0)
						.zorder(1);
				// Stretches the guide background from an 480x825 image to the game screen size.
				guideBg.scalex(BaseActivity.gameScreenW() / 480.0f);
				guideBg.scaley(BaseActivity.gameScreenH() / 825.0f);
				// 530,320 is where the first row's buy button sits at zero scroll (baseX 530, 180
				// + 140), so the circle covers it.
				guideCircle = new E2dButton(screen, "guide/guide_circle.png", true, 530, 320, 1, 1.f);
				guideDialog = new E2dCharcter(screen, true);
				guideDialog.path("guide/guide_dialog.png")
						.x(guideCircle.x() - 150).y(guideCircle.y() + 300)
						.center(true)
						.zorder(1);
				guideJiantou = new E2dCharcter(screen, true);
				guideJiantou.path("guide/guide_jiantou.png")
						.x(guideCircle.x()).y(guideCircle.y() + 160)
						.center(true)
						.zorder(1);
				// The arrow sits 160 px below the circle and is turned 180 degrees; the dialog
				// handlers later move it above the back button and set rotation 0.
				guideJiantou.rotate(180);
				guideText = new Mes(screen, 1, 0xffffffff, 25, Paint.Align.LEFT, 12);
				guideText.setMes("药草可以再战斗中发挥巨大作用。");
				guideText.setPos(guideDialog.x() - 60, guideDialog.y());
			}
		}
	}

	/**
	 * 破棄するとき、リソースを解放する
	 */
	public void scene_destroy(){


		// ショップで使用したテクスチャを破棄
		tm.deleteTexture("shop/egg_bg.png");
		// These calls match the textures created in scene_boot, which are freed when the scene
		// ends.
		tm.deleteTexture("shop/header_shop.png");
		tm.deleteTexture("shop/bg_list.png");

		tm.deleteTexture("shop/shozisu.png");
		tm.deleteTexture("guide/guide_bg.png");
		tm.deleteTexture("guide/guide_circle.png");
		tm.deleteTexture("guide/guide_dialog.png");
		tm.deleteTexture("guide/guide_jiantou.png");

		_context = null;

		// The item package and every widget, including the guide parts, are released through the
		// base-class remove.
		remove(_pack_item);

		remove(_back );
		remove(_logo );

		remove(_button);

		remove(_selif);

		remove(_havemoney);

		remove(_backparts);
		remove(_icon);
		remove(_buybutton);
		remove(_name);
		remove(_info);
		remove(_value);
		remove(_shozi);

		remove(_shozi_num);

		remove(guideBg);
		remove(guideCircle);
		remove(guideDialog);
		remove(guideText);
		remove(guideJiantou);

	}

	/**
	 * 再開されたことの通知
	 *
	 * @param context
	 */
	public void scene_resume(Context context) {
		// コンテキスト設定
		_context = context;
		// openBuyDialog needs this context for its Handler, Toast and AlertDialog.
		super.scene_resume(context);
	}

	/**
	 * 一時停止されたことの通知
	 *
	 */
	public void scene_pause(Context context) {
		// After the base pause, the context is dropped so the scene keeps no Activity reference
		// while paused.
		super.scene_pause(context);
		// 以後変更しない
		_context = null;
	}

	/**
	 * 更新処理
	 *
	 * @param screen
	 */
	@Override
	public void scene_update(final FunctionalView funcView,final RenderHelper screen,long scene_total_runtime) {

		// ガイド
		// During guide steps 15 and 16 only the guide circle is handled and the back button is
		// not checked. Step 15 opens the dialog for row 0 and moves to 16. Step 16 returns to
		// the menu and sets step 18.
		if (Global._isGuide && (P._guideID == 15 || P._guideID == 16)) {
			guideText.update(scene_total_runtime);
			guideCircle.update(scene_total_runtime, _touch, _tx, _ty);
			if (guideCircle.chkTap()) {
				guideCircle.resetTap();
				if(P._guideID == 15) {
					guideBg.visible(false);
					guideCircle.visible(false);
					guideDialog.visible(false);
					guideJiantou.visible(false);
					guideText.setMes("");
					// This path opens the dialog for row 0 directly, without a buy-button tap.
					openBuyDialog(_context, 0);
					P._guideID = 16;
				} else if(P._guideID == 16){
					_changeScene = new Scene02Menu();
					_PlayerData.instance().lotterflage = false;
					P._guideID = 18;
				}

			}
		} else {
			// The tap is reset even while a dialog is open, so it cannot fire later.
			if (_button.chkTap()) {
				_button.resetTap();
				if(!_openDialog) {
					Sound.instance().play(R.raw.button_start, false);
					_changeScene = new Scene02Menu();
				}
			}
		}

		// スクロール処理
		if (0 != _touch){
			// 動き
			if (0. == _tappos){
				// First frame of a touch records the start and the last position and enables
				// buttons.
				_deftap = _ty;
				_tappos = _ty;
				_canbutton = true;
			}

			// ボタン操作可能か
			if (_canbutton){
				float vlen = _ty - _deftap;// 移動距離
				// Example: start 300, now 340 gives vlen 40, still true; at 360 it turns false and
				// stays false for the rest of the touch, because it is only re-checked while true.
				_canbutton = (-50 < vlen) && (vlen < +50);
			}

			// 加速度を計算
			float vY = (_ty - _tappos) * GameDisplay.instance().rg();
			_scrollv += vY;
			_scrollv *= 0.5f;// スピード緩和

			// 位置を計算
			_scroll += _scrollv;
			_tappos = _ty;

			// 制御
			if ( _scroll < -1350 ){// 下端にあてたら
				// Scroll is kept between -1350 and 0.
				_scroll = -1350;
			}
			if (_scroll > 0){// 上端にあたったら
				_scroll = 0;
			}
		}
		else{
			// 加速度をなめらかにする（リセットする）
			_tappos = 0;
		}

		// 位置設定
		ScriptItem SI = Global._itemScript;
		for(int i = 0; _backparts.length > i ;++ i){
			// Row base Y with scroll applied. Example: row 1 at scroll -100 gives 180 + 214 - 100
			// = 294.
			int y = 180 + i *  214 + (int)_scroll;

			Data00Basic basic = SI.getScriptData(i);
			if (basic instanceof Data03Item){
				Data03Item item = (Data03Item)basic;
				_PlayerData P = _PlayerData.instance();
				int itemId = item.number;

				// Counts are read from _item_have every frame, so a purchase shows on the next
				// update.
				int haveCount = P._item_have[itemId];

				_shozi_num[i].setMes("" + haveCount);
			}

			// 背景
			_backparts[i].x(  0).y( y);
			// アイコン
			_icon[i].x(  0).y( y+15);
			// 所持背景
			_shozi[i].x(  0).y( y+135);
			// 購入ボタン
			_buybutton[i].baseX(530);
			// All other parts of the row are placed at fixed offsets from y.
			_buybutton[i].baseY(y+140);
			//所持数
			_shozi_num[i].setPos(127,y+182);

			// アイテム名
			_name[i].setPos(200, y+30);
			// 情報
			_info[i].setPos(200, y+80);
			// 値段
			_value[i].setPos(610, y+45);
		}

		// 更新
		for(int i = 0; _backparts.length > i ;++ i){
			_shozi_num[i].update(scene_total_runtime);

			_name[i].update(scene_total_runtime);
			_info[i].update(scene_total_runtime);
			_value[i].update(scene_total_runtime);
		}

		for(int i = 0; _buybutton.length > i ;++ i){
			E2dButton B = _buybutton[i];

			B.update(scene_total_runtime,_touch,_tx,_ty);
			// While lotterflage is set, buttons still update, but their taps are neither handled
			// nor reset.
			if(!_PlayerData.instance().lotterflage) {
				// スクロールせずにリスト表示範囲内でタップされたか
				if (_canbutton && (180 <= _ty) && (_ty <= 750)) {
					// タッチして来たら
					if (B.chkTap()) {
						B.resetTap();
						Sound.instance().play(R.raw.button_start, false);
						// 購入
						openBuyDialog(_context, i);
						// At most one dialog opens per frame; the remaining buttons skip update
						// this frame.
						break;
					}
				} else {
					B.resetTap();
				}
			}

		}


		// 更新
		_selif.update(scene_total_runtime);
		_havemoney.update(scene_total_runtime);

		// 戻るボタン更新
		_button.update(scene_total_runtime,_touch,_tx,_ty);

		// 金額
		_PlayerData P = _PlayerData.instance();
		// The money text is rebuilt every frame, so deductions from the dialog appear right away.
		_havemoney.setMes(P._money + " 金币");
	}
}
