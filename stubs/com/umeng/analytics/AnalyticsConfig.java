// Stand-in for the Umeng analytics configuration: takes the channel (null included) and sends nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

	/**
	 * Keeps nothing here, unlike Umeng, which stores the channel for its reports.
	 */
	public static void setChannel(String channel) {
	}
}
