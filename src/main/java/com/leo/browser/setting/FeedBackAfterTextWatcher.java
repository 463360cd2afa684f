package com.leo.browser.setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only afterTextChanged acts; it runs updateSendButton after every edit of the watched text.
 */
final class FeedBackAfterTextWatcher implements TextWatcher {
	final FeedBackActivity activity;

	FeedBackAfterTextWatcher(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		activity.updateSendButton();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
