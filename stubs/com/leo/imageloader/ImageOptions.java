package com.leo.imageloader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stand-in for the maker's image-loader display options: wraps Universal Image Loader's options.
 */
public final class ImageOptions {

	final DisplayImageOptions options;

	ImageOptions(DisplayImageOptions options) {
		this.options = options;
	}
}
