/*
 * Holds the constants the network classes share: server endpoints built from a base address plus a
 * path, the texts NetRequest leaves behind on failure, the result codes the JSON parsers switch
 * on, and the HTTP method names passed to NetRequest.request.
 */
package jp.brironor.net;

public class Global_
{

	public final static String		APPID					= "";					//游戏app_id

	// url	
	public static final String		URL						= "http://api.example/superstrike/";	// url地址	
	public static final String		URL_TEST                = "http://test.api.example/superstrike/";
	// 请求地址
	public static final String		URL_REG					= URL + "register";									//注册URL
	public static final String		URL_SUBMIT				= URL + "savereward";								//保存奖励URL
	public static final String		URL_RANK				= URL + "rank";										//排名URL
	public static final String		URL_REWARD				= URL + "getreward";								//获取奖励URL
	public static final String		URL_ACTID				= URL + "query";									//活动ID查询URL
	public static final String		URL_NOTICE				= URL + "getnotice";								//通告URL
	public static final String		URL_GETRANKS			= URL + "getranks";
	public static final String		URL_STATICRANK			= URL + "getstaticrank";
	
	
	//http 返回
	public static final String		REQ_ERROR_1				= "";
	/**
	 * Must match, character for character, the text NetRequest stores when an IOException ends a
	 * request, because the entity classes test it with equals.
	 */
	public static final String		REQ_ERROR_2				= "网络连接超时";
	public static final String		REQ_ERROR_3				= "";

	// 远程服务器返回码
	public final static int			RESULT_10000			= 10000;
	public final static String		RESULT_MEAN_10000		= "";
	public final static int			RESULT_10001			= 10001;
	public final static String		RESULT_MEAN_10001		= "";
	public final static int			RESULT_10002			= 10002;
	public final static String		RESULT_MEAN_10002		= "";
	public final static int			RESULT_10003			= 10003;
	public final static String		RESULT_MEAN_10003		= "";

	
	/**
	 * NetRequest passes these to HttpURLConnection.setRequestMethod, and every entity class shown
	 * uses POST.
	 */
	public final static String		REQ_TYPE_GET			= "GET";
	public final static String		REQ_TYPE_POST			= "POST";

}
