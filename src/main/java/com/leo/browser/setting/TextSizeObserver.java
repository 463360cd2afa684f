/*
 * ContentObserver that holds a TextSizeSettingActivity and dispatches on the given Handler; it
 * overrides no callback.
 */
package com.leo.browser.setting;

import android.database.ContentObserver;
import android.os.Handler;

final class TextSizeObserver extends ContentObserver {

	final TextSizeSettingActivity activity;

	TextSizeObserver(TextSizeSettingActivity textSizeSettingActivity, Handler handler) {
		super(handler);
		activity = textSizeSettingActivity;
	}
}
