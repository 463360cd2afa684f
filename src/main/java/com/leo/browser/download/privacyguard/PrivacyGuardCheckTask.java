/*
 * Posted to the UI thread by the manager to react once the user is back from the guard installer.
 * If the guard package is now installed, it shows a one-time success dialog whose dismiss listener
 * hides the queued downloads. If the package is missing but an install was started, it offers a
 * reinstall instead. Both branches clear the manager's download-in-progress flag.
 */
package com.leo.browser.download.privacyguard;

import android.app.Activity;

import com.cool.coolbrowser.R;
import com.leo.browser.dialog.MessageDialog;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.util.FileUtils;
import com.leo.browser.setting.AppSettings;

final class PrivacyGuardCheckTask implements Runnable {

    final PrivacyGuardManager manager;
    final Activity activity;

    PrivacyGuardCheckTask(PrivacyGuardManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    public final void run() {
        if (FileUtils.isPackageInstalled(this.activity, "com.leo.appmaster")) {
            // The stored hint flag is set right after the dialog is shown, so the success dialog
            // appears at most once.
            if (!AppSettings.getInstance().isPgInstallSucHint()) {
                String path = null;
                // Only the first path the iterator yields chooses the dialog wording. HashSet
                // order is unspecified, so with several pending paths any one of them may decide
                // it.
                if (PrivacyGuardManager.getInstance().getPendingPaths().iterator().hasNext()) {
                    path = (String) PrivacyGuardManager.getInstance().getPendingPaths().iterator().next();
                }
                if (path != null && !"".equals(path)) {
                    MessageDialog dialog = new MessageDialog(this.activity);
                    DownloadManager downloadManager = DownloadManager.getInstance(this.activity);
                    if (downloadManager.isDownloadCompleted(path)) {
                        dialog.setContent(this.activity.getResources().getString(R.string.download_privacy_guard_install_suc_content_completed));
                    } else {
                        dialog.setContent(this.activity.getResources().getString(R.string.download_privacy_guard_install_suc_content));
                    }
                    dialog.setButtonText(this.activity.getResources().getString(R.string.download_privacy_i_see));
                    dialog.setOnButtonClickListener(new InstallSuccessClickListener(this));
                    dialog.setOnDismissListener(new DismissBroadcastListener(this, downloadManager));
                    dialog.show();
                    AppSettings.getInstance().setPgInstallSucHint();
                    PrivacyGuardManager.getInstance().downloadInProgress = false;
                }
            }
        } else if (this.manager.installStarted) {
            MessageDialog dialog = new MessageDialog(this.activity);
            dialog.setContent(this.activity.getResources().getString(R.string.download_no_privacy_guard));
            dialog.setButtonText(this.activity.getResources().getString(R.string.download_install_again));
            dialog.setOnButtonClickListener(new ReinstallClickListener(this));
            dialog.show();
            this.manager.installStarted = false;
            PrivacyGuardManager.getInstance().downloadInProgress = false;
        }
    }
}
