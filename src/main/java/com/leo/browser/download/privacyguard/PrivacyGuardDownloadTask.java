/*
 * Fetches the guard APK through the download manager unless the file already exists in the
 * download directory. onPreExecute checks for the file on the UI thread, and doInBackground queues
 * the download when needed and passes its Boolean argument through. onPostExecute closes the
 * caller's dialog. It also shows a notice for a fresh download when showPrompt is 0 and tries to
 * install.
 */
package com.leo.browser.download.privacyguard;

import android.app.Dialog;
import android.os.AsyncTask;

import com.cool.coolbrowser.R;
import com.leo.browser.dialog.MessageDialog;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.util.FileUtils;
import com.leo.browser.sdk.Statistics;

import java.io.File;

public final class PrivacyGuardDownloadTask extends AsyncTask {

    private Dialog dialog;
    private boolean apkExists;
    private int showPrompt;
    final PrivacyGuardManager manager;


    public PrivacyGuardDownloadTask(PrivacyGuardManager manager, Dialog dialog, int showPrompt) {
        this.manager = manager;
        this.apkExists = false;
        this.dialog = dialog;
        this.showPrompt = showPrompt;
    }

    protected final Object doInBackground(Object[] args) {
        Boolean[] params = (Boolean[]) args;
        if (this.apkExists) {
            // The first Boolean argument becomes the result. startDownloadTask always passes true,
            // so onPostExecute always records the APK as ready and calls installApk.
            return params[0];
        } else {
            Statistics.logEvent(manager.context, "Privacy_Guard", "download");
            DownloadManager.getInstance(manager.context).download(manager.context, "https://files.example/am/cbpg.apk", FileUtils.getDownloadDir().concat("privacy_guard.apk"), null, null, 0);
            return params[0];
        }
    }

    protected final void onPreExecute() {
        File apk = new File(FileUtils.getDownloadDir(), "privacy_guard.apk");
        if (apk.exists()) {
            Statistics.logEvent(manager.context, "Privacy_Guard", "exists");
            this.apkExists = true;
        }
    }

    protected final void onPostExecute(Object result) {
        Boolean ready = (Boolean) result;
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (!this.apkExists) {
            if (this.showPrompt == 0) {
                MessageDialog messageDialog = new MessageDialog(manager.context);
                messageDialog.setContent(manager.context.getResources().getString(R.string.download_privacy_guard_content));
                messageDialog.setButtonText(manager.context.getResources().getString(R.string.download_privacy_i_see));
                messageDialog.setOnButtonClickListener(new DismissClickListener(this));
                messageDialog.show();
            }
        }
        // installApk does nothing unless the APK file exists, so a download that was only just
        // queued installs nothing here. The stored apkReady flag lets installIfReady try again
        // later.
        manager.apkReady = ready;
        if (ready) {
            manager.installApk();
        }
    }
}
