/*
 * Handles a button press in the hint dialog offered before a download. It starts the browser
 * download using the manager's URL and title. For the right-hand button it also queues the target
 * path and launches the guard APK download task, then closes the dialog.
 */
package com.leo.browser.download.privacyguard;

import android.app.Dialog;
import android.view.View;

import com.cool.coolbrowser.R;
import com.leo.browser.download.DownloadManager;

final class DownloadClickListener implements View.OnClickListener {

    final PrivacyGuardManager manager;
    private Dialog dialog;
    private String path;

    public DownloadClickListener(PrivacyGuardManager manager, Dialog dialog, String path) {
        this.manager = manager;
        this.dialog = dialog;
        this.path = path;
    }

    public final void onClick(View v) {
        if (v != null) {
            DownloadManager.getInstance(this.manager.context).download(this.manager.context, this.manager.downloadUrl, this.path, this.manager.downloadTitle, null, 0);
            switch (v.getId()) {
                case R.id.tv_right_area:
                    this.manager.downloadInProgress = true;
                    PrivacyGuardManager.getInstance().setPendingPath(this.path);
                    // Adding the path to the shared pending set lets the check task and the
                    // dismiss listener find this file later and hide it.
                    PrivacyGuardManager.getInstance().getPendingPaths().add(this.path);
                    this.manager.startDownloadTask(this.dialog, 0);
                    break;
            }
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }
}
