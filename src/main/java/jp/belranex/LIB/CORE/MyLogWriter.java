/*
 * Static log helpers that read the BaseActivity switches on every call, so turning them on or off
 * takes effect at once.
 */
package jp.belranex.LIB.CORE;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

import jp.belranex.Entry.BaseActivity;

/**
 * Writes the engine's log: to android.util.Log while logging is on, and appended to a file on
 * external storage while file logging is on. Never throws.
 */
public class MyLogWriter {

	public static void log(String tag, String msg) {
		try {
			if (BaseActivity.logging()) {
				// String.valueOf turns a null tag or message into "null" instead of throwing.
				Log.d(String.valueOf(tag), String.valueOf(msg));
			}
			if (BaseActivity.loggingFile()) {
				// Opens, appends and closes the file for each message; any failure is swallowed by
				// the catch below.
				FileWriter fw = new FileWriter(new File(Environment.getExternalStorageDirectory(), "log.txt"), true);
				fw.write(tag + ":" + msg + "\n");
				fw.close();
			}
		} catch (Throwable e) {
		}
	}

	public static void expLog(Exception e) {
		log("exception", String.valueOf(e));
	}
}
