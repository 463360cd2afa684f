/*
 * Holds the title, subtitle and close button views of one detector item, together with the
 * DetectorController it belongs to.
 */
package com.leo.browser.detector;

import android.widget.ImageButton;
import android.widget.TextView;

public final class ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageButton closeButton;
    final DetectorController owner;

    public ViewHolder(DetectorController detectorController) {
        this.owner = detectorController;
    }
}
