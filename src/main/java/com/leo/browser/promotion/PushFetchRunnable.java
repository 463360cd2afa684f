/*
 * Builds the query for the push service from the installed version code, a channel resource string
 * and the device language, then asks the manager to download the reply on this worker thread.
 */
package com.leo.browser.promotion;

import com.cool.coolbrowser.R;
import com.leo.browser.sdk.Statistics;

import java.util.Locale;

/** runnable实现类*/
final class PushFetchRunnable implements Runnable {
	final PushManager manager;

	PushFetchRunnable(PushManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
	
		String pushURL = null;
		/** 应用当前的version code*/
		int versionCode = 0;
		String language = null;
		// Any failure here, such as a missing package entry, is only printed, so no download
		// starts on that run.
		try {
			if(Statistics.enabled)Statistics.logEvent(this.manager.context, " Push", "getting");
			language = Locale.getDefault().getLanguage();
			versionCode = this.manager.context.getPackageManager().getPackageInfo(this.manager.context.getPackageName(), 0).versionCode;
			pushURL = "https://api.vendor.example/pullmsg?version=" + Integer.toString(versionCode) + "&channel=" + this.manager.context.getString(R.string.channel_code) + "&lang=" + language;
			{
				manager.downloadPushFile(pushURL, "push.file");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
