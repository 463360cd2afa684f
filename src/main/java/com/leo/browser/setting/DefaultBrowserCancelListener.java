package com.leo.browser.setting;

import android.view.View;

final class DefaultBrowserCancelListener implements View.OnClickListener {
    final DefaultBrowserActivity activity;

     DefaultBrowserCancelListener(DefaultBrowserActivity defaultBrowserActivity) {
        super();
        this.activity = defaultBrowserActivity;
    }

    @Override
    public final void onClick(View view) {
        // The two flags are always set opposite each other here, and both are set before
        // closeGuide runs.
        this.activity.isSettingDefault = false;
        this.activity.isCancelled = true;
        this.activity.closeGuide();
    }
}
