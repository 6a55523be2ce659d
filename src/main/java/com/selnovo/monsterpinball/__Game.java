/*
 * Hosts the pinball game as a single activity and serves as a static hub through which other code
 * reaches the UI, payments and analytics. onCreate initialises player data, sound, payment,
 * analytics, push and sharing libraries, then installs a GameSystem that starts at the splash
 * scene. Most static helpers read the shared game field and post their work with runOnUiThread, so
 * they can be called from non-UI threads but only after onCreate has set that field. Integer item
 * codes drive which payment, dialog or toast is shown. The pause and resume callbacks save and
 * reload player data and pause and resume sound and the game system.
 */
package com.selnovo.monsterpinball;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.chinaMobile.MobileAgent;
import com.game.activity.MenuActivity;
import com.game.activity.lotterActivity;
import com.obvelia.monsterpinball.R;
import com.obvelia.pay.TpadPay;
import com.obvelia.pay.log.ConnectNetMessage;
import com.obvelia.pay.log.IPayListener;
import com.obvelia.pay.log.PayBean;
import com.obvelia.pay.log.PushRelaxUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import jp.brironor.battle.BattleBackground;
import jp.brironor.dialog.LoadDialog;
import jp.brironor.dialog.MenuSceneLoad;
import jp.brironor.dialog.Ordertip_dialog;
import jp.brironor.dialog.Register_dialog;
import jp.brironor.dialog.SceneSameBodyDialog;
import jp.brironor.dialog.SceneShieldDialog;
import jp.brironor.dialog.lotterSceneLoad;
import jp.brironor.notifi.NofiService;
import jp.brironor.scene.Scene00Splash;
import jp.brironor.scene.Scene12Lotter;
import jp.brironor.scene.Scene13Sign;
import jp.brironor.scene.Scene19Luck;
import jp.brironor.scene.Scene20Re_activities;
import jp.belranex.Entry.BaseActivity;
import jp.belranex.Entry.GameDisplay;
import jp.belranex.Entry.GameSystem;
import jp.belranex.TEXTURE.TextureManager;

public class __Game extends BaseActivity implements IPayListener {

	/**
	 * Shared activity reference read by every static helper; onCreate assigns it the running
	 * activity, so those helpers must not run before that.
	 */
	public static __Game game = null;
	private GameSystem _system = null;

	public static Context getContext() {
		return __Game.getInstance();
	}

	/**
	 * Returns game, creating an instance under a class lock only if none is set yet; the second
	 * null test stops two threads that both saw null from each building one.
	 */
	public static __Game getInstance() {
		if (game == null) {
			synchronized (__Game.class) {
				if (game == null) {
					game = new __Game();
				}
			}
		}
		return game;
	}

	private static _PlayerData playerData = _PlayerData.instance();

	// 用户信息
	public static String imei = null;

