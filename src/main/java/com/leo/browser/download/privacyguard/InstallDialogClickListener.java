/*
 * Click handler for the video-hiding prompt. Both buttons close the dialog first and then report
 * the user's choice through the callback.
 */
package com.leo.browser.download.privacyguard;

import android.app.Dialog;
import android.view.View;

import com.cool.coolbrowser.R;

final class InstallDialogClickListener implements View.OnClickListener {

    final String path;
    final PrivacyGuardManager manager;
    final Dialog dialog;
    final ResultCallback callback;

    InstallDialogClickListener(PrivacyGuardManager manager, Dialog dialog, ResultCallback callback, String path) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
        this.path = path;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            // The left button declines, so nothing is hidden and the callback receives false.
            case R.id.tv_left_area:
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                this.callback.onResult(false);
                break;
            case R.id.tv_right_area:
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                // Hiding runs before the callback fires, so the caller gets true only after
                // hideDownloadedFile has returned.
                this.manager.hideDownloadedFile(this.path);
                this.callback.onResult(true);
                break;
        }
    }
}
