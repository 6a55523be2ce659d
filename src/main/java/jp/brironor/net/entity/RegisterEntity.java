/*
 * Registers a player with the game server and stores the ranking list that comes back.
 * requestRegister posts the JSON from registerParams, busy-waits on NetRequest until it has any
 * data, shows a dialog for any of the three error strings, and otherwise hands the body to
 * JsonUtils.parseJSONRegister. The static init parses a JSON array of ranking entries into the
 * shared m_map and upserts each one into the RankList table, using rank as the key.
 */
package jp.brironor.net.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selnovo.monsterpinball.__Game;

import java.io.IOException;
import java.util.HashMap;

import jp.brironor.net.DatabaseHelper;
import jp.brironor.net.JsonUtils;
import jp.brironor.net.NetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩家注册
 */
public class RegisterEntity {
	/**
	 * Instance fields become the register request body, one JSON key each.
	 */
	String m_nickName;
	int m_exp;
	int m_lev;
	String m_createTime;
	String m_upgradeTime;

	public static String m_id;   // 初始化排行榜专用
	public static int m_rank;   // 初始化排行榜专用
	/**
	 * Keyed by the entry's position in the array ("0", "1", …), not by rank. Entries from an
	 * earlier init call stay unless the same index overwrites them, because nothing here clears
	 * the map.
	 */
	public static HashMap<String, UserRank> m_map = new HashMap<String, UserRank>();

	
	public RegisterEntity(String m_nickName, int m_exp, int m_lev, String m_createTime, String m_upgradeTime) {
		this.m_nickName = m_nickName;
		this.m_exp = m_exp;
		this.m_lev = m_lev;
		this.m_createTime = m_createTime;
		this.m_upgradeTime = m_upgradeTime;
	}

	/**
	 * The caller gets back the raw response text, even when it is one of the error strings, so it
	 * can compare the result itself.
	 */
	public String requestRegister(){
		NetRequest myReq = new NetRequest();
		myReq.request("http://game-server.example/superstrike/register", registerParams(), "POST");
		
		while (myReq.getUrlData().equals("")); // 所有子线程返回
		
		String strData = myReq.getUrlData();
		// Each error string has its own dialog code: 10, 11 or 12. The string is then returned
		// without parsing.
		if (strData.equals("服务器请求错误")) {
			__Game.ShowDialog(10);
			return strData;
		} else if (strData.equals("网络连接超时")) {
			__Game.ShowDialog(11);
			return strData;
		} else if (strData.equals("网络不可用")) {
			__Game.ShowDialog(12);
			return strData;
		} else {
			String str_data = myReq.getUrlData();
			Log.d("requestRegister", str_data);
		    
		    try {
				// An IOException from parsing is only printed. strData is still returned, as on
				// success.
				JsonUtils.parseJSONRegister(str_data, __Game.getContext());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strData;
	}
	
	// 初始化排行榜
	public static void init(String strData, Context context) {
		System.out.println("id="+m_id);
		// Opens the "CJDZ" database at version 2. It is closed only after the whole array has been
		// processed.
		DatabaseHelper dbHelper = new DatabaseHelper(context, "CJDZ", null, 2);
		// 得到一个可写的SQLiteDatabase对象  	 
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
			// Each array element needs the keys nickName, lev and rank. If one is missing, a
			// JSONException ends the loop. Rows written for earlier elements stay, and the helper
			// is still closed below.
			JSONArray jsonArray = new JSONArray(strData);
			for (int i = 0; i < jsonArray.length(); i++) {
				UserRank userRank = new UserRank();
				JSONObject json_data = jsonArray.getJSONObject(i);
				userRank.nickName = json_data.getString("nickName");
				userRank.lev = json_data.getInt("lev");
				userRank.rank = json_data.getInt("rank");
				
				m_map.put(String.valueOf(i), userRank);
				
				ContentValues values = new ContentValues();
                values.put("rank", userRank.rank);
                values.put("nickName", userRank.nickName);
                values.put("lev", userRank.lev);
                
                boolean isInsert = true;
                
                // 查询RankList表中所有的数据
                Cursor cursor = db.query("RankList", new String[]{"rank", "nickName", "lev"}, null, null, null, null, null);
                while (cursor.moveToNext()) {
                	int rank = cursor.getInt(cursor.getColumnIndex("rank"));
                	if (rank == userRank.rank) {
                		isInsert = false;
                		Log.d("query", "数据已存在，采用更新方法");
                		break;
                	}
                	
                }
                cursor.close();
                
                if (isInsert) {
	                Log.d("query", "数据不存在，采用插入方法");
	                // 像表中插入一行数据
	                db.insert("RankList", null, values);
                } else {
                	String whereClause = "rank=?";
        			String[] whereArgs = {String.valueOf(userRank.rank)};
        			// Updates every row whose rank equals this entry's rank, replacing its
        			// nickName and lev.
        			db.update("RankList", values, whereClause, whereArgs);
                }
                
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dbHelper.close();
	}

	public String registerParams() {
		// A failed put is only printed, so a partial object may still be serialised and sent.
		JSONObject json_obj = new JSONObject();
		try {
			json_obj.put("nickName", m_nickName);
			json_obj.put("exp", m_exp);
			json_obj.put("lev", m_lev);
			json_obj.put("createTime", m_createTime);
			json_obj.put("upgradeTime", m_upgradeTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json_string = json_obj.toString();
		Log.d("registerParams", json_string);
		return json_string;
	}
}
