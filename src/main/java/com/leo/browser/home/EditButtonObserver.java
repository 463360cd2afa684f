/*
 * Registered on adapter data, it runs on each change and sets three home views according to
 * whether mMostVisitWebList is empty.
 */
package com.leo.browser.home;

import android.database.DataSetObserver;
import android.view.View;

/** The edit button shows while the most visited list has rows; the empty text when it has none. */
final class EditButtonObserver extends DataSetObserver {

	final LeoHomeView homeView;

	EditButtonObserver(LeoHomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public void onChanged() {
		// An empty list hides the edit button and shows both the no-data text and its layout; any
		// row reverses all three.
		boolean empty = homeView.mMostVisitWebList.size() == 0;
		homeView.mMostVisitedit.setVisibility(empty ? View.GONE : View.VISIBLE);
		homeView.mMostNonetx.setVisibility(empty ? View.VISIBLE : View.GONE);
		homeView.mNoneMostVisitLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
