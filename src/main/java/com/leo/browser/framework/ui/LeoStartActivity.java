/*
 * Forwards its launch intent to LeoBrowserActivity and finishes at once, so it does not stay on
 * the back stack.
 */
package com.leo.browser.framework.ui;

import android.content.Intent;
import android.os.Bundle;

import com.leo.browser.app.AppGlobals;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.sdk.BaseActivity;

/**
 * The launcher: opens the browser screen, handing on the intent's extras and its link (the data
 * URI) as AppGlobals.EXTRA_URL.
 */
public class LeoStartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, LeoBrowserActivity.class);
		intent.putExtras(getIntent());
		// Only a launch with a data URI, such as a link opened from another app, sets the address
		// here; otherwise any EXTRA_URL already among the copied extras stays.
		if (getIntent().getDataString() != null) {
			intent.putExtra(AppGlobals.EXTRA_URL, getIntent().getDataString());
		}
		startActivity(intent);
		finish();
	}
}
