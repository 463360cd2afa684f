/*
 * Holds what is known about one sniffed resource: its file name, its url, the title of the page it
 * was found on, its MIME type and its size.
 */
package com.leo.browser.detector;

final class SniffItem {
    public String fileName;
    public String url;
    public String pageTitle;
    public String mimeType;
    // Length the server announces for the url, 0 until known.
    public long size;
    final DetectorActivity activity;

    private SniffItem(DetectorActivity detectorActivity) {
        this.activity = detectorActivity;
    }

    SniffItem(DetectorActivity detectorActivity, byte b) {
        this(detectorActivity);
    }
}
