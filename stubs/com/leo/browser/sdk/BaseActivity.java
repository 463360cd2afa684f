package com.leo.browser.sdk;

import android.app.Activity;

/**
 * Stand-in for the analytics SDK's base Activity: a plain Activity.
 */
public class BaseActivity extends Activity {
}
