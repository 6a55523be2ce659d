/*
 * Fetches one URL with an HTTP GET on a background thread. Back on the UI thread, it saves the
 * body to a private file through MyFile and then notifies the caller. getByteArrayFromURL returns
 * null on any failure or on a status other than 200; in that case nothing is saved, but the
 * callback still runs.
 */
package jp.quatetia.network;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import jp.belranex.LIB.CORE.MyLogWriter;

class DownLoader extends AsyncTask<Void, Void, byte[]> {

	private Context _context = null;
	private String _url = null;
	private String _filename = null;
	private CallbackTask _callback = null;
	private int _number = 0;
	// ---------------------------------------------------------------------
	public DownLoader(Context context, String url, String filename, CallbackTask callback, int number) {
		_context = context;
		_url = url;
		_filename = filename;
		_callback = callback;
		_number = number;
	}
	// ---------------------------------------------------------------------
	@Override
	protected byte[] doInBackground(Void... params) {
		// for Thread ctrl
		return getByteArrayFromURL(_url, _number);
	}
	// ---------------------------------------------------------------------
	private byte[] getByteArrayFromURL(String url, int number) {
		// Each failing step logs the exception and returns null, disconnecting once a connection
		// object exists.
		byte[] data;
		URL uri = null;
		try {
			uri = new URL(url);
			MyLogWriter.log("url",url);
		} catch (MalformedURLException e) {
			MyLogWriter.expLog(e);
			return null;
		}

		HttpURLConnection con = null;

		try {
			MyLogWriter.log("downloader","openConnection-begin");
			con = (HttpURLConnection) uri.openConnection();
			MyLogWriter.log("downloader","openConnection-success");
		} catch (IOException e) {
			MyLogWriter.expLog(e);
			return null;
		}

		// GETセット
		try {
			con.setRequestMethod("GET");
			// Output stays off: Android's HttpURLConnection sends a POST when it is on.
			con.setDoOutput(false);
		} catch (ProtocolException e) {
			MyLogWriter.expLog(e);
			con.disconnect();
			return null;
		}

		// レスポンス取得
		int retCode = 0;
		try {
			MyLogWriter.log("downloader","con.connect");
			con.connect();
			retCode = con.getResponseCode();
		} catch (IOException e) {
			MyLogWriter.expLog(e);
			con.disconnect();
			return null;
		}
		data = null;
		// Only a 200 response is read; any other code leaves data null.
		if (HttpURLConnection.HTTP_OK == retCode) {
			InputStream is = null;
			try {
				MyLogWriter.log("downloader","con.getInputStream");
				is = con.getInputStream();

				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				OutputStream out = new BufferedOutputStream(byteArrayOutputStream);

				// Reads in 16 KiB chunks until read returns -1 at end of stream.
				byte[] buf = new byte[16 * 1024];

				while (true) {
					int size = is.read(buf);
					if (size == -1) {
						break;
					}
					out.write(buf, 0, size);
				}
				// Flushing first pushes the bytes still held in the buffered wrapper into
				// byteArrayOutputStream; without it, toByteArray would miss them.
				out.flush();
				data = byteArrayOutputStream.toByteArray();
				try {
					out.close();
				} catch (Exception e) {
				}
				try {
					byteArrayOutputStream.close();
				} catch (Exception e) {
				}
				MyLogWriter.log("downloader","MyFile.save");
			} catch (IOException e) {
				// data is assigned only after the whole body is read, so an error partway through
				// still returns null.
				MyLogWriter.expLog(e);
				con.disconnect();
			}
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					MyLogWriter.expLog(e);
				}
			}
		}

		if (null != con) {
			con.disconnect();
		}
		return data;
	}

	// ---------------------------------------------------------------------
	// SetValue
	// ---------------------------------------------------------------------
	@Override
	/** 非同期処理が終了後UIスレッドで実行 */
	protected void onPostExecute(byte[] data) {
		// A null result from a failed fetch skips the save.
		if (null != data) {
			MyFile.save(_context, _filename, data);
		}
		// Called on success and failure alike, so DebugDownLoader always moves on to its next
		// entry.
		_callback.taskCallback();
		// References are dropped after the single callback, so this task no longer holds the
		// caller or the context.
		_context = null;
		_url = null;
		_filename = null;
		_callback = null;
	}
}
