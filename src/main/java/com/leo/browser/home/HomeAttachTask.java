/*
 * Reads the home view's on-create flag off the UI thread, then, back on the UI thread in
 * onPostExecute, calls loadTbleShortcutURL only when that flag came back true.
 */
package com.leo.browser.home;

import android.os.AsyncTask;

/**
 * Once the home view is attached, hands on the start-up call set by setIsOnCreateAndBackCall,
 * which opens the start url.
 */
final class HomeAttachTask extends AsyncTask<Void, Void, Boolean> {

	final LeoHomeView homeView;

	private HomeAttachTask(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	HomeAttachTask(LeoHomeView homeView, byte unused) {
		this(homeView);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return homeView.getIsOnCreate();
	}

	@Override
	protected void onPostExecute(Boolean onCreate) {
		if (onCreate) {
			homeView.loadTbleShortcutURL();
		}
	}
}
