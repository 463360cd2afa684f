/*
 * A single call, dismiss, that closes whichever overlay implements it.
 */
package com.leo.browser.framework.ui;

/**
 * Closes a view laid over the browser screen when the screen is brought back to its plain state.
 */
public interface OverlayDismisser {

	void dismiss();
}
