// Stand-in for the TPAD push client's start: keeps what it is handed in PushConfig and opens the push storage;
// it reaches no network.
package com.obvelia.pousser;

import android.content.Context;

import com.obvelia.pousser.storage.PushConfig;
import com.obvelia.pousser.storage.PushDbHelper;

public class TpadPousserConfig {

	private static final TpadPousserConfig instance = new TpadPousserConfig();

	private final PushConfig config = new PushConfig();

	public static TpadPousserConfig getInstance() {
		return instance;
	}

	public void StartPousser(Context context, String channelId, String appName, String appId, String appType, String clientType) {
		config.setChannelId(channelId);
		config.setAppName(appName);
		config.setAppId(appId);
		new PushDbHelper(context).getWritableDatabase();
	}
}
