/*
 * A plain holder for a video folder entry's title, url, icon and folder.
 */
package com.leo.browser.detector;

public final class VideoFolderBean {
    public String title;
    public String url;
    public String icon;
    public String folder;
}
