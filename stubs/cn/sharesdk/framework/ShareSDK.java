// Stand-in for the ShareSDK entry point: no network; every name gives a platform that cannot reach its service.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void setConnTimeout(int timeout) {
	}

	public static void setReadTimeout(int timeout) {
	}

	public static Platform getPlatform(String name) {
		return new Platform();
	}
}
