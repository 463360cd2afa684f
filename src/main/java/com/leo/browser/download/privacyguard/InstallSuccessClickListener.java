/*
 * Closes the dialog whose button was pressed and does nothing more; the check task it is given is
 * only kept in a field.
 */
package com.leo.browser.download.privacyguard;

import android.content.DialogInterface;

final class InstallSuccessClickListener implements DialogInterface.OnClickListener {

    final PrivacyGuardCheckTask checkTask;

    InstallSuccessClickListener(PrivacyGuardCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
