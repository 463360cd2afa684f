/*
 * Suggestion listener that fills the address-hint list, but only while the address bar still holds
 * the text the suggestions were fetched for.
 */
package com.leo.browser.app;

import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.suggestion.SuggestionListener;

import java.util.ArrayList;

final class SearchSuggestionCallback implements SuggestionListener {
	final LeoBrowserActivity activity;

	SearchSuggestionCallback(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	public final void onSuggestions(final String query, final ArrayList suggestions) {
		// The query is compared with the escaped bar text. For example, results for "ab" that
		// arrive after the user typed "abc" are dropped, so stale lists never replace newer ones.
		if (AddressBarView.sqliteEscape(activity.addressBar.getText()).equals(query)) {
			// The clear-history footer is removed so it does not show under suggestions.
			activity.addressHintList.removeFooterView(activity.clearHistoryFooter);
			activity.addressHintAdapter.setData(suggestions);
			activity.addressHintAdapter.notifyDataSetChanged();
		}
	}
}
