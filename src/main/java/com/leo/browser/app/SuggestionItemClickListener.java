/*
 * Item click handler for the address hint list; it reads rows from the activity's
 * SuggestionAdapter and navigates through BrowserFacade.
 */
package com.leo.browser.app;

import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;

import com.leo.browser.bookmarkHistory.HistoryManager;

import java.util.ArrayList;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final LeoBrowserActivity activity;

	SuggestionItemClickListener(final LeoBrowserActivity activity) {
		this.activity = activity;
	}

	/**
	 * A visited address is opened, a suggested keyword is searched with the address bar's engine.
	 * The clear-history footer, which sits after the rows, empties the history and the list.
	 */
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Footer positions come after the adapter's rows: with 4 rows the footer is position 4, so
		// any position at or past getCount is the footer.
		if (position >= activity.addressHintAdapter.getCount()) {
			HistoryManager.clearAll();
			activity.addressHintList.removeFooterView(activity.clearHistoryFooter);
			activity.addressHintAdapter.setData(new ArrayList());
			activity.addressHintAdapter.notifyDataSetChanged();
			return;
		}
		final String text = (String) activity.addressHintAdapter.getItem(position);
		// isNetworkUrl accepts only http and https addresses. Any other text is URL-encoded and
		// appended to the engine's search URL, so "cats dogs" becomes cats%20dogs.
		final String url = URLUtil.isNetworkUrl(text) ? text : activity.addressBar.getSearchSetingUrl() + Uri.encode(text);
		activity.addressBar.changeAddressBarMode(0);
		BrowserFacade.getInstance().loadUrl(url);
	}
}
