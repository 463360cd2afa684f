package com.leo.browser.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.RadioButton;

import com.cool.coolbrowser.R;
import com.leo.browser.Singletons;
import com.leo.browser.database.BrowserDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
	}

	@Test
	public void feedbackIsStoredAndKeptAfterThreeFailedSends() throws Exception {
		FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
		assertFalse(activity.sendButton.isEnabled());
		activity.emailEdit.setText("user@mail.example");
		activity.contentEdit.setText("Pages load slowly");
		assertEquals(View.GONE, activity.hintText.getVisibility());
		assertTrue(activity.sendButton.isEnabled());

		activity.sendButton.performClick();
		// The sender's single worker runs the store, then each attempt, which queues the next one;
		// the code's host does not resolve here, so every attempt fails at once. An empty task
		// queued after each step waits for it.
		FeedBackSender sender = FeedBackSender.getInstance();
		for (int step = 0; step < 5; step++) {
			sender.executor.submit(new Runnable() {
				public void run() {
				}
			}).get();
		}
		assertEquals(3, sender.retryCount);

		Cursor cursor = BrowserDatabase.getInstance().queryRows("feedback", null, null, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("user@mail.example", cursor.getString(cursor.getColumnIndex("email")));
		assertEquals("Pages load slowly", cursor.getString(cursor.getColumnIndex("content")));
		assertEquals(1, cursor.getCount());
		cursor.close();
	}

	@Test
	public void chosenTextSizeIsWhatWebViewsRead() {
		TextSizeSettingActivity activity = Robolectric.setupActivity(TextSizeSettingActivity.class);
		assertTrue(((RadioButton) activity.findViewById(R.id.text_size_normal)).isChecked());
		activity.findViewById(R.id.text_size_large).performClick();
		// LeoWebview.getTextSize maps 0, 1, 2 to smaller, normal, larger
		assertEquals(2, AppSettings.getInstance().getWebTextSize());
	}
}
