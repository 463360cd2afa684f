/*
 * Higher count first: a count of 5 against 3 gives 3 − 5 = −2, so the item with 5 sorts ahead.
 */
package com.leo.browser.home;

import com.leo.browser.home.model.WebItem;

import java.util.Comparator;

/** Most visited items by count, highest first. */
final class MostWebItemComparator implements Comparator {

	public int compare(Object a, Object b) {
		return ((WebItem) b).count - ((WebItem) a).count;
	}
}
