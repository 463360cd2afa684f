/*
 * Refreshes the send button after each edit. While text changes, it shows the hint icon and hint
 * text only when the activity's contentEdit is empty, and hides both otherwise.
 */
package com.leo.browser.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FeedBackVisibilityWatcher implements TextWatcher {
	final FeedBackActivity activity;

	FeedBackVisibilityWatcher(FeedBackActivity activity) {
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
		// Reads contentEdit's length directly instead of the CharSequence passed in.
		if (activity.contentEdit.length() == 0) {
			activity.hintIcon.setVisibility(View.VISIBLE);
			activity.hintText.setVisibility(View.VISIBLE);
		} else {
			activity.hintIcon.setVisibility(View.GONE);
			activity.hintText.setVisibility(View.GONE);
		}
	}
}
