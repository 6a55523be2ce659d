/*
 * Asks the server for the current activity ID. requestID posts the fm value as JSON through
 * NetRequest and blocks the calling thread until the reply arrives. It then either shows an error
 * dialog or passes the reply to JsonUtils.parseJSONGetActiviID, which fills Scene02Menu.actIndex
 * and dateTime.
 */
package jp.brironor.net.entity;

import android.util.Log;

import com.selnovo.monsterpinball.__Game;

import java.io.IOException;

import jp.brironor.net.Global_;
import jp.brironor.net.JsonUtils;
import jp.brironor.net.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动ID请求对象
 */
public class GetRactivityID
{
	String m_fm;
	/**
	 * Static and written by JsonUtils on success, so all instances share it and it holds the last
	 * value received.
	 */
	public static String dateTime;
	
	public static int m_activityID;
	public GetRactivityID(String fm)
	{
		m_fm = fm;
	}

	// 请求活动ID
	public void requestID()
	{
		NetRequest request = new NetRequest();
		// The request runs on its own thread; the loop below spins without sleeping until that
		// thread replaces the field's initial value, so the caller stays blocked for the whole
		// round trip.
		request.request(Global_.URL_ACTID, activityIDParams(), Global_.REQ_TYPE_POST);
		// 等待URL请求返回
		while (request.getUrlData().equals(""))
			;
		String urlData = request.getUrlData(); // 获取请求返回数据
		// 未获取到数据
		if (urlData.equals(Global_.REQ_ERROR_1))
		{
			Log.d("requestRanks", Global_.RESULT_MEAN_10000);
			__Game.ShowDialog(10);
			// 网络连接超时
		}
		else if (urlData.equals(Global_.REQ_ERROR_2))
		{
			Log.d("requestRanks", Global_.REQ_ERROR_2);
			__Game.ShowDialog(11);
			// 网络未连接或网络连接异常
		}
		else if (urlData.equals(Global_.REQ_ERROR_3))
		{
			Log.d("requestSubmitRank", Global_.REQ_ERROR_2);
			__Game.ShowDialog(11);
			// 返回数据正常
		}
		else
		{
			String str_data = request.getUrlData();
			Log.d("requestRanks", str_data);
			try
			{
				// 解析JSON数据
				JsonUtils.parseJSONGetActiviID(str_data);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the one-field JSON object that NetRequest posts as the params form value.
	 */
	public String activityIDParams()
	{
		// 提交给服务器的参数
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("", m_fm);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return jsonObject.toString();

	}

}
