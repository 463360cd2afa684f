/*
 * Closes the dialog, then has the check task's manager install the package again, so that task's
 * manager must be set before the button is pressed.
 */
package com.leo.browser.download.privacyguard;

import android.content.DialogInterface;

final class ReinstallClickListener implements DialogInterface.OnClickListener {

    final PrivacyGuardCheckTask checkTask;

    ReinstallClickListener(PrivacyGuardCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.checkTask.manager.installApk();
    }
}
