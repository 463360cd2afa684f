package com.leo.imageloader.uri;

/**
 * Stand-in for the maker's image-loader URI schemes: turns a path into a URI the loader reads.
 */
public enum ImageScheme {
	FILE("file://");

	private final String prefix;

	ImageScheme(String prefix) {
		this.prefix = prefix;
	}

	public String toUri(String path) {
		return prefix + path;
	}
}
