package com.leo.browser.suggestion;

import java.util.ArrayList;

/**
 * Told the search suggestions for a typed keyword.
 */
public interface SuggestionListener {

	/**
	 * query is the keyword in AddressBarView.sqliteEscape form; suggestions holds the suggestions as
	 * Strings. Called on the main thread.
	 */
	void onSuggestions(String query, ArrayList suggestions);
}
