/*
 * Splits and joins paths with java.io.File and asks the platform media scanner to look at a path,
 * which serves both to add a new file and to drop a removed one.
 */
package com.leo.browser.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Path and media store helpers.
 */
public final class FileHelper {

	private FileHelper() {
	}

	public static String getParentDir(String path) {
		// Null when the path has no parent, as for a bare name such as a.txt.
		return new File(path).getParent();
	}

	public static String joinPath(String dir, String name) {
		return new File(dir, name).getPath();
	}

	/** Lets the media scanner add the file. */
	public static void scanFile(String path, Context context) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	/** Lets the media store drop the row of a file that is gone: the scanner removes missing files. */
	public static void removeFromMediaStore(String path, Context context) {
		scanFile(path, context);
	}
}
