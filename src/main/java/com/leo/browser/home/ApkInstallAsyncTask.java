/*
 * Copies a thumbnail from its URL into a file under the home view's folder on a background thread.
 * On the UI thread it then drops the task from the home view's download list, removes any cached
 * bitmap for that path and refreshes the hot video adapter. The list index in the third parameter
 * picks the item whose fileSuffix ends the file name.
 */
package com.leo.browser.home;

import android.os.AsyncTask;

import com.leo.browser.home.model.HotVideoItem;
import com.leo.browser.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a hot video's thumbnail (url, vid, index in the list) into hotvideo/vid+fileSuffix,
 * then redraws the grid. A failed download leaves no file.
 */
final class ApkInstallAsyncTask extends AsyncTask<String, Void, Boolean> {

	final LeoHomeView homeView;
	private File file;

	private ApkInstallAsyncTask(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	/**
	 * The byte parameter is ignored; this constructor only forwards the home view.
	 */
	ApkInstallAsyncTask(LeoHomeView homeView, byte unused) {
		this(homeView);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean done = false;
		try {
			HotVideoItem item = (HotVideoItem) homeView.mHotVideoList.get(Integer.parseInt(params[2]));
			file = new File(homeView.mParentPath + "/hotvideo/" + params[1] + item.fileSuffix);
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(5000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[1024];
				int length;
				// The loop stops early once the task is cancelled, and the partial file is then
				// deleted below.
				while ((length = in.read(buf)) != -1 && !isCancelled()) {
					out.write(buf, 0, length);
				}
			} finally {
				out.close();
				in.close();
			}
			// A copy that ran to the end still counts as failed if the task was cancelled in the
			// meantime.
			done = !isCancelled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure after the file was named, such as a bad URL or a network error, removes
		// whatever was written.
		if (!done && file != null) {
			file.delete();
		}
		return done;
	}

	@Override
	protected void onPostExecute(Boolean done) {
		homeView.mDownloadList.remove(this);
		if (done) {
			// The bitmap cached for this path is removed before the grid is redrawn.
			FileUtils.bitmapCache.remove(file.getPath());
			homeView.mHotVideoAdapter.notifyDataSetChanged();
		}
	}
}
