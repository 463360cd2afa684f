package com.leo.base.callback;

/**
 * Stand-in for the maker's base library callback: asked to open a URL.
 */
public interface OpenUrlListener {
	void onOpenUrl(String url);
}
