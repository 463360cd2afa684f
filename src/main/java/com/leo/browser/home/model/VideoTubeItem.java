/*
 * Plain field holder shared by VideoTubeTable and VideoFolderTable; each table stores only some of
 * its fields, and neither stores tag.
 */
package com.leo.browser.home.model;

/**
 * A video site of the home page's video-tube grid, or a child of a video-tube folder (folder holds
 * the folder's title).
 */
public class VideoTubeItem {
	public String title;
	public String url;
	public String iconName;
	public String type;
	public String folder;
	public Object tag;
	public int guestMark;
	public int red;
}
