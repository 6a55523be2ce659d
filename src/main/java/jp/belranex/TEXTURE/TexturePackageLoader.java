/*
 * Reads a UTF-8 asset list in its constructor and requests one texture per non-blank line. It
 * remembers the names so destroy() can release each request once. A missing list file or a read
 * error leaves the loader with whatever names it had read so far.
 */
package jp.belranex.TEXTURE;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.belranex.Entry.BaseActivity;
import jp.belranex.LIB.CORE.MyLogWriter;

/**
 * Creates the textures an asset package lists, one path a line, and deletes them on destroy().
 */
public class TexturePackageLoader {
	private final ArrayList<String> _names = new ArrayList<String>();

	public TexturePackageLoader(String csv) {
		try {
			InputStream is = BaseActivity.loadFromAssets(csv, false);
			if (null == is) {
				return;
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			for (String s = br.readLine(); null != s; s = br.readLine()) {
				// Trimmed lines are kept even when repeated; each repeat adds one to the texture's
				// count, and destroy() deletes it as many times.
				if (0 < s.trim().length()) {
					_names.add(s.trim());
					TextureManager.instance().createTexture(s.trim());
				}
			}
			br.close();
		} catch (IOException e) {
			MyLogWriter.expLog(e);
		}
	}

	/**
	 * Clears the names after deleting, so a second destroy() releases nothing.
	 */
	public synchronized void destroy() {
		for (String s : _names) {
			TextureManager.instance().deleteTexture(s);
		}
		_names.clear();
	}
}
