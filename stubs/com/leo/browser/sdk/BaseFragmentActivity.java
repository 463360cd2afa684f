package com.leo.browser.sdk;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the analytics SDK's base FragmentActivity: a plain
 * support-library FragmentActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
