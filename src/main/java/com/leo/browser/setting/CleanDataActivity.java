/*
 * Runs the clearing steps as three Runnables, each given the activity, posted in order to a
 * Handler. The cache task's completion reaches onCacheCleared, which animates the ring from 0 to
 * 100 over one second through ProgressAnimatorListener. The small helpers at the end switch the
 * ring's and done icon's visibility.
 */
package com.leo.browser.setting;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import com.cool.coolbrowser.R;
import com.leo.browser.framework.ui.RoundProgressBar;

/**
 * Clears the browsing data: saved logins and cookies, form data, then cache, history and web
 * storage of every tab. Once all is cleared the ring fills and the done icon shows.
 */
public class CleanDataActivity extends Activity implements View.OnClickListener {
    private RoundProgressBar progressBar;
    private ImageView doneImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_data);
        progressBar = (RoundProgressBar) findViewById(R.id.clean_progress);
        doneImage = (ImageView) findViewById(R.id.clean_done);
        findViewById(R.id.clean_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hides the previous done icon and shows the ring again, so the button can be pressed a
        // second time.
        doneImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // new Handler() binds to this thread's looper, the UI thread inside onClick, so the three
        // tasks run one after another in posting order once onClick returns.
        Handler handler = new Handler();
        handler.post(new ClearAuthDataTask(this));
        handler.post(new ClearFormDataTask(this));
        handler.post(new ClearCacheTask(this));
    }

    /** Told on the UI thread once the tabs and web storage are cleared: runs the ring to 100. */
    static void onCacheCleared(CleanDataActivity activity) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 100f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ProgressAnimatorListener(activity, activity.progressBar, activity.doneImage));
        animator.start();
    }

    final void clearCookies(Context context) {
        // The sync manager is created before CookieManager is used, as older Android versions
        // require it to exist first.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }

    final void onProgressFinished(RoundProgressBar bar, boolean finished) {
        bar.setVisibility(finished ? View.GONE : View.VISIBLE);
    }

    final void showCleanedIcon(ImageView image) {
        image.setVisibility(View.VISIBLE);
    }
}
