/*
 * onSize writes the size into the SniffItem that the row reads, then notifyDataSetChanged makes
 * the controller redraw so the new value appears.
 */
package com.leo.browser.detector;

/** Shows the size the server announces for a sniffed video in its row of the detector list. */
final class SniffSizeListener implements SizeListener {
    final DetectorController owner;
    final SniffItem sniffItem;

    SniffSizeListener(DetectorController detectorController, SniffItem item) {
        this.owner = detectorController;
        this.sniffItem = item;
    }

    @Override
    public final void onSize(long size) {
        this.sniffItem.size = size;
        this.owner.notifyDataSetChanged();
    }
}
