/*
 * A singleton on the application context that turns a url and a target path into a DownloadTask,
 * records it as a row in DownloadTaskProvider and starts it. It listens to every task it starts:
 * progress goes to DownloadNotificationHelper, and the final status is written back to the task's
 * row and broadcast. The running list holds tasks from start until their final status, and its
 * size goes out in each broadcast as downloading_task_count. The query helpers read the provider,
 * so they also see tasks from earlier runs.
 */
package com.leo.browser.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.leo.common.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the user's downloads: each is recorded in DownloadTaskProvider, run by a DownloadTask and
 * announced with the TASK_STATUS_CHANGE broadcast when created, finished and failed.
 */
public final class DownloadManager implements DownloadTaskListener {

	public static final String ACTION_STATUS_CHANGE = "com.leobrowser.download.receiver.TASK_STATUS_CHANGE";
	public static final String EXTRA_STATE = "com.leobrowser.download.intent.BROADCAST_TASK_STATE";

	private static DownloadManager instance;

	private final Context context;
	private final List<DownloadTask> running = new ArrayList<DownloadTask>();

	private DownloadManager(Context context) {
		// Keeps only the application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	public void download(String url, String path, String mimeType, int flags) {
		download(context, url, path, mimeType, null, flags);
	}

	public void download(Context context, String url, String path, String mimeType, Callback callback) {
		download(context, url, path, mimeType, callback, 0);
	}

	/** Downloads url to the file path; callback, when given, is told on the main thread once the task is created. */
	public void download(Context context, String url, String path, String mimeType, Callback callback, int flags) {
		start(url, path, "", callback);
	}

	final void start(String url, String path, String referer, final Callback callback) {
		File file = new File(path);
		// The path is split into folder and file name for the task, so /sdcard/a/b.jpg gives
		// /sdcard/a and b.jpg.
		DownloadTask task = DownloadTask.create(url, file.getParent(), file.getName(), 0);
		task.referer = referer == null ? "" : referer;
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("_path", task.getFilePath());
		values.put("referer", task.referer);
		values.put("status", DownloadStatus.CREATED.value);
		// The row is inserted before the task starts, so task.id is already set when
		// onStatusChanged updates the row by _id.
		task.id = ContentUris.parseId(context.getContentResolver().insert(DownloadTaskProvider.CONTENT_URI, values));
		// The listener is set before start, so the final status report cannot be missed.
		task.setListener(this);
		synchronized (running) {
			// Added before sendStatus, so the CREATED broadcast already counts this task.
			running.add(task);
		}
		sendStatus(task, DownloadStatus.CREATED);
		if (callback != null) {
			// Posted to the main looper, so the callback may run before or after the download
			// thread begins.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onComplete();
				}
			});
		}
		task.start();
	}

	private void sendStatus(DownloadTask task, DownloadStatus status) {
		Intent intent = new Intent(ACTION_STATUS_CHANGE);
		// setPackage limits the broadcast to receivers inside this app.
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_STATE, status.value);
		intent.putExtra("_path", task.getFilePath());
		intent.putExtra("referer", task.referer);
		intent.putExtra("downloading_task_count", getDownloadingCount());
		context.sendBroadcast(intent);
		DownloadNotificationHelper.getInstance(context).notify(task);
	}

	@Override
	public void onStatusChanged(DownloadTask task) {
		synchronized (running) {
			// Runs on the download thread. The task is removed before the broadcast, so
			// downloading_task_count no longer includes a task that has finished or failed.
			running.remove(task);
		}
		ContentValues values = new ContentValues();
		values.put("status", task.getStatus().value);
		context.getContentResolver().update(DownloadTaskProvider.CONTENT_URI, values, "_id = ?",
				new String[] { String.valueOf(task.id) });
		sendStatus(task, task.getStatus());
	}

	@Override
	public void onProgress(DownloadTask task) {
		// Called for every buffer written; the helper skips updates until the percent changes.
		DownloadNotificationHelper.getInstance(context).notify(task);
	}

	@Override
	public void onThreadComplete(DownloadTask task) {
	}

	/** Number of download tasks recorded. */
	public int getDownloadCount() {
		// With no selection every row counts, whether it finished, failed or is still running.
		return count(null, null);
	}

	/** Number of tasks still running. */
	public int getDownloadingCount() {
		synchronized (running) {
			return running.size();
		}
	}

	/** The file of the finished task registered under path, or null. */
	public String getDownloadedPath(String path) {
		return isDownloadCompleted(path) ? path : null;
	}

	public boolean isDownloadCompleted(String path) {
		// Both conditions must hold: a COMPLETED row for the path and the file still on disk, so a
		// file deleted later gives false.
		return count("_path = ? AND status = ?",
				new String[] { path, String.valueOf(DownloadStatus.COMPLETED.value) }) > 0
				&& new File(path).exists();
	}

	private int count(String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(DownloadTaskProvider.CONTENT_URI,
				new String[] { "_id" }, selection, args, null);
		// A null cursor counts as zero rows.
		if (cursor == null) {
			return 0;
		}
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** Drops the manager; running tasks finish and report as before, getInstance makes a new one. */
	public void release() {
		// Locks the class, which is the same lock the static synchronized getInstance takes, so
		// release cannot race with the creation of an instance.
		synchronized (DownloadManager.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
