package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's server (the superstrike endpoints at game-server.example and api.example)
 * and the data server (data.example), which cannot be had. Clients reach it through
 * http.proxyHost/http.proxyPort, so it routes by the path's last segment. A GET of .../NAME.csv
 * answers the project's own src/main/assets/NAME.csv (it runs from the project's root), 404 when
 * there is none. State is kept in memory; GET .../players, .../draws and .../claims list it.
 * Settings: port=N camp=CAMPID time=CAMPSTIME open=0|1 notice=TEXT weights=W0,..,W21 stock=S0,..,S21
 */
public class GameServer
{
	static final String	ERROR		= "{\"result\":10001}";

	public int			campID		= 98;
	public String		campsTime	= "";
	public int			isOpen		= 1;
	public String		notice		= "";
	// draw weight and stock by rewardID; only 16-21 (real prizes) use up stock
	public int[]		weights		= { 20, 15, 10, 10, 8, 10, 8, 6, 5, 4, 2, 3, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1 };
	public int[]		stock		= { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 5, 3, 5, 5, 1 };
	public final List<JSONObject>	players	= new ArrayList<JSONObject>(), draws = new ArrayList<JSONObject>(),
			claims = new ArrayList<JSONObject>();
	final Random		random		= new Random();
	final HttpServer	http;

	public GameServer(int port) throws IOException
	{
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static GameServer start(String... args) throws IOException
	{
		Properties o = new Properties();
		for (String a : args)
			o.setProperty(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
		GameServer s = new GameServer(Integer.parseInt(o.getProperty("port", "0")));
		s.campID = Integer.parseInt(o.getProperty("camp", "98"));
		s.campsTime = o.getProperty("time", s.campsTime);
		s.isOpen = Integer.parseInt(o.getProperty("open", "1"));
		s.notice = o.getProperty("notice", s.notice);
		if (o.containsKey("weights"))
			s.weights = Arrays.stream(o.getProperty("weights").split(",")).mapToInt(Integer::parseInt).toArray();
		if (o.containsKey("stock"))
			s.stock = Arrays.stream(o.getProperty("stock").split(",")).mapToInt(Integer::parseInt).toArray();
		return s;
	}

	public static void main(String[] args) throws IOException
	{
		System.out.println("game server stand-in on 127.0.0.1:" + start(args).port());
	}

	public int port()
	{
		return http.getAddress().getPort();
	}

	public void stop()
	{
		http.stop(0);
	}

	synchronized void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath(), reply;
		File csv = new File("src/main/assets", path.substring(path.lastIndexOf('/') + 1));
		if (csv.getName().endsWith(".csv"))
		{
			ex.getResponseHeaders().set("Content-Type", "text/csv; charset=utf-8");
			ex.sendResponseHeaders(csv.isFile() ? 200 : 404, csv.isFile() ? csv.length() : -1);
			if (csv.isFile())
				ex.getResponseBody().write(Files.readAllBytes(csv.toPath()));
			ex.close();
			return;
		}
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		try
		{
			reply = answer(path.substring(path.lastIndexOf('/') + 1),
					new JSONObject(body.startsWith("params=") ? URLDecoder.decode(body.substring(7), "UTF-8") : "{}"));
		}
		catch (JSONException e)
		{
			reply = ERROR;
		}
		byte[] data = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}

	String answer(String name, JSONObject req) throws JSONException
	{
		JSONObject res = new JSONObject().put("result", 10000);
		JSONObject player = null;
		for (JSONObject p : players)
			if (p.getString("id").equals(req.optString("userID")))
				player = p;
		switch (name)
		{
		case "register":
			player = new JSONObject().put("id", UUID.randomUUID().toString()).put("nickName", req.getString("nickName"))
					.put("exp", req.getInt("exp")).put("lev", req.getInt("lev"))
					.put("createTime", req.optString("createTime")).put("upgradeTime", req.optString("upgradeTime"));
			players.add(player);
			return ranks(res.put("", player.getString("id")), player);
		case "rank":
			if (player == null)
				return ERROR;
			player.put("exp", req.getInt("exp")).put("lev", req.getInt("lev")).put("upgradeTime", req.optString("upgradeTime"));
			return res.toString();
		case "getranks":
			return player == null ? ERROR : ranks(res, player);
		case "getstaticrank":
			return player == null ? ERROR : res.put("rank", sorted().indexOf(player) + 1).toString();
		case "query":
			return res.put("campID", campID).put("campsTime", campsTime).toString();
		case "getnotice":
			return res.put("noticeFile", new JSONObject().put("isOpen", isOpen).put("content", notice).toString()).toString();
		case "getreward":
			int id = draw();
			if (id < 0)
				return ERROR;
			draws.add(new JSONObject().put("drawId", draws.size() + 1).put("fm", req.optString("fm"))
					.put("imei", req.optString("imei")).put("imsi", req.optString("imsi")).put("rewardID", id)
					.put("isReal", id >= 16 ? 1 : 0).put("time", now()));
			return res.put("rewardID", id).put("isReal", id >= 16 ? 1 : 0).toString();
		case "savereward":
			if (!req.optString("phonenumber").matches("^[1][3-8]\\d{9}$"))
				return ERROR;
			JSONObject claim = new JSONObject().put("fm", req.optString("fm")).put("nickname", req.optString("nickname"))
					.put("qq", req.optString("qq")).put("phonenumber", req.getString("phonenumber"))
					.put("rewardID", req.getInt("rewardID")).put("time", now());
			// a claim belongs to the latest unclaimed real draw of its fm and prize
			for (int i = draws.size() - 1; i >= 0 && !claim.has("drawId"); i--)
			{
				JSONObject d = draws.get(i);
				if (d.getInt("isReal") == 1 && !d.has("claimed") && d.getString("fm").equals(claim.getString("fm"))
						&& d.getInt("rewardID") == claim.getInt("rewardID"))
					claim.put("drawId", d.put("claimed", true).getInt("drawId"));
			}
			claims.add(claim);
			return res.toString();
		case "players":
			return new JSONArray(players).toString();
		case "draws":
			return new JSONArray(draws).toString();
		case "claims":
			return new JSONArray(claims).toString();
		}
		return null;
	}

	// players by level, then exp, then registration
	List<JSONObject> sorted()
	{
		List<JSONObject> list = new ArrayList<JSONObject>(players);
		list.sort(Comparator.comparingInt((JSONObject p) -> -p.optInt("lev")).thenComparingInt(p -> -p.optInt("exp")));
		return list;
	}

	// own rank and the first 50 rows, the level under both keys the client parsers read
	String ranks(JSONObject res, JSONObject player) throws JSONException
	{
		List<JSONObject> list = sorted();
		JSONArray rows = new JSONArray();
		for (int i = 0; i < list.size() && i < 50; i++)
			rows.put(new JSONObject().put("nickName", list.get(i).getString("nickName")).put("lev", list.get(i).getInt("lev"))
					.put("", list.get(i).getInt("lev")).put("rank", i + 1));
		return res.put("rank", list.indexOf(player) + 1).put("rankFile", rows.toString()).toString();
	}

	int draw()
	{
		int total = 0;
		for (int i = 0; i < weights.length; i++)
			total += i < 16 || stock[i] > 0 ? weights[i] : 0;
		int r = total > 0 ? random.nextInt(total) : 0;
		for (int i = 0; total > 0 && i < weights.length; i++)
			if ((i < 16 || stock[i] > 0) && (r -= weights[i]) < 0)
			{
				stock[i]--;
				return i;
			}
		return -1;
	}

	static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
