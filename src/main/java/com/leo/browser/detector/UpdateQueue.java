/*
 * Downloads updated detector data sets one at a time. ManifestHandler enqueues name, version and
 * url triples and calls start. Each archive is fetched into the app directory as <name>.zip and
 * unzipped when its download thread completes. When its status turns COMPLETED the zip is deleted,
 * the new version may be recorded, and the queue moves on. An empty queue stores the update time.
 */
package com.leo.browser.detector;

import android.preference.PreferenceManager;

import com.leo.browser.download.DownloadTaskListener;
import com.leo.browser.download.DownloadStatus;
import com.leo.browser.download.DownloadTask;
import com.leo.browser.util.FileUtils;
import com.leo.browser.util.Logger;
import com.leo.browser.sdk.Statistics;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

final class UpdateQueue implements DownloadTaskListener {
    /**
     * The item being downloaded. The listener callbacks read it, which is why only one download
     * runs at a time.
     */
    private UpdateItem currentItem;
    final UpdateChecker manager;
    private Queue pending;

    public UpdateQueue(UpdateChecker updateChecker) {
        this.manager = updateChecker;
        this.pending = new LinkedList();
    }

    private void processNext() {
        if (this.pending.isEmpty()) {
            // Reached both when nothing was queued and after the last item has finished.
            PreferenceManager.getDefaultSharedPreferences(this.manager.context).edit().putLong("last_update_data_time", System.currentTimeMillis()).commit();
            return;
        }
        File appDir = new File(FileUtils.getAppDir(""));
        this.currentItem = (UpdateItem) this.pending.poll();
        Logger.debug(UpdateChecker.logTag, "update:" + this.currentItem.name + "," + this.currentItem.version + "," + this.currentItem.url);
        DownloadTask task = DownloadTask.create(this.currentItem.url, appDir.getAbsolutePath(), this.currentItem.name + ".zip", 0);
        task.setListener(this);
        task.start();
    }

    public final void start() {
        processNext();
    }

    public final void enqueue(String name, String version, String url) {
        this.pending.offer(new UpdateItem(this, name, version, url));
    }

    @Override
    public final void onStatusChanged(DownloadTask downloadTask) {
        // Only COMPLETED moves on to the next item; any other status leaves the queue where it is.
        if (downloadTask.getStatus().equals(DownloadStatus.COMPLETED)) {
            Logger.info(UpdateChecker.logTag, "Task COMPLETED");
            new File(downloadTask.getFilePath()).delete();
            // The stored version advances only when needsUpdate passes, after the listener is
            // told. Otherwise the old version stays, and the next manifest check queues the item
            // again.
            if (UpdateChecker.needsUpdate(this.manager, this.currentItem.name)) {
                if (this.manager.updateListener != null) {
                    this.manager.updateListener.onUpdated(this.manager, this.currentItem.name);
                }
                PreferenceManager.getDefaultSharedPreferences(this.manager.context).edit().putString("version_" + this.currentItem.name, this.currentItem.version).commit();
            } else if (this.currentItem.name != null && this.currentItem.name.equals("main")) {
                if (this.manager.context != null && "wifi".equals(FileUtils.getNetworkType(this.manager.context))) {
                    if (Statistics.enabled) {
                        Statistics.report(this.manager.context, " get_config", "failed-wifi");
                    }
                } else if (this.manager.context != null && "3G".equals(FileUtils.getNetworkType(this.manager.context))) {
                    if (Statistics.enabled) {
                        Statistics.report(this.manager.context, " get_config", "failed-3G");
                    }
                }
            }
            processNext();
        }
    }

    @Override
    public final void onProgress(DownloadTask downloadTask) {
    }

    @Override
    public final void onThreadComplete(DownloadTask downloadTask) {
        try {
            Logger.info(UpdateChecker.logTag, "OnTaskThreadComplete");
            // Data sets other than main have their old directory deleted before unzipping, so no
            // stale files remain; main's directory is left in place.
            if (!this.currentItem.name.equals("main")) {
                FileUtils.deleteFile(new File(FileUtils.getAppDir(""), this.currentItem.name));
            }
            FileUtils.unzip(new File(downloadTask.getFilePath()), UpdateChecker.getExtractDir(this.manager, this.currentItem.name));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
