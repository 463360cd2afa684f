/*
 * Implemented by the hint list's owner; entering input mode first sends an empty keyword.
 */
package com.leo.browser.framework.ui;

/**
 * Told the text typed in the address bar, on every change while the bar is in input mode.
 */
public interface AddressInputListener {

	void onSearchQuery(String keyword);
}
