/*
 * DownloadManager creates a task through create, sets its id, referer and listener, then calls
 * start, which marks it RUNNING and runs run on a new thread. run reports every buffer through
 * onProgress. At the end it makes exactly one onStatusChanged call, with COMPLETED or FAILED.
 */
package com.leo.browser.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url over HTTP into dirPath/fileName on its own thread. The body is written to a
 * temporary file that takes the target name only once it is complete.
 */
public final class DownloadTask implements Runnable {

	private final String url;
	private final String filePath;
	private DownloadTaskListener listener;
	/**
	 * volatile because the download thread writes it while other threads read it.
	 */
	private volatile DownloadStatus status = DownloadStatus.CREATED;

	// Row of the task in DownloadTaskProvider and the page it came from, for DownloadManager.
	long id;
	String referer;
	// Bytes written so far and the length the server announced (-1 when unknown).
	long done;
	long total = -1;
	// Percent last shown by DownloadNotificationHelper.
	int shownPercent = -1;

	private DownloadTask(String url, String filePath) {
		this.url = url;
		this.filePath = filePath;
	}

	public static DownloadTask create(String url, String dirPath, String fileName, int flags) {
		return new DownloadTask(url, new File(dirPath, fileName).getPath());
	}

	public void setListener(DownloadTaskListener listener) {
		this.listener = listener;
	}

	public DownloadStatus getStatus() {
		return status;
	}

	public String getFilePath() {
		return filePath;
	}

	public void start() {
		status = DownloadStatus.RUNNING;
		new Thread(this, "download").start();
	}

	@Override
	public void run() {
		File file = new File(filePath);
		// Writing into a .part file keeps a half-written download from ever carrying the target
		// name.
		File partFile = new File(filePath + ".part");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Any code outside 2xx fails the task: 404 divides to 4 and fails, while 206 divides
			// to 2 and passes.
			if (connection.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// getContentLength returns -1 when the length is unknown.
			total = connection.getContentLength();
			// Creates the target folder if it is missing, before the .part file is opened inside
			// it.
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(partFile);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					done += count;
					if (listener != null) {
						listener.onProgress(this);
					}
				}
			} finally {
				// The streams and the connection are closed even when reading fails.
				out.close();
				in.close();
				connection.disconnect();
			}
			// renameTo reports failure by returning false, which is turned into an exception so
			// the task fails.
			if (!partFile.renameTo(file)) {
				throw new IOException("cannot rename to " + filePath);
			}
			if (listener != null) {
				// onThreadComplete runs before the status becomes COMPLETED.
				listener.onThreadComplete(this);
			}
			status = DownloadStatus.COMPLETED;
		} catch (Exception e) {
			e.printStackTrace();
			// The partial file is deleted on any failure, so no incomplete data is left behind.
			partFile.delete();
			status = DownloadStatus.FAILED;
		}
		if (listener != null) {
			// Reached once per run on both paths, after the status is final.
			listener.onStatusChanged(this);
		}
	}
}
