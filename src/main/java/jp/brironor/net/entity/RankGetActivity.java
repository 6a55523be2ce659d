/*
 * Fetches the player's activity ranking by posting the user ID to the static-rank endpoint and
 * waiting for the NetRequest thread. A usable reply goes to JsonUtils.parseJSONGetActiviRanks,
 * which writes act_rank and the shared _PlayerData. Error texts raise a short Toast rather than a
 * dialog.
 */
package jp.brironor.net.entity;

import android.util.Log;
import android.widget.Toast;

import com.selnovo.monsterpinball.__Game;

import java.io.IOException;

import jp.brironor.net.Global_;
import jp.brironor.net.JsonUtils;
import jp.brironor.net.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动排行对象
 */
public class RankGetActivity
{
	String m_userID;

	/**
	 * Changed only when a reply returns 10000; after a failed request it keeps its previous value,
	 * which is 0 before any success.
	 */
	public static int act_rank;

	public RankGetActivity(String userID)
	{
		m_userID = userID;
	}

	// 请求活动排名
	public void requestRanks()
	{
		NetRequest request = new NetRequest();
		// The loop below spins until the request thread stores a reply or an error text, blocking
		// the caller meanwhile.
		request.request(Global_.URL_STATICRANK, ranksParams(), Global_.REQ_TYPE_POST);
		// 等待URL请求返回
		while (request.getUrlData().equals(""))
			;
		String urlData = request.getUrlData(); // 获取请求返回数据
		// 未获取到数据
		if (urlData.equals(Global_.REQ_ERROR_1))
		{
			Log.d("requestRanks", Global_.RESULT_MEAN_10000);
			Toast.makeText(__Game.getContext(), "", Toast.LENGTH_SHORT).show();
			// 网络连接超时
		}
		else if (urlData.equals(Global_.REQ_ERROR_2))
		{
			Log.d("requestRanks", Global_.REQ_ERROR_2);
			Toast.makeText(__Game.getContext(), "网络连接超时", Toast.LENGTH_SHORT).show();
			// 网络未连接或网络连接异常
		}
		else if (urlData.equals(Global_.REQ_ERROR_3))
		{
			Log.d("requestSubmitRank", Global_.REQ_ERROR_2);
			Toast.makeText(__Game.getContext(), "", Toast.LENGTH_SHORT).show();
			// 返回数据正常
		}
		else
		{
			String str_data = request.getUrlData();
			Log.d("requestRanks", str_data);
			try
			{
				// 解析JSON数据
				JsonUtils.parseJSONGetActiviRanks(str_data);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts only the user ID, under the key "userID".
	 */
	public String ranksParams()
	{
		// 提交给服务器的参数
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("userID", m_userID);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return jsonObject.toString();

	}
}
