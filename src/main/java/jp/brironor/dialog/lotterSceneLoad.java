/*
 * Shows a loading screen that plays the frame animation from R.anim.lloadscene and closes itself
 * after a countdown of about four seconds. onCreate starts the animation and the countdown. The
 * Timer task posts CLOSE to a Handler, which stops the animation and dismisses the dialog, and
 * onStop then cancels the timer.
 */
package jp.brironor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.obvelia.monsterpinball.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class lotterSceneLoad extends Dialog {
	private DecimalFormat df = new DecimalFormat("########.0", new DecimalFormatSymbols(Locale.US));
	private double count_time = 4.0;
	private Timer timer;
	private ImageView loading;
	private final int CLOSE = 1;
	private AnimationDrawable anim;

	public lotterSceneLoad(Context context) {
		super(context, R.style.Translucent_NoTitle);
	}

	// Counts down in 0.1 steps every 100 ms and closes the dialog once the count passes zero;
	// onStop cancels it when the dialog is dismissed
	private void close_dialog() {
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				count_time -= 0.1;
				Double.parseDouble(df.format(count_time));
				// Starting from 4.0 and rounding to one decimal, the value reaches -0.1 on the
				// 41st tick, about 4 seconds after the first tick at time 0; later ticks keep
				// posting CLOSE until onStop cancels the timer.
				if (Double.parseDouble(df.format(count_time)) <= -0.1) {
					Message msg = cal_time.obtainMessage(CLOSE);
					cal_time.sendMessage(msg);
				}
			}
		};
		timer.schedule(task, 0, 100);
	}

	Handler cal_time = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CLOSE:
				anim.stop();
				lotterSceneLoad.this.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.scenenload);
		loading = (ImageView) super.findViewById(R.id.scene);
		loading.setBackgroundResource(R.anim.lloadscene);
		anim = (AnimationDrawable) loading.getBackground();
		anim.start();
		close_dialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		timer.cancel();
	}
}
