/*
 * Submits the player's exp, level and upgrade time to the ranking endpoint. requestSubmitRank
 * waits for NetRequest to produce data. For any of the three error strings it logs the text and
 * shows it as a short Toast; otherwise it passes the body to JsonUtils.parseJSONSubmitRanks. The
 * same context is used both for the Toasts and for parsing.
 */
package jp.brironor.net.entity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import jp.brironor.net.JsonUtils;
import jp.brironor.net.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交排行
 */
public class SubmitRankEntity {
	String m_userID;
	int m_exp;
	int m_lev;
	String m_upgradeTime;
	
	public SubmitRankEntity(String m_userID, int m_exp, int m_lev, String m_upgradeTime) {
		this.m_userID = m_userID;
		this.m_exp = m_exp;
		this.m_lev = m_lev;
		this.m_upgradeTime = m_upgradeTime;
	}

	/**
	 * context must be able to show a Toast and is also handed to the parser.
	 */
	public void requestSubmitRank(final Context context){
		NetRequest myReq = new NetRequest();
		myReq.request("http://game-server.example/superstrike/rank", submitRankParams(), "POST");
				
		while (myReq.getUrlData().equals("")); // 所有子线程返回
		
		String strData = myReq.getUrlData();
		if (strData.equals("服务器请求错误")) {
			Log.d("requestSubmitRank", "服务器请求错误");
			// Unlike the other entities, errors here appear as a Toast showing the same string
			// instead of a numbered dialog.
			Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
		} else if (strData.equals("网络连接超时")) {
			Log.d("requestSubmitRank", "网络连接超时");
			Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
		} else if(strData.equals("网络不可用")){
			Log.d("requestSubmitRank", "网络连接超时");
			Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
		}else {
			String str_data = myReq.getUrlData();
			Log.d("requestSubmitRank", str_data);
		    
		    try {
				// An IOException from parsing is only printed. The caller gets no result either
				// way.
				JsonUtils.parseJSONSubmitRanks(str_data, context);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String submitRankParams() {
		JSONObject json_obj = new JSONObject();
		try {
			json_obj.put("userID", m_userID);
			json_obj.put("exp", m_exp);
			json_obj.put("lev", m_lev);
			json_obj.put("upgradeTime", m_upgradeTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json_string = json_obj.toString();
		Log.d("submitRankParams", json_string);
		return json_string;
	}
}
