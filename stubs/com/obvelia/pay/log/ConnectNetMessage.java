// Stand-in for the billing SDK's device report: the ids and the channel (installer) as Android gives them, null where none.
package com.obvelia.pay.log;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ConnectNetMessage {

	private final Context context;

	private ConnectNetMessage(Context context) {
		this.context = context;
	}

	public static ConnectNetMessage getInstance(Context context) {
		return new ConnectNetMessage(context);
	}

	public String getFmValue() {
		return context.getPackageManager().getInstallerPackageName(context.getPackageName());
	}

	public String getImei() {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public String getImsi() {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}
}
