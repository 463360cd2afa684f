/*
 * Checks that pressing back on the home page asks for confirmation before quitting, and that
 * history is cleared only when the dialog's box is ticked. Each quit call launches its own browser
 * activity and goes through the whole dialog. The test inserts one history row and counts the
 * table after a plain quit, then after a quit with clearing.
 */
package com.leo.browser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.cool.coolbrowser.R;
import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.dialog.QuitConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuitDialogTest {

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
	}

	/**
	 * Counts every row of history_table with an unfiltered query, closing the cursor before
	 * returning.
	 */
	private static int historyRows() {
		Cursor cursor = BrowserDatabase.getInstance().queryRows("history_table", null, null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** Back on the home page asks before quitting; confirming leaves the app, clearing history if ticked. */
	private static void quit(boolean clearHistory) throws Exception {
		LeoBrowserActivity browser = Launch.browser(null).get();
		browser.onBackPressed();
		QuitConfirmDialog dialog = (QuitConfirmDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The clear box starts unticked each time, so only the explicit click below can clear
		// history.
		assertFalse(dialog.isClearChecked());
		if (clearHistory) {
			dialog.findViewById(R.id.quit_clear_history).performClick();
		}
		dialog.findViewById(R.id.quit_confirm).performClick();
		// Confirming both closes the dialog and finishes the activity.
		assertFalse(dialog.isShowing());
		assertTrue(browser.isFinishing());
	}

	@Test
	public void quitClearsHistoryOnlyWhenAsked() throws Exception {
		ContentValues values = new ContentValues();
		values.put("url", "http://a.example/");
		BrowserDatabase.getInstance().insertRow("history_table", null, values);
		quit(false);
		// A plain quit leaves the single row, and a ticked quit takes it to 0.
		assertEquals(1, historyRows());
		quit(true);
		assertEquals(0, historyRows());
	}
}
