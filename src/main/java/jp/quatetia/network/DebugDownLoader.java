/*
 * Downloads a fixed list of CSV files one after another and stores each in app-private storage
 * under the matching name from savelist. The constructor starts the first DownLoader at once. When
 * that download finishes, its onPostExecute calls taskCallback, which advances _index and starts
 * the next one, so only one transfer runs at a time. A failed download saves nothing but still
 * triggers the callback, so the chain moves on. Callers poll isEnd, step and stepMax for progress
 * and call destroy to stop the chain.
 */
package jp.quatetia.network;

import android.content.Context;
import android.util.Log;

public class DebugDownLoader implements CallbackTask {
	/**
	 * Source URLs; entry i pairs with savelist[i], so both arrays must keep the same length and
	 * order, currently 54 entries each.
	 */
	private static final String[] URLlist={
		"http://data.example/apps/monst_android/csv/enemy.csv",
		"http://data.example/apps/monst_android/csv/herolv.csv",
		"http://data.example/apps/monst_android/csv/item.csv",
		"http://data.example/apps/monst_android/csv/stage.csv",
		"http://data.example/apps/monst_android/csv/s00.csv",
		"http://data.example/apps/monst_android/csv/s01.csv",
		"http://data.example/apps/monst_android/csv/s02.csv",
		"http://data.example/apps/monst_android/csv/s03.csv",
		"http://data.example/apps/monst_android/csv/s04.csv",
		"http://data.example/apps/monst_android/csv/s05.csv",
		"http://data.example/apps/monst_android/csv/s06.csv",
		"http://data.example/apps/monst_android/csv/s07.csv",
		"http://data.example/apps/monst_android/csv/s08.csv",
		"http://data.example/apps/monst_android/csv/s09.csv",
		"http://data.example/apps/monst_android/csv/s10.csv",
		"http://data.example/apps/monst_android/csv/s11.csv",
		"http://data.example/apps/monst_android/csv/s12.csv",
		"http://data.example/apps/monst_android/csv/s13.csv",
		"http://data.example/apps/monst_android/csv/s14.csv",
		"http://data.example/apps/monst_android/csv/s15.csv",
		"http://data.example/apps/monst_android/csv/s16.csv",
		"http://data.example/apps/monst_android/csv/s17.csv",
		"http://data.example/apps/monst_android/csv/s18.csv",
		"http://data.example/apps/monst_android/csv/s19.csv",
		"http://data.example/apps/monst_android/csv/s20.csv",
		"http://data.example/apps/monst_android/csv/s21.csv",
		"http://data.example/apps/monst_android/csv/s22.csv",
		"http://data.example/apps/monst_android/csv/s23.csv",
		"http://data.example/apps/monst_android/csv/s24.csv",
		"http://data.example/apps/monst_android/csv/s25.csv",
		"http://data.example/apps/monst_android/csv/s26.csv",
		"http://data.example/apps/monst_android/csv/s27.csv",
		"http://data.example/apps/monst_android/csv/s28.csv",
		"http://data.example/apps/monst_android/csv/s29.csv",
		"http://data.example/apps/monst_android/csv/s30.csv",
		"http://data.example/apps/monst_android/csv/s31.csv",
		"http://data.example/apps/monst_android/csv/s32.csv",
		"http://data.example/apps/monst_android/csv/s33.csv",
		"http://data.example/apps/monst_android/csv/s34.csv",
		"http://data.example/apps/monst_android/csv/s35.csv",
		"http://data.example/apps/monst_android/csv/s36.csv",
		"http://data.example/apps/monst_android/csv/s37.csv",
		"http://data.example/apps/monst_android/csv/s38.csv",
		"http://data.example/apps/monst_android/csv/s39.csv",
		"http://data.example/apps/monst_android/csv/s40.csv",
		"http://data.example/apps/monst_android/csv/s41.csv",
		"http://data.example/apps/monst_android/csv/s42.csv",
		"http://data.example/apps/monst_android/csv/s43.csv",
		"http://data.example/apps/monst_android/csv/s44.csv",
		"http://data.example/apps/monst_android/csv/s45.csv",
		"http://data.example/apps/monst_android/csv/s46.csv",
		"http://data.example/apps/monst_android/csv/s47.csv",
		"http://data.example/apps/monst_android/csv/s48.csv",
		"http://data.example/apps/monst_android/csv/s49.csv",
	
	};
	/**
	 * Local file names handed to MyFile.save, indexed by the same _index; the loop is bounded by
	 * URLlist.length only, so this array must be at least as long.
	 */
	private static final String[] savelist={
		"enemy.csv",
		"herolv.csv",
		"item.csv",
		"stage.csv",
		"s00.csv",
		"s01.csv",
		"s02.csv",
		"s03.csv",
		"s04.csv",
		"s05.csv",
		"s06.csv",
		"s07.csv",
		"s08.csv",
		"s09.csv",
		"s10.csv",
		"s11.csv",
		"s12.csv",
		"s13.csv",
		"s14.csv",
		"s15.csv",
		"s16.csv",
		"s17.csv",
		"s18.csv",
		"s19.csv",
		"s20.csv",
		"s21.csv",
		"s22.csv",
		"s23.csv",
		"s24.csv",
		"s25.csv",
		"s26.csv",
		"s27.csv",
		"s28.csv",
		"s29.csv",
		"s30.csv",
		"s31.csv",
		"s32.csv",
		"s33.csv",
		"s34.csv",
		"s35.csv",
		"s36.csv",
		"s37.csv",
		"s38.csv",
		"s39.csv",
		"s40.csv",
		"s41.csv",
		"s42.csv",
		"s43.csv",
		"s44.csv",
		"s45.csv",
		"s46.csv",
		"s47.csv",
		"s48.csv",
		"s49.csv",
	};
	private Context _context = null;
	/**
	 * The download in flight, if any; kept so that destroy and the next start can cancel it.
	 */
	private	DownLoader	task = null;

