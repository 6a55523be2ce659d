/*
 * Sends the player's contact details and a reward ID to the save-reward endpoint. requestSubmit
 * waits for NetRequest data and shows error dialog 10, 11 or 12 for the matching error strings.
 * Any other response body is not read.
 */
package jp.brironor.net.entity;

import android.util.Log;

import com.selnovo.monsterpinball.__Game;

import jp.brironor.net.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求服务器数据
 */
public class SubmiteMessage {
	public String m_fm;
	public String m_nickname;
	public String m_qq;
	public String m_tele;
	public int m_rewardID;

	public SubmiteMessage(String m_fm, String m_nickname, String m_qq,
			String m_tele, int reward) {
		this.m_fm = m_fm;
		this.m_nickname = m_nickname;
		this.m_qq = m_qq;
		this.m_tele = m_tele;
		this.m_rewardID = reward;
	}

	/**
	 * A successful response needs no handling: the method simply returns after the three error
	 * checks fail.
	 */
	public void requestSubmit() {
		NetRequest myReq = new NetRequest();
		myReq.request("http://game-server.example/superstrike/savereward",SubmitParams(), "POST");
		
		while (myReq.getUrlData().equals("")); // 所有子线程返回
		
		String strData = myReq.getUrlData();
		if (strData.equals("服务器请求错误")) {
			Log.d("requestRanks", "服务器请求错误");
			__Game.ShowDialog(10);
		} else if (strData.equals("网络连接超时")) {
			Log.d("requestRanks", "网络连接超时");
			__Game.ShowDialog(11);
		} else if (strData.equals("网络不可用")) {
			Log.d("requestSubmitRank", "网络连接超时");
			__Game.ShowDialog(12);
		}
		}

	public String SubmitParams() {
		JSONObject json_obj = new JSONObject();
		try {
			json_obj.put("fm", m_fm);
			json_obj.put("nickname", m_nickname);
			json_obj.put("qq", m_qq);
			// The phone number held in m_tele is sent under the key "phonenumber".
			json_obj.put("phonenumber", m_tele);
			json_obj.put("rewardID", m_rewardID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json_string = json_obj.toString();
		Log.d("ranksParams", json_string);
		return json_string;
	}
}
