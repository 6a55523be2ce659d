/*
 * Parses the game server's JSON replies and copies their fields into static holders in the entity
 * classes, the menu scene and the shared _PlayerData instance. Each parser reads the integer
 * "result" first and stores the payload only on 10000; in five parsers codes 10001 to 10003 open
 * dialogs 10 to 12, and any other code is ignored. A malformed reply or a missing field raises
 * JSONException, which is printed and swallowed, so callers get no signal and values already
 * stored stay as they were. The entity classes call these parsers after their wait for the reply
 * ends.
 */
package jp.brironor.net;

import android.content.Context;
import android.util.Log;

import com.selnovo.monsterpinball._PlayerData;
import com.selnovo.monsterpinball.__Game;

import java.io.IOException;

import jp.brironor.net.entity.GetRactivityID;
import jp.brironor.net.entity.NoticeEntity;
import jp.brironor.net.entity.RankGetActivity;
import jp.brironor.net.entity.RanksEntity;
import jp.brironor.net.entity.RegisterEntity;
import jp.brironor.net.entity.RewardEntity;
import jp.brironor.scene.Scene02Menu;
import jp.brironor.scene.Scene20Re_activities;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
	/**
	 * Handles the activity-ID reply: on success it sets Scene02Menu.actIndex from "campID" and
	 * GetRactivityID.dateTime from "campsTime".
	 */
	public static void parseJSONGetActiviID(String str_data) throws IOException
	{		
		JSONObject json;
		try
		{
			json = new JSONObject(str_data);
			
			int status = json.getInt("result");
					
			switch (status)
			{
			case Global_.RESULT_10000:								
				int activID = json.getInt("campID");
				Scene02Menu.actIndex = activID;
				Log.d("",String.valueOf(activID));
				// If "campsTime" is missing, actIndex has already changed but dateTime keeps its
				// old value, because the JSONException skips the assignment below.
				String dateTime = json.getString("campsTime");
			
				GetRactivityID.dateTime = dateTime;				
				break;
			case Global_.RESULT_10001:
				__Game.ShowDialog(10);
				break;
			case Global_.RESULT_10002:
				__Game.ShowDialog(11);
				break;
			case Global_.RESULT_10003:
				__Game.ShowDialog(12);
				break;				
			default:
				break;
			}
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Handles the rank-list reply: the player's own "rank" goes to both RanksEntity.m_rank and
	 * _PlayerData, then the "rankFile" text, itself a JSON array string, is passed to
	 * RanksEntity.init to fill the map and the local table.
	 */
	public static void parseJSONGetRanks(String str_data) throws IOException
	{		
		JSONObject json;
		try
		{
			json = new JSONObject(str_data);
			
			int status = json.getInt("result");
					
			switch (status)
			{
			case Global_.RESULT_10000:								
				int rank = json.getInt("rank");
				RanksEntity.m_rank = rank;
				_PlayerData.instance().rank = rank;
				String rankFile = json.getString("rankFile");
				RanksEntity.init(rankFile);
				
				break;
			case Global_.RESULT_10001:
				__Game.ShowDialog(10);
				break;
			case Global_.RESULT_10002:
				__Game.ShowDialog(11);
				break;
			case Global_.RESULT_10003:
				__Game.ShowDialog(12);
				break;				
			default:
				break;
			}
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}
	}
	/**
	 * Handles the activity-rank reply; only "rank" is kept, in RankGetActivity.act_rank and
	 * _PlayerData.activity_Rank.
	 */
	public static void parseJSONGetActiviRanks(String str_data) throws IOException
	{		
		JSONObject json;
		try
		{
			json = new JSONObject(str_data);
			
			int status = json.getInt("result");
					
			switch (status)
			{
			case Global_.RESULT_10000:								
				int act_rank = json.getInt("rank");
				RankGetActivity.act_rank = act_rank;
				_PlayerData.instance().activity_Rank = act_rank;
				break;
			case Global_.RESULT_10001:
				__Game.ShowDialog(10);
				break;
			case Global_.RESULT_10002:
				__Game.ShowDialog(11);
				break;
			case Global_.RESULT_10003:
				__Game.ShowDialog(12);
				break;				
			default:
				break;
			}
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the registration reply: id and rank are stored in RegisterEntity and _PlayerData
	 * before RegisterEntity.init receives the "rankFile" text together with the caller's Context.
	 */
	public static void parseJSONRegister(String str_data,Context ctx) throws IOException
	{		
		JSONObject json;
		try
		{
			json = new JSONObject(str_data);
			
			int status = json.getInt("result");
			
			
			switch (status)
			{
			case Global_.RESULT_10000:								
				String id = json.getString("");
				int rank = json.getInt("rank");
				RegisterEntity.m_id = id;
				RegisterEntity.m_rank = rank;
				_PlayerData.instance().UUID = id;
				_PlayerData.instance().rank = rank;
				String rankFile = json.getString("rankFile");
				RegisterEntity.init(rankFile,ctx);
				
				break;
			case Global_.RESULT_10001:
				__Game.ShowDialog(10);
				break;
			case Global_.RESULT_10002:
				__Game.ShowDialog(11);
				break;
			case Global_.RESULT_10003:
				__Game.ShowDialog(12);
				break;				
			default:
				break;
			}
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}
	}	

	/**
	 * Handles the submission reply: success stores nothing and only logs; the error codes take
	 * effect through dialogs.
	 */
	public static void parseJSONSubmitRanks(String str_data,Context ctx) throws IOException
	{		
		JSONObject json;
		try
		{
			json = new JSONObject(str_data);
			
			int status = json.getInt("result");
			
			switch (status)
			{
			case Global_.RESULT_10000:								
				Log.d("parseJSONSubmitRanks", "");
				break;
			case Global_.RESULT_10001:
				__Game.ShowDialog(10);
				break;
			case Global_.RESULT_10002:
				__Game.ShowDialog(11);
				break;
			case Global_.RESULT_10003:
				__Game.ShowDialog(12);
				break;				
			default:
				break;
			}
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}
	}
	 
	/**
	 * Handles the notice reply; only success is handled, so codes 10001 to 10003 fall to default
	 * and show no dialog, unlike the rank parsers.
	 */
	public static void parseJSONNotice(String str_data) throws IOException
	{		
		JSONObject json;
		try
		{
			json = new JSONObject(str_data);
			
			int status = json.getInt("result");
			
			switch (status)
			{
			case Global_.RESULT_10000:
				String noticeFile = json.getString("noticeFile");
				// "noticeFile" holds a second JSON document as a string, so it is parsed again to
				// reach "isOpen" and "content".
				JSONObject notice = new JSONObject(noticeFile);
				int isOpen = notice.getInt("isOpen");
				String content = notice.getString("content");
				// Both fields are read before anything is stored, so a missing "content" leaves
				// the scene text and NoticeEntity untouched.
				Scene20Re_activities.Proclamation.setMes(content);
				NoticeEntity.m_isOpen = isOpen;
				NoticeEntity.m_content = content;
				
				break;
			default:
				break;
			}
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the reward reply: on success it copies "rewardID" and "isReal" into RewardEntity's
	 * static fields; other codes do nothing.
	 */
	public static void parseReward(String str_data) throws IOException
	{		
		JSONObject json;
		try
		{
			json = new JSONObject(str_data);
			
			int status = json.getInt("result");
		
			switch (status)
			{
			case Global_.RESULT_10000:
				int rewardID = json.getInt("rewardID");
				int isReal = json.getInt("isReal");
				// Both values are read before either is stored, so a missing field leaves
				// RewardEntity unchanged.
				RewardEntity.rewardid = rewardID;
				RewardEntity.isReal = isReal;
				break;
			default:
				break;
			}
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}
	}
}
