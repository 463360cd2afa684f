/*
 * Loading-complete callback that opens the URL the activity was launched with.
 */
package com.leo.browser.app;

import android.text.TextUtils;

import com.leo.base.callback.LoadingSuccessListener;

final class IntentUrlCallback implements LoadingSuccessListener {

	final LeoBrowserActivity activity;

	IntentUrlCallback(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	public final void onSuccess() {
		activity.clearEditStates();
		String url = activity.getIntent().getStringExtra(AppGlobals.EXTRA_URL);
		// TextUtils.isEmpty is true for both null and "", so a missing extra falls back to the
		// intent's data URI. If both are absent, openUrl receives null.
		if (TextUtils.isEmpty(url))
			url = activity.getIntent().getDataString();
		activity.openUrl(url);
	}
}
