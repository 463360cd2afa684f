/*
 * Holds one process-wide static flag, which isActive reports and clear sets back to false.
 */
package com.leo.browser.util;

/**
 * Marks a browsing session that must end when the browser screen is left or handed a new intent.
 */
public final class SessionGuard {

	private static boolean active;

	private SessionGuard() {
	}

	public static boolean isActive() {
		return active;
	}

	public static void clear() {
		active = false;
	}
}
