/*
 * A plain holder for a folder entry's folder, title, url and icon strings.
 */
package com.leo.browser.detector;

public final class FolderBean {
    public String folder;
    public String title;
    public String url;
    public String icon;
}
