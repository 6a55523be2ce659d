// Stand-in for the Umeng analytics client: accepts every event (null contexts included) and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, int value) {
	}
}