	/**
	 * Stores the device ID in the static imei field; the subscriber ID is read but not kept.
	 */
	public void getIMEI() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyMgr.getSubscriberId();
		imei = mTelephonyMgr.getDeviceId();
	}

	/**
	 * Increments the stored launch count on every call and offers a rating dialog once the new
	 * count reaches three, unless the player has turned asking off.
	 */
	public void askReview() {
		int boot_cnt = _PlayerData.instance()._boot_cnt;
		boolean can_ask = _PlayerData.instance()._can_ask;

		++boot_cnt;
		// Example: a stored count of 2 becomes 3, so with _can_ask still true the dialog is
		// posted; either non-default button clears _can_ask, which stops later offers.
		if (boot_cnt >= 3 && can_ask) {
			// Posting through a main-looper Handler lets askReview build the dialog from any
			// thread.
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(__Game.this);
					builder.setMessage("今后也能够提供免费升级，这个应用程序5星级评价关照m (__) m");
					builder.setNegativeButton("以后", null);
					builder.setNeutralButton("以后不显示", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							_PlayerData.instance()._can_ask = false;
						}
					});
					builder.setPositiveButton("执行", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							_PlayerData.instance()._can_ask = false;
							Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.selnovo.dragon");
							Intent i = new Intent(Intent.ACTION_VIEW, uri);
							__Game.this.startActivity(i);
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
		// The count is written back whether or not the dialog was shown, so it keeps rising on
		// later calls.
		_PlayerData.instance()._boot_cnt = boot_cnt;
	}

	public void zhuanMenuAct() {// 跳向主菜单界面
		Intent it = new Intent(__Game.this, MenuActivity.class);
		__Game.this.startActivity(it);
	}

	public void zhuanlotterAct() {// 跳向抽奖界面
		Intent it = new Intent(__Game.this, lotterActivity.class);
		__Game.this.startActivity(it);
	}

	/**
	 * Shows the loading dialog on the UI thread; it uses the static game field, so it only works
	 * after that field is set.
	 */
	public void progress() {
		game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new LoadDialog(game).show();
			}
		});
	}

	public static void tipMessage() {
		game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(game, "还戳!" + "已经开始了" + "  亲", Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	public static void SinginMessage(final int day) {
		game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Scene13Sign.tipMessage(day, game);
			}
		});
	}

	/**
	 * Unlike the other helpers this shows its toast directly, so callers must already be on the UI
	 * thread.
	 */
	public  static void TipMessage_sameBody() {
		Toast.makeText(game, "您已经购买了超级弹珠", Toast.LENGTH_LONG).show();
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Initialises player data and sound before anything below reads them.
		super.onCreate(savedInstanceState, 640, 1100, 60, false, false);
		_PlayerData.init();
		Sound.init();
		// Must come before progress() and the TpadPay construction, both of which read the static
		// game field.
		game = this;
		
		progress();
		
		tpadPay = new TpadPay(game);
	
		UMGameAgent.onEvent(game, "start_up_count");

		getIMEI();

		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(this);
		
		PushAgent mPushAgent=PushAgent.getInstance(game);
		mPushAgent.enable();

		writeToSD();

		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(20 * 1000);
		ShareSDK.setReadTimeout(20 * 1000);
		PushAgent.getInstance(game).onAppStart();
		// umeng
		UMGameAgent.onEvent(game, "start_up_count");
		mConnectNetMessage = ConnectNetMessage.getInstance(game);
		
		mPushRelaxUtils = new PushRelaxUtils(game);
		
		AnalyticsConfig.setChannel(mConnectNetMessage.getFmValue());//FMS的渠道号接口
		
		startService(new Intent(this, NofiService.class));// 开启服务
		
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display dp = wm.getDefaultDisplay();
		// Display data has to be set from the physical and game screen sizes before GameSystem is
		// created below.
		GameDisplay.instance().setDisplayData(dp.getWidth(), dp.getHeight(), BaseActivity.gameScreenW(), BaseActivity.gameScreenH());

		// The game system starts at the splash scene and becomes the whole content view, so later
		// scenes render inside it.
		_system = new GameSystem(this, null, new Scene00Splash(), null);
		TextureManager.instance().setTexState(true, 1.f);
		setContentView(_system);
	}// ----- onCreate() End --------------------------------------------------

	private ConnectNetMessage mConnectNetMessage;
	private PushRelaxUtils mPushRelaxUtils ;
		
		
		public static void UMEvent(String name) {// umeng 数据统计
			UMGameAgent.onEvent(game, name);
		}
	
	
		
		/**
		 * Created in onCreate; pay, dialog and the confirm button all use it, so payments are only
		 * possible after onCreate.
		 */
		public static TpadPay tpadPay;

		/**
		 * Starts a payment on the UI thread without confirmation, except for code 6, which does
		 * nothing here and is shown as a dialog through ShowDialog instead. Example: pay(3) leads
		 * to dialog(3, false), which pays for the bean with pay ID 3.
		 */
		public static void pay(final int itemCode) {
			game.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (itemCode != 6) {
						dialog(itemCode, false);
					}
				}
			});
		}

		/**
		 * Maps an item code to UI on the UI thread: codes 6 to 9, 16 and 27 open dialogs, the
		 * other listed codes from 10 to 30 show toasts, and any other code shows nothing.
		 */
		public static void ShowDialog(final int itemcode) {
			game.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (itemcode==6) {// 超级弹珠提示
						new SceneSameBodyDialog(game).show();
					} else if (itemcode==7) {//护盾
						new SceneShieldDialog(game).show();
					} else if(itemcode==8){//号码注册界面
						new Register_dialog(game).show();
					}else if(itemcode==9){
						new Ordertip_dialog(game).show();
					} else if(itemcode==10){
						Toast.makeText(game, "服务器请求错误", Toast.LENGTH_LONG).show();
					} else if(itemcode==11){
						Toast.makeText(game, "网络连接超时", Toast.LENGTH_LONG).show();
					}else  if(itemcode==12){
						Toast.makeText(game, "网络不可用", Toast.LENGTH_LONG).show();
					}else  if(itemcode==13){
						Toast.makeText(game, "活动尚未开启", Toast.LENGTH_LONG).show();
					}else  if(itemcode==14){
						Toast.makeText(game, "体力不够,请去补充体力", Toast.LENGTH_LONG).show();
					}else if(itemcode==15){
						Toast.makeText(game, "您  今日抽奖次数已经用完。请去充值", Toast.LENGTH_LONG).show();
					}else if(itemcode==16){
						new lotterSceneLoad(game).show();
					}else if(itemcode==17){
						Toast.makeText(game, "亲,材料不足,去副本中捡吧", Toast.LENGTH_LONG).show();
					}else if(itemcode==18){
						Toast.makeText(game, "你充值不足20元", Toast.LENGTH_LONG).show();
					}else if(itemcode==19){
						Toast.makeText(game, "请先到排行榜注册！", Toast.LENGTH_LONG).show();
					}else if(itemcode==20){
						Toast.makeText(game, "精彩活动即将开启！敬请期待", Toast.LENGTH_LONG).show();
					}else if(itemcode==21){
						Toast.makeText(game, "您充值不足28元 请充值后再试", Toast.LENGTH_LONG).show();
					}else if(itemcode==22){
						Toast.makeText(game, "您充值不足68元 请充值后再试", Toast.LENGTH_LONG).show();
					}else if(itemcode==23){
						Toast.makeText(game, "您充值不足188元 请充值后再试", Toast.LENGTH_LONG).show();
					}else if(itemcode==24){
						Toast.makeText(game, "该礼包已经领取过", Toast.LENGTH_LONG).show();
					}else if(itemcode==25){
						Toast.makeText(game, "一天之中只能领一次", Toast.LENGTH_LONG).show();
					}else if(itemcode==26){
						Toast.makeText(game, "当前充值为0 请充值！", Toast.LENGTH_LONG).show();
					}else if(itemcode==27){
						new MenuSceneLoad(game).show();
					}else if(itemcode==28){// 分享成功
						Toast.makeText(game, "分享成功！", Toast.LENGTH_LONG).show();
					}else if(itemcode==29){// 分享失败
						Toast.makeText(game, "分享失败", Toast.LENGTH_LONG).show();
					}else if(itemcode==30){// 分享取消
						Toast.makeText(game, "分享取消", Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		// n 为 true 时先弹出确认对话框再支付
		public static void dialog(final int itemCode, boolean n) {
			// This branch builds an AlertDialog directly, so with n true the caller must be on the
			// UI thread; pay only passes false.
			if (n) {
				AlertDialog.Builder builder = new AlertDialog.Builder(game);
				builder.setMessage("确定付费购买此道具？");
				builder.setTitle(game.getString(R.string.app_name) + "--购买道具提示");
				builder.setPositiveButton("确认购买",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								tpadPay.Pay(tpadPay.getPayBeanByPayID(itemCode),
										game);
								// Both the confirm and cancel buttons set the battle animation
								// flag, so it is set whichever way the dialog closes.
								BattleBackground.isAnimation = true;
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.dismiss();
								BattleBackground.isAnimation = true;
							}
						});
				builder.create().show();
			} else {
				// The payment is started immediately, and the animation flag is set right after
				// the call.
				tpadPay.Pay(tpadPay.getPayBeanByPayID(itemCode), game);
				BattleBackground.isAnimation = true;
			}
		}

		/**
		 * This and the two helpers below hand a prize index to a scene's award method on the UI
		 * thread, passing the activity as context.
		 */
		public static void showAward(final int index_award) {
			game.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Scene12Lotter.give_prizes(game,index_award);
				}// run() -- end
			});// runOnUiThread() -- end
		}

		public static void showAward_luck(final int index) {
			game.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Scene19Luck.give_award_(index,game);
				}
			});
		}

		public static void showAwardactivity(final int indexaward) {
			game.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Scene20Re_activities.showAward(indexaward,game);
				}
			});
		}

		// -------------------------------------------------------------------
		@Override
		protected void onPause() {
			// Stops sound and the game system, then records the player level for the notification
			// service and saves player data before Global is destroyed; onResume recreates Global
			// and reloads the data.
			super.onPause();
			MobileAgent.onPause(this);
			Sound.instance().pause();

			//umeng
	        UMGameAgent.onPause(this);
	        
			if (_system != null) {
				_system.pause();
			}
			
			// The notification service reads this static level, so it is refreshed on every pause
			// as well as on exit from the back-key dialog.
			NofiService.lev = _PlayerData.instance()._lv;
			 _PlayerData.instance().save(this);
			 _PlayerData.instance().saveContext(game);
				Global.destroy();
		}

		

		@Override
		protected void onResume() {

			// Mirrors onPause: Global is recreated and player data reloaded before the game system
			// resumes.
			super.onResume();
			//移动接口
			MobileAgent.onResume(this);
			
			//umeng
	        UMGameAgent.onResume(this);
			
			Sound.instance().resume();
			
			Global.create();
			_PlayerData.instance().load(this);
			if (_system != null) {
				_system.resume();
			}
		}

	

		/**
		 * Copies the bundled icon.png asset to the root of external storage in 16000-byte chunks;
		 * any exception is printed and otherwise ignored.
		 */
		private void writeToSD() {
			try {
				FileOutputStream fos = new FileOutputStream(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "icon.png");
				InputStream is = getResources().getAssets().open("icon.png");
				byte[] buffer = new byte[16000];
				int count = 0;
				// read returns -1 at end of stream, and only the count bytes actually read are
				// written, so a short final chunk is copied exactly.
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	@Override
	protected void onDestroy() {
		// Tears down the game system first, then releases player data and sound, and only then
		// calls the superclass.
		if (_system != null) {
			_system.destory();
			_system = null;
		}
		_PlayerData.deinit();
		Sound.deinit();
		super.onDestroy();
	}

	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home is consumed here; back opens a confirmation dialog and then falls through to the
		// superclass call.
		switch (keyCode) {

		case KeyEvent.KEYCODE_HOME:// 表示按下了home键
			return true;

		case KeyEvent.KEYCODE_BACK: {
			// The positive button, labelled cancel, does nothing and just closes the dialog; only
			// the negative button ends the activity.
			AlertDialog dia = new AlertDialog.Builder(game)
					.setTitle("提示!")
					.setMessage("亲！ 真的要退出吗")
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setNegativeButton("退出",// 用户单击“退出按钮”的处理代码，通过退出按钮中止Activity
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Records the level for the notification service before
									// finishing, since leaving this way may not reach onPause
									// first.
									NofiService.lev=_PlayerData.instance()._lv;
									finish();
								}
							}).setIcon(R.drawable.icon1).create();
			dia.show();
		}
			break;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Consuming the back key-up keeps the framework's default back handling from finishing the
		// activity, so the only way out is the exit button in onKeyDown's dialog.
		case KeyEvent.KEYCODE_BACK:
			return true;
		case KeyEvent.KEYCODE_HOME:
			return true;

		default:
			return super.onKeyUp(keyCode, event);

		}
	}

	@Override
	public void paySuccess(PayBean pl) {
		// Called by the payment library when a purchase succeeds; the battle background handles
		// the result using the shared activity.
		BattleBackground.getID(game);
	}


	@Override
	public void payError(PayBean pl, String error) {
	}
}
