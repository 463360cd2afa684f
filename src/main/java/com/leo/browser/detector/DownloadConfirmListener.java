/*
 * Starts the download once the user accepts the first-download dialog opened by
 * SniffClickListener. The item's url goes to the download manager with a target path made of the
 * download directory plus a sanitized file name, and DownloadStartCallback then plays the feedback
 * animation.
 */
package com.leo.browser.detector;

import android.view.View;

import com.leo.browser.dialog.ConfirmListener;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.util.FileUtils;

final class DownloadConfirmListener implements ConfirmListener {
    final SniffClickListener parent;
    final View view;

    DownloadConfirmListener(SniffClickListener sniffClickListener, View view) {
        this.parent = sniffClickListener;
        this.view = view;
    }

    @Override
    public final void onConfirm() {
        DownloadManager.getInstance(this.parent.owner.activity).download(this.parent.owner.activity, this.parent.sniffItem.url, FileUtils.getDownloadDir(this.parent.owner.activity) + FileUtils.toSafeFileName(this.parent.sniffItem.fileName), this.parent.sniffItem.mimeType, new DownloadStartCallback(this));
    }
}
