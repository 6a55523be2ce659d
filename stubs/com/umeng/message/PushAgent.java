// Stand-in for the Umeng push client: starts nothing and reaches no network.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	public static PushAgent getInstance(Context context) {
		// Each call builds a new object, unlike Umeng's getInstance, which returns one shared
		// instance.
		return new PushAgent();
	}

	public void enable() {
	}

	public void onAppStart() {
	}
}
