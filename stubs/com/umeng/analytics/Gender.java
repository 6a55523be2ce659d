// Stand-in for the Umeng analytics player gender.
package com.umeng.analytics;

public enum Gender {
	/**
	 * Only Male exists here; Umeng's Gender also has Female and Unknown.
	 */
	Male;

	public int value() {
		return ordinal();
	}
}
