/*
 * One shared helper posts one notification per task, keyed by the task id, so each new state
 * replaces the previous one. notify is called from DownloadManager on status changes and from
 * download threads on progress, which is why it is synchronized. posted remembers every id so that
 * release can remove them.
 */
package com.leo.browser.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cool.coolbrowser.R;
import com.leo.browser.util.FileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The notification of each download: its progress while it runs, then finished (a tap opens the
 * file) or failed.
 */
public final class DownloadNotificationHelper {

	private static DownloadNotificationHelper instance;

	private final Context context;
	private final NotificationManager manager;
	private final Set<Integer> posted = new HashSet<Integer>();

	private DownloadNotificationHelper(Context context) {
		this.context = context.getApplicationContext();
		this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static synchronized DownloadNotificationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadNotificationHelper(context);
		}
		return instance;
	}

	final synchronized void notify(DownloadTask task) {
		DownloadStatus status = task.getStatus();
		// The multiplication is done in long arithmetic before the cast: done 512000 of total
		// 2048000 gives 25, and an unknown total gives 0.
		int percent = task.total > 0 ? (int) (task.done * 100 / task.total) : 0;
		// Progress updates that leave the percent unchanged are skipped, so a running task posts
		// about one notification per percent at most. Because shownPercent starts at -1, the first
		// update always posts.
		if (status == DownloadStatus.RUNNING && percent == task.shownPercent) {
			return;
		}
		task.shownPercent = percent;
		File file = new File(task.getFilePath());
		Notification.Builder builder = new Notification.Builder(context).setContentTitle(file.getName());
		if (status == DownloadStatus.COMPLETED) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), FileUtils.getMimeType(file.getPath()));
			// Using the task id as the request code keeps each finished task's open intent
			// separate.
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setContentText(context.getString(R.string.download_finished))
					.setContentIntent(PendingIntent.getActivity(context, (int) task.id, intent, 0))
					.setAutoCancel(true);
		} else if (status == DownloadStatus.FAILED) {
			builder.setSmallIcon(android.R.drawable.stat_notify_error)
					.setContentText(context.getString(R.string.download_failed));
		} else {
			// The CREATED status also lands here. An unknown total shows an indeterminate bar, and
			// because its percent stays 0, later progress calls are skipped until the final
			// status.
			builder.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentText(context.getString(R.string.download_running))
					.setProgress(100, percent, task.total <= 0).setOngoing(true);
		}
		posted.add((int) task.id);
		manager.notify((int) task.id, builder.build());
	}

	/** Removes the download notifications and drops the helper. */
	public void release() {
		synchronized (this) {
			for (Integer id : posted) {
				manager.cancel(id);
			}
			posted.clear();
		}
		synchronized (DownloadNotificationHelper.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
