/*
 * Carries a site and a callback through the event bus; the handler takes the site with getWebItem
 * and reports how the add went through getCallback. Both fields are final and set only in the
 * constructor.
 */
package com.leo.browser.event;

import com.leo.base.callback.AddShortcutCallback;
import com.leo.browser.home.model.WebItem;

/**
 * EventBus event: add the site to the home grid and tell the callback how it went.
 */
public class ShortcutEvent {

	private final WebItem webItem;

	private final AddShortcutCallback callback;

	public ShortcutEvent(WebItem webItem, AddShortcutCallback callback) {
		this.webItem = webItem;
		this.callback = callback;
	}

	public WebItem getWebItem() {
		return webItem;
	}

	public AddShortcutCallback getCallback() {
		return callback;
	}
}
