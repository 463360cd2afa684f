/*
 * Holds the four views of a local theme cell; the constructor sets none of them, so its caller
 * fills them in.
 */
package com.leo.browser.skin;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one local theme grid cell.
 */
final class ViewHolder {
    ImageView image;
    TextView name;
    ImageView complete;
    ImageView loadFailed;

    ViewHolder(LocalSkinFragment fragment, byte unused) {
    }
}
