/*
 * ContentObserver that holds a FeedBackActivity and dispatches on the given Handler; it overrides
 * no callback.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Handler;

final class FeedBackObserver extends ContentObserver {
	final FeedBackActivity activity;

	FeedBackObserver(FeedBackActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}
}
