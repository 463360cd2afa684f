package com.leo.ad.push;

/**
 * Stand-in for the maker's push-ad loader: there is no push-ad service, so a reload fetches nothing.
 */
public final class PushAdLoader {

	private static final PushAdLoader INSTANCE = new PushAdLoader();

	private PushAdLoader() {
	}

	public static PushAdLoader getInstance() {
		return INSTANCE;
	}

	public void reload() {
	}
}
