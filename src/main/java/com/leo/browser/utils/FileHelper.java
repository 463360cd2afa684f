package com.leo.browser.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;

/**
 * Path and media store helpers.
 */
public final class FileHelper {

	private FileHelper() {
	}

	/** The file's name without its folder and extension. */
	public static String stripExtension(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static String getParentDir(String path) {
		return new File(path).getParent();
	}

	public static String joinPath(String dir, String name) {
		return new File(dir, name).getPath();
	}

	/** Lets the media scanner add the file. */
	public static void scanFile(String path, Context context) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	/** Removes the media store's row of the file. */
	public static void removeFromMediaStore(String path, Context context) {
		context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
				MediaStore.MediaColumns.DATA + " = ?", new String[] { path });
	}
}
