// Stand-in for the China Mobile statistics client: records nothing and sends nothing.
package com.chinaMobile;

import android.content.Context;

public class MobileAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
