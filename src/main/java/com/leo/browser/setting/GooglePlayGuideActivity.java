/*
 * Shows the google_play_guide layout and starts a half-second animation on its guide layout. What
 * happens after that wait is left to LayoutScaleAnimationListener, which is given this activity
 * and the layout.
 */
package com.leo.browser.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.cool.coolbrowser.R;

/**
 * A short guide shown over Google Play: the hint stays hidden a moment, grows in, then the screen
 * closes by itself.
 */
public class GooglePlayGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_play_guide);
        LinearLayout layout = (LinearLayout) findViewById(R.id.guide_layout);
        // Both alphas are 0, so the layout stays fully transparent for the whole 500 ms; the
        // animation only serves as a timer for its listener.
        AlphaAnimation wait = new AlphaAnimation(0f, 0f);
        wait.setDuration(500);
        wait.setAnimationListener(new LayoutScaleAnimationListener(this, layout));
        layout.startAnimation(wait);
    }
}
