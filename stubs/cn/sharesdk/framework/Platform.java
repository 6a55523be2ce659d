// Stand-in for a ShareSDK platform: a share reaches no network here, so it answers its listener once, with onError.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	/** What a share answers: 0 onError, 1 onComplete, 2 onCancel. Only a test sets it. */
	public static int answer = 0;

	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void share(ShareParams params) {
		if (listener == null) {
			return;
		}
		if (answer == 1) {
			listener.onComplete(this, 9, new HashMap<String, Object>());
		} else if (answer == 2) {
			listener.onCancel(this, 9);
		} else {
			listener.onError(this, 9, new Exception("no network"));
		}
	}

	/**
	 * Every setter here drops its value, whereas ShareSDK's ShareParams keeps each one for the
	 * share.
	 */
	public static class ShareParams {

		public void setText(String text) {
		}

		public void setImagePath(String path) {
		}

		public void setTitle(String title) {
		}

		public void setShareType(int type) {
		}

		public void setUrl(String url) {
		}

		public void setImageData(Bitmap data) {
		}

		public void setTitleUrl(String url) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String url) {
		}
	}
}
