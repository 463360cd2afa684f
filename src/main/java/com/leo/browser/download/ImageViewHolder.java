/*
 * Holds the image, checkbox and highlight views of one grid cell, filled by ImageAdapter.initViews
 * and used by bindView.
 */
package com.leo.browser.download;

import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * item 中 viewholder 实现
 *
 */
final class ImageViewHolder {
	
	final ImageAdapter adapter;
	
	public ImageView background;
	public CheckBox checkBox;
	public ImageView image;

	ImageViewHolder(ImageAdapter adapter) {
		this.adapter = adapter;
	}
}
