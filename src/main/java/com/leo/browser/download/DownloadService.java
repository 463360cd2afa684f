/*
 * A started service that passes each CREATE_TASK intent to DownloadManager.start with no callback,
 * then stops at once.
 */
package com.leo.browser.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Creates a download task from a CREATE_TASK intent (url, target file _path, referer), as a push
 * message's auto-download does.
 */
public final class DownloadService extends Service {

	public static final String ACTION_CREATE_TASK = "com.leobrowser.download.CREATE_TASK";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or any other action starts nothing. stopSelf with the start id stops the
		// service only if no newer command has arrived since.
		if (intent != null && ACTION_CREATE_TASK.equals(intent.getAction())) {
			DownloadManager.getInstance(this).start(intent.getStringExtra("url"),
					intent.getStringExtra("_path"), intent.getStringExtra("referer"), null);
		}
		// The task runs on its own thread; the service has nothing more to do.
		stopSelf(startId);
		// The system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
