/*
 * The hook takes no arguments, so any download result must be read elsewhere.
 */
package jp.quatetia.network;

/**
 * Called back by DownLoader once a download has ended.
 */
public interface CallbackTask {
	void taskCallback();
}
