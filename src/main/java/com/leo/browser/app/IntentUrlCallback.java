package com.leo.browser.app;

import com.leo.base.callback.ReadyListener;
import com.leo.browser.util.FileUtils;

final class IntentUrlCallback implements ReadyListener {

	final LeoBrowserActivity activity;

	IntentUrlCallback(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	public final void onReady() {
		activity.clearEditStates();
		// The URL extra wins; the intent data string is used when the extra is empty, and it may
		// be null.
		String url = activity.getIntent().getStringExtra(AppGlobals.EXTRA_URL);
		if (FileUtils.isEmpty(url))
			url = activity.getIntent().getDataString();
		activity.openUrl(url);
	}
}
