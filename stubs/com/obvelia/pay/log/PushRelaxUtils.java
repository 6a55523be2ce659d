// Stand-in for the billing SDK's settings helper: one persistent store shared by all instances, the manifest's
// meta-data and the SIM's carrier.
package com.obvelia.pay.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class PushRelaxUtils {

	private final Context context;
	private final SharedPreferences sp;

	public PushRelaxUtils(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("tpad_pay", Context.MODE_PRIVATE);
	}

	public static PushRelaxUtils getInstance(Context context) {
		return new PushRelaxUtils(context);
	}

	/** "YD", "LT" or "DX" by the SIM's MCC-MNC, or null for any other. */
	public String getPhoneUseMobileType() {
		String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if ("46000".equals(op) || "46002".equals(op) || "46007".equals(op)) {
			return "YD";
		} else if ("46001".equals(op) || "46006".equals(op)) {
			return "LT";
		} else if ("46003".equals(op) || "46005".equals(op) || "46011".equals(op)) {
			return "DX";
		}
		return null;
	}

	public boolean getBooleanValueFromSp(String key) {
		return sp.getBoolean(key, false);
	}

	public int getIntValueFromSp(String key) {
		return sp.getInt(key, 0);
	}

	public void commit(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void commit(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	/** The application's meta-data value under key, or null. */
	public String getMetaData(String key) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = data == null ? null : data.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