	/**
	 * Position in URLlist of the file being fetched; after the last callback it equals
	 * URLlist.length.
	 */
	private int _index = 0;
	/**
	 * State: 0 means start the download at _index, 10 means waiting for it to finish, and 20 means
	 * every entry has been requested; the constructor replaces -1 with 0.
	 */
	private int _step = -1;
	// ---------------------------------------------------------------------
	public void destroy() {
		// A cancelled AsyncTask does not run onPostExecute, so no further callback arrives and the
		// chain stops here.
		if ( null != task ) {
			task.cancel(true);
			task = null;
		}
		_context = null;
	}
	/**
	 * Starting with _step 0 makes update launch the download of entry 0 immediately.
	 */
	public DebugDownLoader(Context context) {
		_context = context;
		//
		_index = 0;
		_step = 0;
		update();
	}
	public boolean isEnd() {
		// True once the callback for the last entry has run, whether or not its file was saved.
		return (20 == _step);
	}
	public int step() {
		// Number of entries finished so far, from 0 up to stepMax.
		return (_index);
	}
	public int stepMax() {
		return (URLlist.length);
	}
	// --------------------------------------------------------------------------------
	// CallbackTask
	// --------------------------------------------------------------------------------
	@Override
	public void taskCallback() {
		// Called by DownLoader after each download, while _step is 10.
		update();
	}
	private void update() {
		// Each download round passes through 0 and then 10, and the recursive call made with _step
		// back at 0 starts the next round.
		if (0 == _step) {
			// 現在の番号をダウンロード
			Log.e("runningTask", "Step00");
			// Set before starting, so the next taskCallback takes the completion branch.
			_step = 10;
			if (null != task) {
				task.cancel(true);
				task = null;
			}
			String url = URLlist[_index];
			String save = savelist[_index];
			// The DownLoader reports back to this object through taskCallback; the trailing 0 is
			// passed as its number.
			task = new DownLoader(_context, url, save, this, 0);
			task.execute((Void) null);

		} else if (10 == _step) {
			// 現在の番号のダウンロード完了
			_step = 0;
			// Example: with 54 entries, the callback for entry 53 raises _index to 54, which ends
			// the chain with _step 20. Otherwise update is called again with _step 0 to fetch the
			// next entry.
			_index++;
			// 全ての要求をしたか。
			if (URLlist.length <= _index) {
				// 完了
				_step = 20;
			} else {
				// 次
				update();
			}
		}
	}

}
