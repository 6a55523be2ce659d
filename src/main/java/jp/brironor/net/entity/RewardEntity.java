/*
 * Asks the server for a reward. The request carries fm, imei and imsi as JSON. After waiting for
 * NetRequest to produce data, it either shows an error dialog (10, 11 or 12) or passes the body to
 * JsonUtils.parseReward.
 */
package jp.brironor.net.entity;

import android.util.Log;

import com.selnovo.monsterpinball.__Game;

import java.io.IOException;

import jp.brironor.net.JsonUtils;
import jp.brironor.net.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardEntity {

	String imei, imsi;
	public static String fm;
	public static int rewardid;
	public static int isReal;

	public RewardEntity(String fm, String imei, String imsi)
	{
		// fm is static, so this constructor overwrites the value shared by every RewardEntity.
		// RewardParams reads that shared value.
		this.fm = fm;
        this.imei = imei;
        this.imsi = imsi;
	}

	/**
	 * Blocks the calling thread until the request has produced some data. Nothing is returned; any
	 * result is handled inside parseReward.
	 */
	public void requestReward(){
		NetRequest myReq = new NetRequest();
		myReq.request("http://game-server.example/superstrike/getreward", RewardParams(), "POST");
				
		while (myReq.getUrlData().equals("")); // 所有子线程返回
		
		String strData = myReq.getUrlData();
		if (strData.equals("服务器请求错误")) {
			Log.d("requestNotice", "服务器请求错误");
			__Game.ShowDialog(10);
		} else if (strData.equals("网络连接超时")) {
			Log.d("requestNotice", "网络连接超时");
			__Game.ShowDialog(11);
		} else if (strData.equals("网络不可用")) {
			Log.d("requestNotice", "网络连接超时");
			__Game.ShowDialog(12);
		} else {
			String str_data = myReq.getUrlData();
			Log.d("requestNotice", str_data);
		    
		    try {
				// An IOException during parsing is only printed.
				JsonUtils.parseReward(str_data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String RewardParams() {
		JSONObject json_obj = new JSONObject();
		try {
			json_obj.put("fm", fm);
			json_obj.put("imei", imei);
			json_obj.put("imsi", imsi);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json_string = json_obj.toString();
		Log.d("RewardParams", json_string);
		return json_string;
	}
}
