/*
 * Plain field holder for one hot video; every field, viewCount and duration included, is a String.
 */
package com.leo.browser.home.model;

/**
 * A video of the home page's hot-video grid. Its thumbnail is cached as hotvideo/vid+fileSuffix.
 */
public class HotVideoItem {
	public String title;
	public String url;
	public String viewCount;
	public String duration;
	public String vid;
	public String fileSuffix;
	public String thumbnail;
	public String userName;
}
