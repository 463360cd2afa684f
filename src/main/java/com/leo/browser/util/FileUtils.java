/*
 * Static helpers used across the app: path builders rooted in the app's files folder, screen and
 * network queries, stream copying and zip extraction, and a shared bitmap cache of soft
 * references. copy is the core of readFile, unzip and the skin downloads. It closes the streams it
 * is given, so callers hand it fresh streams and do not use them afterwards.
 */
package com.leo.browser.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Toast;

import com.leo.browser.app.LeoApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File, storage, screen and network helpers shared by the whole app. All members are static.
 */
public final class FileUtils {

	/** Keep browsing history for 30 days. */
	private static final long HISTORY_KEEP_TIME = 30L * 24 * 60 * 60 * 1000;

	/** Decoded skin top images, keyed by the skin's folder path. */
	public static Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	private FileUtils() {
	}

	/**
	 * The app's folder on storage with the given sub folder, ending with a separator; "" gives the
	 * root itself. The folder is not created.
	 */
	public static String getAppDir(String sub) {
		// The application singleton serves as the context, so this works from any class without a
		// context being passed in.
		Context context = LeoApplication.getInstance();
		File root = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable, and paths then fall
		// back to internal storage. For example, with root R, "skin" gives R/skin/ and "" gives
		// R/.
		if (root == null) {
			root = context.getFilesDir();
		}
		String path = root.getPath() + File.separator;
		if (sub.length() > 0) {
			path = path + sub + File.separator;
		}
		return path;
	}

	public static String getDownloadDir(Context context) {
		// The folder comes from getAppDir alone, whatever context is passed.
		return getAppDir("download");
	}

	public static String getDownloadDir() {
		return getDownloadDir(LeoApplication.getInstance());
	}

	/** Where images saved from web pages go. */
	public static String getDownloadImageDir() {
		// For example, with download folder D/ the result is D/image/; the folder is not created
		// here.
		return getDownloadDir() + "image" + File.separator;
	}

	/** Path of the shared external storage, or null when it is not mounted. */
	public static String getExternalRoot() {
		// A read-only mount (MEDIA_MOUNTED_READ_ONLY) also gives null.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static boolean isStorageReady(Context context) {
		// True only for a read-write mount; MEDIA_MOUNTED_READ_ONLY gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getWebCachePath() {
		// getDir creates the folder when it is missing, so the returned path exists.
		return LeoApplication.getInstance().getDir("webcache", Context.MODE_PRIVATE).getPath();
	}

	public static String getDefaultUserAgent(WebView webView) {
		return webView.getSettings().getUserAgentString();
	}

	public static String buildUserAgent(String defaultUa) {
		return defaultUa;
	}

	public static int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		// getIdentifier gives 0 when the system has no such dimen, and the height is then 0.
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Height of the skin title bar, 48dp. */
	public static int getTitleBarHeight(Context context) {
		// Goes through dpToPx, so the size follows the system density rather than the passed
		// context; at density 2.0 this is 96 pixels.
		return dpToPx(48.0F);
	}

	public static int dpToPx(float dp) {
		// Adds 0.5 before truncating so positive values round to the nearest pixel: 5dp at density
		// 1.5 is 7.5, plus 0.5 gives 8.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both give null, which callers treat as offline.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/** "wifi", "3G" for mobile data, or "none". */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Connected networks of other types, such as ethernet, also report "none".
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? "3G" : "none";
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Requires isConnected, so a network that is still connecting counts as offline.
		return info != null && info.isConnected();
	}

	/** The whole file as UTF-8 text, or null when it cannot be read. */
	public static String readFile(String path) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(new FileInputStream(path), out);
			// The bytes are decoded only after copy has closed both streams; a missing file or bad
			// path yields null.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** Copies all of in to out, then closes both. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			// Reads in 8 KB chunks until read returns -1. The finally block closes the streams
			// even when a read or write throws.
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	/** Deletes the file, or the folder with all it holds. */
	public static void deleteFile(File file) {
		// listFiles is null for a plain file or an unreadable folder, which ends the recursion; a
		// folder's contents go before the folder itself. Failed deletes are ignored.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/** Deletes the pictures the web page file chooser's camera left behind. */
	public static void cleanTempFiles() {
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// A missing folder makes listFiles return null, and nothing is deleted.
		File[] files = new File(dcim, "vast_manager_camera").listFiles();
		if (files != null) {
			for (File file : files) {
				deleteFile(file);
			}
		}
	}

	/** History older than the returned time is trimmed. */
	public static long getHistoryCutoffTime() {
		// At time T the cutoff is T minus 2 592 000 000 ms; the long literal keeps 30 days of
		// milliseconds from overflowing an int, whose limit is 2 147 483 647.
		return System.currentTimeMillis() - HISTORY_KEEP_TIME;
	}

	/** A finished download is opened only while the app is in the foreground. */
	public static boolean shouldOpenDownloads(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningAppProcesses may return null, which is treated as not in the foreground.
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					// Only the first process with this package name decides; any importance other
					// than foreground, including visible, gives false.
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	/** Hides the toolbar in full screen and shows it again, moved by offset pixels, when leaving it. */
	public static void setFullScreenLayout(boolean fullScreen, View toolbar, int offset) {
		toolbar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
		toolbar.setTranslationY(offset);
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a context that is not an activity, such as the application, start the
		// installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/** The last path segment of the url. */
	public static String getFileName(String url) {
		// A url with no '/' is returned whole; one ending in '/' gives "".
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** The name with every character that a file name may not hold replaced by '_'. */
	public static String toSafeFileName(String name) {
		// Replaces each of / \ : * ? " < > | with '_', so "a/b:c" becomes "a_b_c".
		return name.replaceAll("[/\\\\:*?\"<>|]", "_");
	}

	/** The MIME type of the file's extension, or null when unknown. */
	public static String getMimeType(String path) {
		// The path goes through a file uri so that getFileExtensionFromUrl gets a url. No
		// extension gives "", and the lookup then returns null; lowercasing lets "A.PNG" map like
		// "a.png".
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra package details; only whether NameNotFoundException is
			// thrown matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Extracts every entry of the zip under destDir, creating folders as needed. An entry whose
	 * path would leave destDir is refused.
	 */
	public static void unzip(File zip, String destDir) throws IOException {
		File dest = new File(destDir);
		// The separator is appended so that a sibling such as dest2 does not pass the prefix test
		// for dest.
		String destPath = dest.getCanonicalPath() + File.separator;
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(dest, entry.getName());
				// For example, entry "../x" resolves outside destDir and throws; entries written
				// before it stay on disk.
				if (!file.getCanonicalPath().startsWith(destPath)) {
					throw new IOException("Bad zip entry " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are made for files whose directory entries are absent or come
				// later in the zip.
				file.getParentFile().mkdirs();
				// copy closes this entry stream and the file stream after each entry.
				copy(zipFile.getInputStream(entry), new FileOutputStream(file));
			}
		} finally {
			// The zip is closed even when an entry throws.
			zipFile.close();
		}
	}
}
