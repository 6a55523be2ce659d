package stubserver;

import static org.junit.Assert.assertEquals;

import jp.brironor.net.NetRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameServerTest
{
	GameServer server;

	@Before
	public void route() throws Exception
	{
		server = GameServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
	}

	@After
	public void stop()
	{
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	// the client's own request, through the proxy to the fixed host, as the entities send it
	static String send(String url, String params) throws Exception
	{
		NetRequest request = new NetRequest();
		request.request(url, params, "POST");
		for (int i = 0; i < 500 && request.getUrlData().equals(""); i++)
			Thread.sleep(10);
		return request.getUrlData();
	}

	static JSONObject post(String url, JSONObject params) throws Exception
	{
		return new JSONObject(send(url, params.toString()));
	}

	static JSONObject register(String name, int exp, int lev) throws Exception
	{
		return post("http://game-server.example/superstrike/register",
				new JSONObject().put("nickName", name).put("exp", exp).put("lev", lev));
	}

	@Test
	public void registeredPlayersAreRankedByLevelThenExpAndARankSubmissionMovesThem() throws Exception
	{
		register("甲", 0, 3);
		JSONObject b = register("乙", 50, 3);
		assertEquals(1, b.getInt("rank"));
		JSONObject c = register("丙", 0, 5);
		assertEquals(1, c.getInt("rank"));
		assertEquals("甲", new JSONArray(c.getString("rankFile")).getJSONObject(2).getString("nickName"));

		String id = b.getString("");
		assertEquals(10000, post("http://game-server.example/superstrike/rank",
				new JSONObject().put("userID", id).put("exp", 0).put("lev", 6)).getInt("result"));
		JSONObject ranks = post("http://api.example/superstrike/getranks", new JSONObject().put("userID", id));
		assertEquals(1, ranks.getInt("rank"));
		JSONObject first = new JSONArray(ranks.getString("rankFile")).getJSONObject(0);
		assertEquals("乙", first.getString("nickName"));
		assertEquals(6, first.getInt(""));
	}

	@Test
	public void withTheServerDownTheRequestEndsInTheTimeoutText() throws Exception
	{
		server.stop();
		assertEquals("网络连接超时", send("http://api.example/superstrike/query", "{\"\":\"empty\"}"));
	}
}
