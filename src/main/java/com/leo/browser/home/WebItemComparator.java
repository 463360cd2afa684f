/*
 * Sorts WebItem objects by position, ascending: a negative result puts a first, as with positions
 * 2 and 5, where 2 - 5 = -3.
 */
package com.leo.browser.home;

import com.leo.browser.home.model.WebItem;

import java.util.Comparator;

/** Grid items by position, lowest first. */
final class WebItemComparator implements Comparator {

	public int compare(Object a, Object b) {
		return ((WebItem) a).position - ((WebItem) b).position;
	}
}
