/*
 * Checks the bookmark/history picker that the browser opens for a result. Rows are seeded straight
 * into BrowserDatabase, the browser's bookmark button is clicked, and pick builds the picker from
 * the intent that was requested. pick then clicks or long-presses row 0 and feeds the result back
 * to the browser. One test checks that a picked bookmark opens in the current tab. The other
 * follows a long-pressed history row through AddShortcutActivity into the home grid and
 * preset_site_table.
 */
package com.leo.browser.bookmarkHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cool.coolbrowser.R;
import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.addshortcut.AddShortcutActivity;
import com.leo.browser.app.BrowserFacade;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.home.model.WebItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryTest {

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
	}

	/**
	 * Only url and title are set; every other column keeps its default.
	 */
	private static void row(String table, String url, String title) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("title", title);
		BrowserDatabase.getInstance().insertRow(table, null, values);
	}

	/** Starts the screen the browser asked for, lets the user pick a row, and hands the result back. */
	private static void pick(LeoBrowserActivity browser, boolean history, boolean addToHome) {
		// Takes the startActivityForResult call that the browser made; its request code has to be
		// 1000.
		ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
		assertEquals(1000, request.requestCode);
		// The picker is built from that same intent, so it sees whatever extras the browser put in
		// it.
		BookmarkHistoryActivity screen = Robolectric.buildActivity(BookmarkHistoryActivity.class, request.intent).setup().get();
		if (history) {
			screen.findViewById(R.id.history_tab).performClick();
		}
		ListView list = (ListView) screen.findViewById(R.id.bookmark_history_list);
		// Both tests seed exactly two rows in the tab being shown, so the other table's rows must
		// not appear in it.
		assertEquals(2, list.getAdapter().getCount());
		if (addToHome) {
			// A long press on row 0 adds the row to the home page, while a plain click opens it.
			list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		} else {
			list.performItemClick(null, 0, 0);
		}
		assertTrue(screen.isFinishing());
		// Passes the picker's result code and intent to the browser, as the system would once the
		// picker finishes.
		shadowOf(browser).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void pickedBookmarkOpensInTheBrowser() throws Exception {
		row("bookmark_table", "http://a.example/", "A");
		row("bookmark_table", "http://b.example/", "B");
		row("history_table", "http://h.example/", "H");
		LeoBrowserActivity browser = Launch.browser(null).get();
		browser.findViewById(R.id.bookmark_layout).performClick();
		pick(browser, false, false);
		// newest first
		assertEquals("http://b.example/", BrowserFacade.getInstance().getDelegate().getCurrentTab().getWebView().getUrl());
		assertFalse(BrowserFacade.getInstance().isHomeVisible());
	}

	@Test
	public void historyRowAddedToHomeBecomesAGridSite() throws Exception {
		row("history_table", "http://h.example/old", "Old");
		row("history_table", "http://h.example/new", "New");
		LeoBrowserActivity browser = Launch.browser(null).get();
		browser.findViewById(R.id.bookmark_layout).performClick();
		pick(browser, true, true);

		// The long-press result makes the browser start AddShortcutActivity, prefilled with row
		// 0's URL, which is the newer history row /new.
		Intent add = shadowOf(browser).getNextStartedActivity();
		AddShortcutActivity screen = Robolectric.buildActivity(AddShortcutActivity.class, add).setup().get();
		assertEquals("http://h.example/new", ((EditText) screen.findViewById(R.id.shortcut_url)).getText().toString());
		((EditText) screen.findViewById(R.id.shortcut_title)).setText("News");
		screen.findViewById(R.id.shortcut_add).performClick();
		assertTrue(screen.isFinishing());

		// the site sits before the grid's trailing add button, and in preset_site_table
		GridView grid = (GridView) browser.findViewById(R.id.web_grid);
		// Count - 2 is used because the grid's last item is its add button, so the new site comes
		// just before it.
		WebItem site = (WebItem) grid.getAdapter().getItem(grid.getAdapter().getCount() - 2);
		assertEquals("News", site.title);
		assertEquals("http://h.example/new", site.url);
		// The site is stored once, with the title as edited rather than the history title.
		Cursor cursor = BrowserDatabase.getInstance().queryRows("preset_site_table", null, "url = ? AND title = ?",
				new String[] { "http://h.example/new", "News" }, null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.close();
	}
}
