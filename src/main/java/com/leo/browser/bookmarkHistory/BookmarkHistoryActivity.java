/*
 * One list and one SimpleCursorAdapter serve both tabs. showTab swaps in a cursor on the table
 * picked by index and colors the tab headers. Each row shows the title column above the url
 * column. Both result handlers read the url from the cursor row at the clicked position and finish
 * at once.
 */
package com.leo.browser.bookmarkHistory;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.sdk.BaseActivity;

/**
 * Lists the bookmarks (tab 0) and the history (tab 1), newest first; extra "tag" picks the tab
 * shown first. A tap returns the row's "url" with RESULT_OK to be opened, a long press returns it
 * with RESULT_ADD_TO_HOME to be added to the home grid.
 */
public class BookmarkHistoryActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Result code for a long press; the caller must check for this exact value.
	 */
	private static final int RESULT_ADD_TO_HOME = 1256;

	/**
	 * Indexed by tab number, so the order must match the tabs array: bookmarks first, history
	 * second.
	 */
	private static final String[] TABLES = { "bookmark_table", "history_table" };

	private TextView[] tabs;

	private SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_history_activity);
		tabs = new TextView[] { (TextView) findViewById(R.id.bookmark_tab), (TextView) findViewById(R.id.history_tab) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// Starts with no cursor. The queried tables must provide title, url and _id columns,
		// because SimpleCursorAdapter needs _id.
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
				new String[] { "title", "url" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0);
		ListView list = (ListView) findViewById(R.id.bookmark_history_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		// A missing tag extra gives 0, the bookmarks tab.
		showTab(getIntent().getIntExtra("tag", 0));
	}

	private void showTab(int tab) {
		// changeCursor closes the previous cursor, so switching tabs does not leave the old query
		// open.
		adapter.changeCursor(BrowserDatabase.getInstance().queryRows(TABLES[tab], null, null, null, null, null, "_id DESC"));
		for (int i = 0; i < tabs.length; i++) {
			// showTab(1), for example, colors history with web_tab_selected and bookmarks with
			// web_tab_default.
			tabs[i].setBackgroundColor(getResources().getColor(i == tab ? R.color.web_tab_selected : R.color.web_tab_default));
		}
	}

	@Override
	public void onClick(View v) {
		// Any view other than the bookmarks header selects history.
		showTab(v == tabs[0] ? 0 : 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		finishWithUrl(RESULT_OK, position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		finishWithUrl(RESULT_ADD_TO_HOME, position);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

	private void finishWithUrl(int resultCode, int position) {
		// The adapter's item is its cursor moved to that row, so the url is read at the pressed
		// position.
		Cursor cursor = (Cursor) adapter.getItem(position);
		setResult(resultCode, new Intent().putExtra("url", cursor.getString(cursor.getColumnIndex("url"))));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Passing null closes the current cursor before the activity goes away.
		adapter.changeCursor(null);
		super.onDestroy();
	}
}
