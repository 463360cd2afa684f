/*
 * Fans out page-load progress from one lazily created instance. register adds a listener unless an
 * equal one is already held, and notifyProgress passes the same value to each.
 */
package com.leo.browser.notify;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the foreground web page's load progress to every registered view.
 */
public final class ProgressNotifier {

	private static ProgressNotifier instance;

	/**
	 * Iteration follows this list, so listeners hear progress in the order they registered.
	 */
	private final List<ProgressListener> listeners = new ArrayList<ProgressListener>();

	private ProgressNotifier() {
	}

	public static ProgressNotifier getInstance() {
		if (instance == null) {
			instance = new ProgressNotifier();
		}
		return instance;
	}

	/** A listener registered twice is told once. */
	public void register(ProgressListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void notifyProgress(WebView view, int progress) {
		for (ProgressListener listener : listeners) {
			listener.onProgressChanged(progress);
		}
	}
}
