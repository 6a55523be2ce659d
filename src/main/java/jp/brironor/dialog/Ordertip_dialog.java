/*
 * Shows an order tip dialog that checks for a network connection first. When one is available, it
 * submits the player's rank data, requests the ranking list and closes itself after a countdown of
 * about five seconds. With no network, it shows a toast and leaves its buttons usable. The
 * countdown runs on a Timer thread and posts a message to a Handler, so the dismiss happens on the
 * thread that built the dialog. onCreate must fill the tip text before checking it, because that
 * text decides whether the buttons are hidden.
 */
package jp.brironor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovo.monsterpinball._PlayerData;
import com.obvelia.monsterpinball.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.brironor.net.entity.RanksEntity;
import jp.brironor.net.entity.SubmitRankEntity;
import jp.brironor.scene.Scene17Order;

/**
 * 显示请求界面的数据是不是正在加载中
 */
public class Ordertip_dialog extends Dialog implements android.view.View.OnClickListener{
	private TextView tip=null;
	private Context _context=null;
	private _PlayerData playerData = _PlayerData.instance();
	/**
	 * Locale.US fixes the decimal separator to a dot so the formatted value parses back with
	 * Double.parseDouble; the pattern keeps one decimal, so -0.09999 becomes -.1.
	 */
	private DecimalFormat df = new DecimalFormat("########.0", new DecimalFormatSymbols(Locale.US));
	private double count_time = 5.0;
	private Timer timer = null;
	private final static int OPEN = 1;
	private final static int CLOSE = 2;
	private Button close=null;
	private Button sure=null;
	public Ordertip_dialog(Context context) {
		super(context,R.style.Translucent_NoTitle);
		this._context=context;
	}
	// Counts down in 0.1 steps every 100 ms and closes the dialog once the count passes zero;
	// onStop cancels it when the dialog is dismissed
	private void close_dialog(){
		timer = new Timer();
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				count_time -= 0.1;
				Double.parseDouble(df.format(count_time));
				// Rounding to one decimal absorbs the drift from repeated 0.1 steps: starting at
				// 5.0, the value reaches -0.1 on the 51st tick, about 5 seconds after the first
				// tick runs at time 0.
				if (Double.parseDouble(df.format(count_time)) <= -0.1) {
					Message msg = cal_time.obtainMessage(CLOSE);
					cal_time.sendMessage(msg);
				} 
			}
		};timer.schedule(task, 0,100);
	} 
	 Handler cal_time = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case OPEN: 
					Toast.makeText(Ordertip_dialog.this.getContext(), "网络不可用", Toast.LENGTH_LONG).show();
					break;
				case CLOSE: 
					Ordertip_dialog.this.dismiss();
					break;
				default:
					break;
				}
			}
		};
	@Override
    public void onCreate(Bundle save){
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.order_layout);
		tip=(TextView)findViewById(R.id.tip_order);
		close=(Button)findViewById(R.id.order_close);
		sure=(Button)findViewById(R.id.order_sure);
		getdataFromintent();
		// The buttons are hidden only on the network path, where the countdown will close the
		// dialog; offline they stay visible so the player can close it.
		if("正在加载数据。。。。".equals(tip.getText())){
			close.setVisibility(View.INVISIBLE);
			sure.setVisibility(View.INVISIBLE);
		}
		close.setOnClickListener(this);
		sure.setOnClickListener(this);
	}
	public boolean detectNet(Context act) {
		ConnectivityManager manager = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {
			return false;
		}
		return true;
	}
	private void getdataFromintent(){
		if(detectNet(_context)){
			tip.setText("正在加载数据。。。。");
			SubmitRankEntity submitRankEntity = new SubmitRankEntity(playerData.UUID
					, playerData._exp
					, playerData._lv
					, getUpGrageTime());
			submitRankEntity.requestSubmitRank(_context);
			RanksEntity ranksEntity = new RanksEntity(playerData.UUID);
			ranksEntity.requestRanks();
			close_dialog();
		}
		else{
			tip.setText("Loading....");
			Message msg=cal_time.obtainMessage(OPEN);
			cal_time.sendMessage(msg);
		}
	}
	private String getUpGrageTime() {
		String createTime = new String();
		if (playerData._lv > 1) {
			createTime = playerData.upGradeTime;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			createTime = sdf.format(new Date());
		}
		return createTime;
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The timer exists only when the network path started the countdown, so the offline case
		// reaches here with it still null.
		if (timer != null) {
			timer.cancel();
		}
	}
	@Override
	public void onClick(View v) {
		if(close==v){
			this.dismiss();
		}if(v==sure){
			Scene17Order.netCanuse=false;
			this.dismiss();
			
		}
	}
}
