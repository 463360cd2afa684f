/*
 * Runs when the install-success dialog closes. Each path in the manager's shared pending set is
 * resolved to its downloaded file through the download manager. That file is then hidden, and a
 * broadcast announces it to other parts of the app.
 */
package com.leo.browser.download.privacyguard;

import android.content.DialogInterface;
import android.content.Intent;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.download.DownloadManager;

import java.util.Iterator;

final class DismissBroadcastListener implements DialogInterface.OnDismissListener {

    final PrivacyGuardCheckTask checkTask;
    final DownloadManager downloadManager;

    DismissBroadcastListener(PrivacyGuardCheckTask checkTask, DownloadManager downloadManager) {
        this.checkTask = checkTask;
        this.downloadManager = downloadManager;
    }

    public final void onDismiss(DialogInterface dialog) {
        Iterator iterator = PrivacyGuardManager.getInstance().getPendingPaths().iterator();
        while (iterator.hasNext()) {
            String downloadedPath = downloadManager.getDownloadedPath((String) iterator.next());
            // Pending paths that resolve to null or an empty string have no usable downloaded
            // file, so they are skipped without hiding or broadcasting.
            if (downloadedPath != null && !"".equals(downloadedPath)) {
                PrivacyGuardManager.getInstance().hideDownloadedFile(downloadedPath);
                Intent intent = new Intent();
                intent.setAction("com.leo.browser.pg.changeType");
                intent.putExtra("extra_pg_change", 1);
                intent.putExtra("path", downloadedPath);
                LeoApplication.getInstance().getApplicationContext().sendBroadcast(intent);
            }
        }
    }
}
