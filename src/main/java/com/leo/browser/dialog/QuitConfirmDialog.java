/*
 * Builds the dialog from quit_confirm_dialog and presets its boxes through handleCancel. A click
 * on confirm writes both boxes into AppSettings and then calls the confirm listener with
 * BUTTON_POSITIVE, while the only other wired click cancels. The dialog does not close itself on
 * confirm, so the listener decides what happens next.
 */
package com.leo.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.browser.setting.AppSettings;

/**
 * Asks before leaving the browser, with a "clear history" box and a "don't ask again" box.
 * Confirming stores both choices: from then on "don't ask again" leaves without this dialog,
 * clearing the history as the other box said.
 */
public class QuitConfirmDialog extends Dialog implements View.OnClickListener {

	private final TextView messageView;

	private final Button confirmButton;

	private final CheckBox clearBox;

	private final CheckBox noPromptBox;

	private DialogInterface.OnClickListener confirmListener;

	public QuitConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quit_confirm_dialog);
		messageView = (TextView) findViewById(R.id.quit_message);
		confirmButton = (Button) findViewById(R.id.quit_confirm);
		clearBox = (CheckBox) findViewById(R.id.quit_clear_history);
		noPromptBox = (CheckBox) findViewById(R.id.quit_no_prompt);
		confirmButton.setOnClickListener(this);
		findViewById(R.id.quit_cancel).setOnClickListener(this);
		// Fills the boxes from the stored settings before the dialog is first shown.
		handleCancel();
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setConfirmText(String text) {
		confirmButton.setText(text);
	}

	public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
		confirmListener = listener;
	}

	public boolean isClearChecked() {
		return clearBox.isChecked();
	}

	/** The boxes go back to the stored choices: leaving the dialog without quitting changes nothing. */
	public void handleCancel() {
		clearBox.setChecked(AppSettings.getInstance().isClearHistory());
		// The no-prompt box always starts unchecked, whatever choice was stored.
		noPromptBox.setChecked(false);
	}

	@Override
	public void onClick(View v) {
		// Only confirm and quit_cancel have this listener, so any click that is not confirm is the
		// cancel button.
		if (v == confirmButton) {
			// The settings are written before the listener runs, so the listener already sees the
			// new choices.
			AppSettings.getInstance().setClearHistory(clearBox.isChecked());
			AppSettings.getInstance().setIfPrompt(noPromptBox.isChecked());
			if (confirmListener != null) {
				confirmListener.onClick(this, BUTTON_POSITIVE);
			}
		} else {
			// cancel leaves the boxes as they are; only handleCancel puts them back.
			cancel();
		}
	}
}
