/*
 * An immutable record of one data set to fetch: its name, version and zip url, tied to the
 * UpdateQueue that created it.
 */
package com.leo.browser.detector;

final class UpdateItem {
    final String name;
    final String version;
    final String url;
    final UpdateQueue queue;

    UpdateItem(UpdateQueue updateQueue, String name, String version, String url) {
        this.queue = updateQueue;
        this.name = name;
        this.version = version;
        this.url = url;
    }
}
