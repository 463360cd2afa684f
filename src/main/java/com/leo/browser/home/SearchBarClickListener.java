/*
 * Any click calls the home view's notifiactionEnterAddressBox; the clicked view itself is not
 * used.
 */
package com.leo.browser.home;

import android.view.View;

/** The home search bar opens the address bar for typing. */
final class SearchBarClickListener implements View.OnClickListener {

	final LeoHomeView homeView;

	SearchBarClickListener(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	public void onClick(View v) {
		homeView.notifiactionEnterAddressBox();
	}
}
