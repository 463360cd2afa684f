/*
 * The callback interface that ConfirmDialog calls when its confirm button is clicked.
 */
package com.leo.browser.dialog;

/**
 * Told when the user confirms a ConfirmDialog.
 */
public interface ConfirmListener {
	void onConfirm();
}
