package com.leo.browser.setting;

import android.view.View;

final class DefaultBrowserSetListener implements View.OnClickListener {
    final DefaultBrowserActivity activity;

     DefaultBrowserSetListener(DefaultBrowserActivity defaultBrowserActivity) {
        super();
        this.activity = defaultBrowserActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.isSettingDefault = true;
        this.activity.isCancelled = false;
        // Captured before startSetDefault runs, so it holds the default browser as it was at the
        // moment of the click.
        this.activity.previousDefaultBrowser = this.activity.getCurrentDefaultBrowser();
        this.activity.startSetDefault();
    }
}
