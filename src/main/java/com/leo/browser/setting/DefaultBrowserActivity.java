/*
 * Handles two things: a static prompt popup checked as pages start, and this guide screen. Setting
 * the default runs as a loop through onResume. After each system screen the current default is
 * resolved again. The guide closes once that default is this package, and moves on to the next
 * step when the default has changed.
 */
package com.leo.browser.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.cool.coolbrowser.R;

/**
 * Asks the user to make this app the default browser: the prompt over web pages (notifyPopup) and
 * the screen it opens, which leads through the system's own steps.
 */
public class DefaultBrowserActivity extends Activity {
    /** Days between two prompts, and how many prompts at most. */
    private static final long PROMPT_INTERVAL = 24L * 60 * 60 * 1000;
    private static final int PROMPT_LIMIT = 3;

    static PopupWindow notifyPopup;

    /**
     * onResume acts only while this is true.
     */
    boolean isSettingDefault;
    boolean isCancelled;
    /** The package that opened web addresses when the user chose to set the default. */
    String previousDefaultBrowser;

    public static boolean isPromptShowing() {
        return notifyPopup != null && notifyPopup.isShowing();
    }

    public static void dismissPrompt() {
        if (isPromptShowing()) {
            notifyPopup.dismiss();
        }
    }

    /** Drops the prompt, which holds the window it was shown on. */
    public static void releasePrompt() {
        dismissPrompt();
        notifyPopup = null;
    }

    /**
     * Called as a web page starts: unless this app is already the default, the prompt comes at
     * most PROMPT_LIMIT times, a day apart.
     */
    public static void checkDefaultBrowser(Context context) {
        AppSettings settings = AppSettings.getInstance();
        long now = System.currentTimeMillis();
        // Any one test ends the check. With 2 prompts shown, the last 30 hours ago, and another
        // browser as default, 30 hours exceed the 24-hour interval and 2 is under 3, so a third
        // prompt is scheduled.
        if (isPromptShowing() || context.getPackageName().equals(defaultBrowser(context))
                || settings.getDefaultBrowserShowCount() >= PROMPT_LIMIT
                || now - settings.getDefaultBrowserShowTime() < PROMPT_INTERVAL) {
            return;
        }
        // Count and time are recorded when the prompt is scheduled, not when it shows, so a prompt
        // that never appears still uses up one of the allowed prompts.
        settings.incrementDefaultBrowserShowCount();
        settings.setDefaultBrowserShowTime(now);
        // Posting defers the popup to a later turn of this thread's looper instead of showing it
        // inside the page-start callback.
        new Handler().post(new DefaultBrowserNotifyTask(context));
    }

    /** The package that opens web addresses; "android" while the system asks each time. */
    private static String defaultBrowser(Context context) {
        // ACTION_VIEW on a bare http URI stands for any web link; MATCH_DEFAULT_ONLY gives the
        // activity such a link opens now.
        ResolveInfo info = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? null : info.activityInfo.packageName;
    }

    final String getCurrentDefaultBrowser() {
        return defaultBrowser(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_browser);
        findViewById(R.id.default_browser_set).setOnClickListener(new DefaultBrowserSetListener(this));
        findViewById(R.id.default_browser_cancel).setOnClickListener(new DefaultBrowserCancelListener(this));
    }

    /**
     * Back from the system's step: done once this app is the default; when the old default was
     * cleared, the next step follows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isSettingDefault) {
            String current = getCurrentDefaultBrowser();
            // Suppose another browser was default. Coming back with it still default does nothing.
            // Coming back with "android" starts the next step. Coming back with this package
            // closes the guide.
            if (getPackageName().equals(current)) {
                closeGuide();
            } else if (!TextUtils.equals(current, previousDefaultBrowser)) {
                previousDefaultBrowser = current;
                startSetDefault();
            }
        }
    }

    /**
     * Another browser set as default must first be cleared in its settings page; with none, opening
     * a web address lets the user pick this app for always.
     */
    final void startSetDefault() {
        Intent intent;
        // "android" means the system still asks each time, so there is no settings page to visit
        // and opening the link lets the user choose.
        if (previousDefaultBrowser != null && !"android".equals(previousDefaultBrowser)) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", previousDefaultBrowser, null));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        }
        startActivity(intent);
    }

    final void closeGuide() {
        finish();
    }
}
