// Stand-in for the Umeng game analytics client: accepts every report (null contexts included) and sends nothing.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Every method here has an empty body and ignores its arguments, whereas Umeng's UMGameAgent
 * records and reports these game events.
 */
public class UMGameAgent extends MobclickAgent {

	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void onEvent(Context context, String eventId, String label, int value) {
	}

	public static void setPlayerInfo(String userId, int age, int gender, String source) {
	}

	public static void setPlayerLevel(String level) {
	}

	public static void startLevel(String level) {
	}

	public static void finishLevel(String level) {
	}

	public static void failLevel(String level) {
	}

	public static void pay(double money, double coin, int source) {
	}

	public static void pay(double money, String item, int number, double price, int source) {
	}

	public static void buy(String item, int number, double price) {
	}

	public static void use(String item, int number, double price) {
	}

	public static void bonus(double coin, int trigger) {
	}

	public static void bonus(String item, int number, double price, int trigger) {
	}
}
