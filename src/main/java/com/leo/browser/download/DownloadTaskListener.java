/*
 * Declares the three callbacks a download task makes; each passes the task itself, so one listener
 * can follow many tasks.
 */
package com.leo.browser.download;

/**
 * Told about a task from its download thread: progress while it runs, the written file before
 * COMPLETED, and the final status.
 */
public interface DownloadTaskListener {
	void onStatusChanged(DownloadTask task);

	void onProgress(DownloadTask task);

	void onThreadComplete(DownloadTask task);
}
