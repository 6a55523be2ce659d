/*
 * Background service that posts daily reminder notifications and saves an energy value. onCreate
 * registers a receiver for the once-per-minute time tick. At 3:00, 9:00, 12:00 and 18:00 the
 * receiver posts a notification that opens __Game, and except at 9:00 it stores an energy amount
 * in SharedPreferences. onDestroy unregisters the receiver and starts the service again. The
 * stored value can be read back through valueOUT.
 */
package jp.brironor.notifi;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;
import com.obvelia.monsterpinball.R;

import java.util.Calendar;
import java.util.List;

public class NofiService extends Service {
	private Calendar calendar;

	/**
	 * Read by the 3:00 energy formula. Defaults to 1 until other code assigns it.
	 */
	public static int lev = 1;
	private int mHour;
	private int mMinute;
	private int mSecond;

	private SharedPreferences mySharedPreferences;
	private NotificationManager manager;
	private Notification notification;
	/**
	 * Static, so IDs keep increasing across instances within one process and start again at 1 in a
	 * new process.
	 */
	private static int notificationId = 1;
	private _PlayerData playerData = _PlayerData.instance();

	// 每分钟检查一次时间，在固定时刻发出通知
	BroadcastReceiver receiver = new BroadcastReceiver() {
		// Ticks arrive once per minute, so each minute == 0 check matches once per hour slot. At
		// 12:00 and 18:00 the stored energy is 50. At 3:00 it is 120 + (lev - 1) * 2, e.g. lev 5
		// gives 128. At 9:00 only the notification is posted.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_TIME_TICK)) {
				calendar = Calendar.getInstance();
				mHour = calendar.get(Calendar.HOUR_OF_DAY);

				mMinute = calendar.get(Calendar.MINUTE);

				mSecond = calendar.get(Calendar.SECOND);
				Log.w("MyService", "" + calendar.getTime());
				if (mHour == 12 && mMinute == 0) {
					NotificationMessg(getString(R.string.show_Text12));
					valueIN(50);
				}
				if (mHour == 18 && mMinute == 0) {
					NotificationMessg(getString(R.string.show_Text18));
					valueIN(50);
				}
				if (mHour == 3 && mMinute == 0) {
					NotificationMessg(getString(R.string.show_Text3));
					int energyValue = 120 + (NofiService.lev - 1) * 2;
					valueIN(energyValue);
				}
				if (mHour == 9 && mMinute == 0) {
					NotificationMessg(getString(R.string.show_Text9));
				}
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		Log.e("MyService", "onBind executed");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.e("MyService", "onCreate executed");
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		// The time-tick broadcast reaches only receivers registered at runtime, which is why this
		// is done here and not in the manifest.
		registerReceiver(receiver, intentFilter);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("MyService", "onStartCommand executed");
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	private void NotificationMessg(String showText) {
		// NEW_TASK plus CLEAR_TASK opens __Game as a fresh task. With request code 0 and
		// FLAG_UPDATE_CURRENT, every notification shares one PendingIntent.
		Intent notifyIntent = new Intent(this, __Game.class);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent notify_Intent = PendingIntent.getActivity(this, 0,
				notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				getApplicationContext()).setSmallIcon(R.drawable.icon) // Notification图标
				.setContentIntent(notify_Intent)// 打开app的方式
				.setTicker(getString(R.string.show_appname))
				.setContentTitle(getString(R.string.show_bigtitle))
				.setContentText(showText)// Notification导航栏上的文字
				.setAutoCancel(true)// 取消之后自动清空
				.setDefaults(Notification.DEFAULT_ALL);// 默认声音及LED灯，震动
		notification = builder.build();
		manager.notify(notificationId++, notification); // 每次通知完，通知ID递增一下，避免消息覆盖掉
	}

	@Override
	public void onDestroy() {
			// The receiver must be unregistered before the service goes away. startService then
			// brings the service back, so ticks keep being watched.
			unregisterReceiver(receiver);
			Intent sevice = new Intent(this, NofiService.class);
			startService(sevice);
			super.onDestroy();
			Log.e("MyService", "onDestroy executed");
		
	}

	/**
	 * Looks through up to 100 running tasks and returns true as soon as the top or base activity
	 * belongs to the fixed package name. Otherwise it returns false.
	 */
	private boolean isruning() {
		boolean ret = false;
		ActivityManager mActivityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appProcesses = mActivityManager
				.getRunningTasks(100);
		String MY_PKG_NAME = "com.obvelia.monsterpinball.allchannel";
		for (ActivityManager.RunningTaskInfo appProcess : appProcesses) {
			if (appProcess.topActivity.getPackageName().equals(MY_PKG_NAME)
					|| appProcess.baseActivity.getPackageName().equals(
							MY_PKG_NAME)) {
				return true;
			}
		}
		return ret;

	}
	public void valueIN(int energyValue){
		// Each call overwrites the single "EnergyValue" int in the private "EnergyValue" file.
		// commit writes it synchronously before returning.
		mySharedPreferences = getSharedPreferences("EnergyValue", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// 用putInt的方法保存数据
		editor.putInt("EnergyValue", energyValue);
		editor.commit();
		
	}
	public int valueOUT(){
		
		// Returns 0 if no value has been stored yet.
		return getSharedPreferences("EnergyValue", MODE_PRIVATE).getInt("EnergyValue", 0);
		
	}
}
