/*
 * Keeps the send button in step with the two fields through text watchers. On send it hands both
 * texts to FeedBackSender and shows a thanks dialog whose dismiss listener gets the activity.
 * updateSendButton runs once in onCreate, so the button starts disabled while the fields are
 * empty.
 */
package com.leo.browser.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cool.coolbrowser.R;

/**
 * Feedback form: an email and a message. Send stores it and has it sent, thanks the user and
 * closes once the thanks is dismissed.
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {
    EditText emailEdit;
    EditText contentEdit;
    View hintIcon;
    View hintText;
    Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        emailEdit = (EditText) findViewById(R.id.feedback_email);
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        hintIcon = findViewById(R.id.feedback_hint_icon);
        hintText = findViewById(R.id.feedback_hint_text);
        sendButton = (Button) findViewById(R.id.feedback_send);
        emailEdit.addTextChangedListener(new FeedBackAfterTextWatcher(this));
        contentEdit.addTextChangedListener(new FeedBackVisibilityWatcher(this));
        sendButton.setOnClickListener(this);
        updateSendButton();
    }

    /** Send is enabled only while both fields hold text. */
    final void updateSendButton() {
        // length counts characters, so a field holding only spaces still counts as filled.
        sendButton.setEnabled(emailEdit.length() > 0 && contentEdit.length() > 0);
    }

    @Override
    public void onClick(View v) {
        FeedBackSender.getInstance().sendFeedback(emailEdit.getText().toString(), contentEdit.getText().toString());
        // The dismiss listener is set on the dialog that show returns, so closing it with OK or
        // back both reach FeedBackDismissListener.
        new AlertDialog.Builder(this).setMessage(R.string.setting_feedback_thanks).setPositiveButton(android.R.string.ok, null)
                .show().setOnDismissListener(new FeedBackDismissListener(this));
    }
}
