// Stand-in for the billing SDK's report task: reaches no network and only logs the report it would send.
package com.obvelia.pay.log;

import android.content.Context;
import android.util.Log;

public class ConnectNetTask {

	private final String action;

	public ConnectNetTask(Context context, int type, String action) {
		this.action = action;
	}

	public ConnectNetTask(Context context, int type, String action, PayBean bean) {
		this(context, type, action);
	}

	public void execute(String... params) {
		Log.i("ConnectNetTask", action);
	}
}
