/*
 * Checks MyFile's save and load through the application context, then checks DownLoader against a
 * local HTTP server. The server serves "5,6" at /stage.csv and answers 404 for any other path. The
 * callback's counter must grow on success and on failure alike. Only a successful download may
 * leave a file behind.
 */
package jp.quatetia.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NetworkFileTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private int calls;

	@Test
	public void myFileSavesAndLoads() {
		// Loading a file that was never saved gives null.
		assertNull(MyFile.load(context, "none.csv"));
		MyFile.save(context, "a.csv", "1,2".getBytes());
		assertArrayEquals("1,2".getBytes(), MyFile.load(context, "a.csv"));
	}

	@Test
	public void downLoaderSavesTheFileAndCallsBackOnSuccessAndOnFailure() throws Exception {
		// Port 0 makes the system pick a free port, read back below to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/stage.csv", ex -> {
			byte[] body = "5,6".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		CallbackTask count = () -> calls++;
		try {
			// get() blocks until the download finishes. Idling the main looper then runs the
			// callback.
			new DownLoader(context, base + "/stage.csv", "stage.csv", count, 0).execute().get();
			ShadowLooper.idleMainLooper();
			assertEquals(1, calls);
			assertArrayEquals("5,6".getBytes(), MyFile.load(context, "stage.csv"));

			// Nothing serves /missing.csv, so the server answers 404.
			new DownLoader(context, base + "/missing.csv", "missing.csv", count, 0).execute().get();
			ShadowLooper.idleMainLooper();
			assertEquals(2, calls);
			// A failed download calls back but saves no file.
			assertNull(MyFile.load(context, "missing.csv"));
		} finally {
			server.stop(0);
		}
	}
}
