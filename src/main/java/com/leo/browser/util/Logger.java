/*
 * Forwards debug, info and verbose messages to android.util.Log with the tag unchanged; nothing is
 * filtered here.
 */
package com.leo.browser.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public final class Logger {

	private Logger() {
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}
}
