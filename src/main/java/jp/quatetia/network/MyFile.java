/*
 * Reads, writes and checks files in the app's private files directory by name, moving whole
 * contents as byte arrays. Errors are logged through MyLogWriter instead of being thrown.
 */
package jp.quatetia.network;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.belranex.LIB.CORE.MyLogWriter;

public class MyFile {

	/**
	 * Returns the whole file, or null when it does not exist or a read error occurs; every stream
	 * that was opened is closed before returning.
	 */
	public static byte[] load(Context context, String filename) {
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		try {
			fis = context.openFileInput(filename);
			bis = new BufferedInputStream(fis);
		} catch (FileNotFoundException e) {
			MyLogWriter.expLog(e);
			return (null);
		}

		byte[] dat = null;
		if (null != bis) {
			ByteArrayOutputStream dstMemory = null;
			try {
				byte[] buf = new byte[1024];
				dstMemory = new ByteArrayOutputStream();
				for (;;) {
					int r = bis.read(buf);
					if (r == -1)
						break;
					dstMemory.write(buf, 0, r);
				}
				dat = dstMemory.toByteArray();
			} catch (IOException e) {
				MyLogWriter.expLog(e);
			}
			try {
				dstMemory.close();
			} catch (IOException e) {
				MyLogWriter.expLog(e);
			}
		}
		if (null != bis) {
			try {
				bis.close();
			} catch (IOException e) {
				MyLogWriter.expLog(e);
			}
		}
		if (null != fis) {
			try {
				fis.close();
			} catch (IOException e) {
				MyLogWriter.expLog(e);
			}
		}
		return (dat);
	}

	public static boolean save(Context context, String filename, byte[] data) {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			// MODE_PRIVATE replaces any existing file with the same name instead of appending.
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			bos = new BufferedOutputStream(fos);
			Log.e("MyFilesave","test:"+context.getFilesDir()+"/"+filename);
		} catch (FileNotFoundException e) {
			MyLogWriter.expLog(e);
		}

		try {
			// If the file could not be opened, bos stays null and the write is skipped.
			if ((null != bos) && (null != data)) {
				bos.write(data);
			}
			if (null != bos) {
				bos.flush();
			}
		} catch (IOException e) {
			MyLogWriter.expLog(e);
		}

		if (null != bos) {
			try {
				bos.close();
			} catch (IOException e) {
				MyLogWriter.expLog(e);
			}
		}
		if (null != fos) {
			try {
				fos.close();
			} catch (IOException e) {
				MyLogWriter.expLog(e);
			}
		}
		// True on every path, so a failed open or write shows only in the log.
		return (true);
	}

	/**
	 * Builds the same path under getFilesDir that openFileInput and openFileOutput use.
	 */
	public static boolean isExist(Context context, String filename) {
		File file = new File(context.getFilesDir() + "/" + filename);
		return file.exists();
	}
}
