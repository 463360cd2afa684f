/*
 * Each setter forwards to one DisplayImageOptions.Builder and returns this for chaining; build
 * wraps the result in ImageOptions, which ImageLoader.displayImage unwraps.
 */
package com.leo.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stand-in for the maker's image-loader options builder: each call maps onto
 * Universal Image Loader's DisplayImageOptions.Builder.
 */
public final class ImageOptionsBuilder {

	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	public ImageOptionsBuilder cacheInMemory(boolean cache) {
		builder.cacheInMemory(cache);
		return this;
	}

	public ImageOptionsBuilder cacheOnDisk(boolean cache) {
		builder.cacheOnDisk(cache);
		return this;
	}

	public ImageOptionsBuilder considerExifParams(boolean consider) {
		builder.considerExifParams(consider);
		return this;
	}

	public ImageOptionsBuilder bitmapConfig(Bitmap.Config config) {
		builder.bitmapConfig(config);
		return this;
	}

	public ImageOptionsBuilder showImageOnLoading(int resId) {
		builder.showImageOnLoading(resId);
		return this;
	}

	public ImageOptionsBuilder showImageForEmptyUri(int resId) {
		builder.showImageForEmptyUri(resId);
		return this;
	}

	public ImageOptionsBuilder showImageOnFail(int resId) {
		builder.showImageOnFail(resId);
		return this;
	}

	public ImageOptionsBuilder loadingDrawable(Drawable drawable) {
		builder.showImageOnLoading(drawable);
		return this;
	}

	public ImageOptionsBuilder failDrawable(Drawable drawable) {
		builder.showImageOnFail(drawable);
		return this;
	}

	public ImageOptions build() {
		return new ImageOptions(builder.build());
	}
}
