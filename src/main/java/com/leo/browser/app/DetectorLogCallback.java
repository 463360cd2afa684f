/*
 * Detector result listener that only writes the boolean result to the verbose log under the
 * activity's tag.
 */
package com.leo.browser.app;

import android.util.Log;

import com.leo.browser.detector.ResultListener;

final class DetectorLogCallback implements ResultListener {
	final LeoBrowserActivity activity;

	DetectorLogCallback(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	public final void onResult(final boolean result) {
		// Concatenating with "" turns the boolean into the text "true" or "false".
		Log.v(activity.tag, "" + result);
	}
}
