/*
 * An AlertDialog whose positive button goes through onClick to the listener. The negative button
 * has no listener, so it only closes the dialog.
 */
package com.leo.browser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cool.coolbrowser.R;

/**
 * Asks before the first download, and before each one a page's script asks for: confirm tells the listener, cancel only closes the dialog.
 */
public final class ConfirmDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final ConfirmListener listener;

	public ConfirmDialog(Context context, ConfirmListener listener) {
		super(context);
		this.listener = listener;
		setMessage(context.getString(R.string.download_confirm_message));
		setButton(BUTTON_POSITIVE, context.getString(R.string.download_confirm_ok), this);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.download_cancel), (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button is wired to this method, so which is not checked, and the
		// listener must not be null.
		listener.onConfirm();
	}
}
