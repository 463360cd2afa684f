/*
 * One manifest entry: the name of a data set, its remote version and the url of its archive.
 */
package com.leo.browser.detector;

public final class ManifestItem {
    String name;
    String version;
    String url;
    final SniffManager owner;

    public ManifestItem(SniffManager sniffManager) {
        this.owner = sniffManager;
    }
}
