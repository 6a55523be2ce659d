/*
 * Fetches the game notice. requestNotice posts fm, imei and imsi as JSON and waits for the
 * NetRequest thread. A usable reply goes to JsonUtils.parseJSONNotice, which sets m_isOpen and
 * m_content and updates the activities scene's proclamation text; replies matching the Global_
 * error texts open a dialog instead.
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
 * 公告对象
 */
public class NoticeEntity
{
	String fm;
	String imei;
	String imsi;
	/**
	 * Static, so every instance shares the values from the last successful notice reply.
	 */
	public static String m_content;
	public static int m_isOpen;
	
	public NoticeEntity(String fm, String imei, String imsi)
	{
		this.fm = fm;
		this.imei = imei;
		this.imsi = imsi;
	}

	// 请求公告
	public void requestNotice()
	{
		NetRequest request = new NetRequest();
		// Blocks the caller in the loop below until the request thread stores a reply or an error
		// text.
		request.request(Global_.URL_NOTICE, NoticekParams(), Global_.REQ_TYPE_POST);
		// 等待URL请求返回
		while (request.getUrlData().equals(""))
			;
		String urlData = request.getUrlData(); // 获取请求返回数据
		// 未获取到数据
		if (urlData.equals(Global_.REQ_ERROR_1))
		{
			Log.d("requestNotice", Global_.RESULT_MEAN_10000);
			__Game.ShowDialog(10);
			// 网络连接超时
		}
		else if (urlData.equals(Global_.REQ_ERROR_2))
		{
			Log.d("requestNotice", Global_.REQ_ERROR_2);
			__Game.ShowDialog(11);
			// 网络未连接或网络连接异常
		}
		else if (urlData.equals(Global_.REQ_ERROR_3))
		{
			Log.d("requestNotice", Global_.REQ_ERROR_2);
			// Logs the same text as the REQ_ERROR_2 branch but opens dialog 12 instead of 11.
			__Game.ShowDialog(12);
		}
		// 返回数据正常
		else
		{
			String str_data = request.getUrlData();
			Log.d("requestNotice", str_data);
			try
			{
				// 解析JSON数据
				JsonUtils.parseJSONNotice(str_data);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the posted JSON and logs it, imei and imsi included.
	 */
	public String NoticekParams()
	{
		// 提交给服务器的参数
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("", fm);
			jsonObject.put("imei", imei);
			jsonObject.put("imsi", imsi);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		String str_json = jsonObject.toString();
		Log.d("NoticekParams", str_json);
		return str_json;

	}
}
