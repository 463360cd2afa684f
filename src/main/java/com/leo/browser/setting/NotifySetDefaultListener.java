/*
 * A click handler that first dismisses the prompt and then starts DefaultBrowserActivity from the
 * context held by the DefaultBrowserNotifyTask it was built with.
 */
package com.leo.browser.setting;

import android.content.Intent;
import android.view.View;

/**
 * Closes the prompt and opens the default-browser screen.
 */
final class NotifySetDefaultListener implements View.OnClickListener {
    final DefaultBrowserNotifyTask task;

    NotifySetDefaultListener(DefaultBrowserNotifyTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        DefaultBrowserActivity.dismissPrompt();
        task.context.startActivity(new Intent(task.context, DefaultBrowserActivity.class));
    }
}
