/*
 * Handles a tap on the download control of a sniffed item. It reports the host of the item's url,
 * then takes one of three paths. On the first download with storage ready it shows a confirm
 * dialog. It may offer once to install Privacy Guard. Otherwise it starts the download at once,
 * and SniffDownloadCallback animates the result.
 */
package com.leo.browser.detector;

import android.view.View;

import com.leo.browser.dialog.ConfirmDialog;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.download.privacyguard.PrivacyGuardManager;
import com.leo.browser.util.FileUtils;
import com.leo.browser.sdk.Statistics;
import com.leo.browser.setting.AppSettings;

import java.net.MalformedURLException;
import java.net.URL;

final class SniffClickListener implements View.OnClickListener {
    final DetectorController owner;
    final SniffItem sniffItem;

    SniffClickListener(DetectorController detectorController, SniffItem item) {
        this.owner = detectorController;
        this.sniffItem = item;
    }

    @Override
    public final void onClick(View view) {
        try {
            // A malformed url only skips the report; the download still goes ahead.
            Statistics.report(this.owner.activity, "video_player_site", new URL(this.sniffItem.url).getHost());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        AppSettings.getInstance();
        // The first-download flag is cleared right after the dialog is shown, so the dialog is not
        // offered again even if the user dismisses it.
        if (AppSettings.isFirstDownload() && FileUtils.getExternalRoot() != null && FileUtils.isStorageReady(this.owner.activity)) {
            new ConfirmDialog(this.owner.activity, new DownloadConfirmListener(this, view)).show();
            AppSettings.getInstance();
            AppSettings.markFirstDownloadDone();
            return;
        }
        String path = FileUtils.getDownloadDir(this.owner.activity) + FileUtils.toSafeFileName(this.sniffItem.fileName);
        // Until the offer has been made once, Privacy Guard is offered with the video when it is missing.
        if (!PrivacyGuardManager.isGuardVersionCompatible(this.owner.activity) && AppSettings.isPgFirstUsePrivacy()) {
            PrivacyGuardManager.getInstance().setDownloadArgs(this.sniffItem.url, this.sniffItem.fileName);
            PrivacyGuardManager.getInstance().showInstallDialog(this.owner.activity, path);
            AppSettings.setPgFirstUsePrivacy();
            return;
        }
        DownloadManager.getInstance(this.owner.activity).download(this.owner.activity, this.sniffItem.url, path, this.sniffItem.mimeType, new SniffDownloadCallback(this, view));
    }
}
