/*
 * Performs one HTTP request on a background thread and hands the reply back through a volatile
 * string that callers poll. request starts the thread and returns at once; the thread sets
 * m_urlData to the reply body, or to a fixed error text on failure, and getUrlData reads it. The
 * field is never reset, so each instance serves a single request; a second request on the same
 * object would look finished at once. detectNet separately checks whether Android reports an
 * active, available network.
 */
package jp.brironor.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 请求类
 * 
 */
public class NetRequest
{

	// 请求结果
	volatile String	m_urlData	= "";


	/**
	 * 获取请求结果
	 */
	public String getUrlData()
	{
		return m_urlData;
	}

	/**
	 * Package-private setter; the request thread assigns the field directly instead.
	 */
	void setUrlData(String string)
	{
		m_urlData = string;
	}

	/**
	 * 在新线程中请求URL，结果写入m_urlData
	 */
	public void request(final String urlPath, final String params, final String reqType)
	{
		new Thread()
		{
			public void run()
			{
				HttpURLConnection conn = null;
				try
				{
					URL url = new URL(urlPath);

					conn = (HttpURLConnection) url.openConnection();

					// Connecting and each read time out after 5000 ms, and either timeout ends in
					// the IOException branch, which stores the timeout text.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.setDoOutput(true); // 允许输出流
					conn.setDoInput(true); // 允许输入流

					conn.setRequestMethod(reqType);

					conn.connect();
					// Parameters go in the body as one form field named params, URL-encoded as
					// UTF-8; when params is empty no body is written.
					if (!params.equals(""))
					{
						OutputStream os = conn.getOutputStream();
						DataOutputStream dos = new DataOutputStream(os);
						dos.writeBytes("params=" + URLEncoder.encode(params, "UTF-8"));
						dos.close();
					}

					// Only a 200 reply body is read. It is collected in 100 KB chunks and decoded
					// with the platform default charset.
					if (HttpURLConnection.HTTP_OK == conn.getResponseCode())
					{
						InputStream instream = conn.getInputStream();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024 * 100];
						int len = 0;
						while ((len = instream.read(buffer)) != -1)
						{
							bos.write(buffer, 0, len);
						}

						byte[] data = bos.toByteArray();
						m_urlData = new String(data);
						bos.close();
						instream.close();
						conn.disconnect();
					}
					// A reply other than 200, or an empty body, ends as a server error, so the callers' wait loops end.
					if (m_urlData.equals(""))
					{
						m_urlData = "服务器请求错误";
					}

				}
				catch (MalformedURLException e)
				{
					Log.d("request", "");
					m_urlData = "服务器请求错误";
					e.printStackTrace();
				}
				catch (IOException e)
				{
					// Timeouts, refused connections and other I/O errors all store the same text,
					// which Global_.REQ_ERROR_2 matches.
					Log.d("request", "网络连接超时");
					m_urlData = "网络连接超时";
					e.printStackTrace();
				}
				finally
				{
					if (conn != null)
					{
						conn.disconnect();
					}
				}
			}
		}.start();

	}

	/**
	 * 检测当前是否有可用网络
	 */
	public static boolean detectNet(Activity act)
	{
		// Returns true only when a connectivity service exists and its active network reports
		// isAvailable; it asks through the application context.
		boolean isInternet = false;
		ConnectivityManager con = (ConnectivityManager) act.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (con != null)
		{
			NetworkInfo networkInfo = con.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable())
			{
				isInternet = true;
			}
		}

		return isInternet;
	}

}
