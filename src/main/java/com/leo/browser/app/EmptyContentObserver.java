/*
 * Content observer that only stores the activity and overrides nothing, so change notifications
 * get ContentObserver's default handling.
 */
package com.leo.browser.app;

import android.database.ContentObserver;
import android.os.Handler;

final class EmptyContentObserver extends ContentObserver {
	final LeoBrowserActivity activity;

	EmptyContentObserver(final LeoBrowserActivity activity, final Handler handler) {
		super(handler);
		this.activity = activity;
	}
}
