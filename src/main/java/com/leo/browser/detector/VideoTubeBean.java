/*
 * A plain holder for a video site entry's strings, read and written directly.
 */
package com.leo.browser.detector;

public final class VideoTubeBean {
    public String title;
    public String url;
    public String icon;
    public String type;
    public String red;
}
