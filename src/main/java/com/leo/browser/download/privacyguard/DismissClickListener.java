/*
 * Button listener for the notice shown after a fresh guard APK download is queued; its only action
 * is closing that notice.
 */
package com.leo.browser.download.privacyguard;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final PrivacyGuardDownloadTask downloadTask;

    DismissClickListener(PrivacyGuardDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
