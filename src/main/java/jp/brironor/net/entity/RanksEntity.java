/*
 * Fetches the arena ranking list and keeps it both in memory and in a local SQLite table.
 * requestRanks posts the user ID, waits on the NetRequest thread, and passes the reply to
 * JsonUtils.parseJSONGetRanks, which stores the player's own rank and calls init with the list.
 * init turns each array entry into a UserRank2, keys it by its array index in m_map and writes it
 * to the RankList table. For each entry it updates the row whose rank matches or inserts a new
 * one.
 */
package jp.brironor.net.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selnovo.monsterpinball.__Game;

import java.io.IOException;
import java.util.HashMap;

import jp.brironor.net.DatabaseHelper;
import jp.brironor.net.Global_;
import jp.brironor.net.JsonUtils;
import jp.brironor.net.NetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞技排行对象
 */
public class RanksEntity
{
	String m_userID;
	public static int m_rank;
	/**
	 * Keys are array indexes as strings: "0", "1" and so on. init never clears the map, so a
	 * shorter later list leaves the old higher-index entries in place.
	 */
	public static HashMap<String,UserRank2> m_map = new HashMap<String,UserRank2>();
	public RanksEntity(String userID)
	{
		m_userID = userID;
	}

	// 请求竞技排名
	public void requestRanks()
	{
		NetRequest request = new NetRequest();
		// Blocks the caller in the loop below until the request thread stores a reply or an error
		// text.
		request.request(Global_.URL_GETRANKS, ranksParams(), Global_.REQ_TYPE_POST);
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
			__Game.ShowDialog(12);
			// 返回数据正常
		}
		else
		{
			String str_data = request.getUrlData();
			Log.d("requestRanks", str_data);
			try
			{
				// 解析JSON数据
				JsonUtils.parseJSONGetRanks(str_data);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public static void init(String strjson)
	{
		// Opens the database through DatabaseHelper at version 2 on every call.
		DatabaseHelper dbhelper = new DatabaseHelper(__Game.getContext(), "", null, 2);
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		try
		{
			// A malformed array or an entry missing a field stops the loop at that entry; earlier
			// entries are already in the map and table, and later ones are skipped.
			JSONArray jsonArray = new JSONArray(strjson);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				UserRank2 userRank = new UserRank2();
				JSONObject object_in = jsonArray.getJSONObject(i);
				
				userRank.nickName = object_in.getString("nickName");
				
				userRank.lev = object_in.getInt("");
				
				userRank.rank = object_in.getInt("rank");
				
				m_map.put(String.valueOf(i), userRank);
				ContentValues values = new ContentValues();
				values.put("rank", userRank.rank);
				values.put("nickName", userRank.nickName);
				values.put("", userRank.lev);
				boolean isInsert = true;
				
				// Reads every row of RankList to check whether this entry's rank is already
				// stored, so n entries against m rows cost about n times m row reads.
				Cursor cursor = db.query("RankList", new String[]
				{ "rank", "nickName", "" }, null, null, null, null, null);
				while (cursor.moveToNext())
				{
					int rank = cursor.getInt(cursor.getColumnIndex("rank"));
					if (rank == userRank.rank)
					{
						Log.d("query", "数据已存在，采用更新方法");
						isInsert = false;
						break;
					}
				}
				cursor.close();
				// Example: with rows for ranks 1 and 2, an entry of rank 2 updates that row and an
				// entry of rank 3 is inserted, so rows written here hold each rank value at most
				// once.
				if (isInsert)
				{
					Log.d("query", "");
					db.insert("RankList", null, values);
				}
				else
				{
					db.update("RankList", values, "rank=?", new String[]
					{ String.valueOf(userRank.rank) });
				}
			

			}
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}
		// Reached after the catch as well, so a parse error still closes the helper.
		dbhelper.close();
	}

	/**
	 * Builds the same single-field body as RankGetActivity, but also logs the JSON.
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

		String str_json = jsonObject.toString();
		Log.d("ranksParams", str_json);
		return str_json;

	}
}
