/*
 * A plain AlertDialog with a single positive button whose text and listener can be set in either
 * order.
 */
package com.leo.browser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One message and one button; the button calls its listener and closes the dialog.
 */
public final class MessageDialog extends AlertDialog {

	private CharSequence buttonText = "";
	private DialogInterface.OnClickListener listener;

	public MessageDialog(Context context) {
		super(context);
	}

	public void setContent(String content) {
		setMessage(content);
	}

	public void setButtonText(String text) {
		buttonText = text;
		// setButton takes the text and the listener together, so each setter passes the other's
		// current value again. A null listener leaves a button that only closes the dialog.
		setButton(BUTTON_POSITIVE, buttonText, listener);
	}

	public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
		setButton(BUTTON_POSITIVE, buttonText, listener);
	}
}
