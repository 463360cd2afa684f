package com.leo.browser.trends;

import java.util.ArrayList;

/**
 * Keeps titles in insertion order with no duplicates. Null and empty titles are never stored.
 */
public final class TrendList {
	private String key;
	private ArrayList titles = new ArrayList();
	

	public final void setKey(final String key) {
		this.key = key;
	}
	
	public final ArrayList getTitles() {
		return this.titles;
	}

	public final void addTitle(final String title) {
		// a repeated title is moved to the end of the list
		if (title != null && !"".equals(title)) {
            if (this.titles.contains(title)) {
                this.titles.remove(title);
            }
            this.titles.add(title);
        }
	}
}
