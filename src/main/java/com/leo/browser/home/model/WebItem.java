/*
 * Plain data holder for a home-page site, with no behavior of its own. The six-argument
 * constructor fills url, icon, title, type, canDelete and red. It leaves id, position, guestMark
 * and the rest at their defaults of zero, null or false.
 */
package com.leo.browser.home.model;

/**
 * A site on the home page: a cell of the site grid or a row of the most visited list. guestMark
 * tells where it came from: -1 raw seed, -2 server, 1 most visited, 2 added by the user (kept when
 * the seed data is rebuilt), 3 special item.
 */
public class WebItem {
	public long id;
	public String title;
	public String url;
	/** A drawable name, a file path, or the name of a fetched icon saved under main/. */
	public String icon;
	public String clickTime;
	public String folder;
	public int type;
	/** 0 for a fixed item, which shows no delete badge. */
	public int canDelete;
	/** 1 shows a red dot until the item is clicked. */
	public int red;
	public int guestMark;
	public int position;
	public int clicked;
	public int count;
	/** Set while the grid or list showing the item is in edit mode. */
	public boolean editing;

	/**
	 * Leaves every field at its default, so callers set them one by one.
	 */
	public WebItem() {
	}

	public WebItem(String url, String icon, String title, int type, int canDelete, int red) {
		this.url = url;
		this.icon = icon;
		this.title = title;
		this.type = type;
		this.canDelete = canDelete;
		this.red = red;
	}
}
