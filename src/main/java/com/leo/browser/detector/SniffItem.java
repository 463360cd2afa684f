package com.leo.browser.detector;

final class SniffItem {
    public String fileName;
    public String url;
    public String pageTitle;
    public String mimeType;
    final DetectorActivity activity;

    private SniffItem(DetectorActivity detectorActivity) {
        this.activity = detectorActivity;
    }

    SniffItem(DetectorActivity detectorActivity, byte b) {
        this(detectorActivity);
    }
}
