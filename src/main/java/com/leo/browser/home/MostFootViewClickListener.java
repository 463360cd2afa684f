/*
 * Calls the home view's clearMostValue on any click of the view it is set on.
 */
package com.leo.browser.home;

import android.view.View;

/** The footer of the most visited list, shown in edit mode, clears the list. */
final class MostFootViewClickListener implements View.OnClickListener {

	final LeoHomeView homeView;

	MostFootViewClickListener(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	public void onClick(View v) {
		homeView.clearMostValue();
	}
}
