/*
 * Flags clicks within 500 ms of the last accepted one; flagged clicks leave the timestamp
 * unchanged.
 */
package com.alnotec.util;

public class FastClickGuard {
	private static long lastClickTime;

	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}
}
