/*
 * A click handler whose only action is DefaultBrowserActivity.dismissPrompt; it closes the prompt
 * without opening any screen.
 */
package com.leo.browser.setting;

import android.view.View;

final class NotifyCloseListener implements View.OnClickListener {
    final DefaultBrowserNotifyTask task;

    NotifyCloseListener(DefaultBrowserNotifyTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        DefaultBrowserActivity.dismissPrompt();
    }
}
