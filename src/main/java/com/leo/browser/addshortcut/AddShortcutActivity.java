/*
 * Collects a shortcut from two text fields and sends it out on the default EventBus. The activity
 * passes itself as the AddShortcutCallback, so whoever handles the ShortcutEvent decides whether
 * onSuccess or onError runs.
 */
package com.leo.browser.addshortcut;

import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;

import com.cool.coolbrowser.R;
import com.leo.base.callback.AddShortcutCallback;
import com.leo.browser.event.ShortcutEvent;
import com.leo.browser.home.model.WebItem;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.util.FileUtils;

import de.greenrobot.event.EventBus;

/**
 * Adds a site to the home grid: the address (extra "url") and a title are edited here, then
 * posted as a ShortcutEvent, which LeoBrowserActivity hands to the home view. The screen closes
 * once the site is added and shows the error otherwise.
 */
public class AddShortcutActivity extends BaseActivity implements View.OnClickListener, AddShortcutCallback {

	private EditText titleView;

	private EditText urlView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_shortcut_activity);
		titleView = (EditText) findViewById(R.id.shortcut_title);
		urlView = (EditText) findViewById(R.id.shortcut_url);
		// Prefilled from the launching intent; with no "url" extra the field starts empty.
		urlView.setText(getIntent().getStringExtra("url"));
		findViewById(R.id.shortcut_add).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String url = urlView.getText().toString().trim();
		// A blank address is ignored: no event is posted and the screen stays open.
		if (url.length() == 0) {
			return;
		}
		String title = titleView.getText().toString().trim();
		WebItem item = new WebItem();
		// guessUrl turns typed text into a full address, for example by adding the http scheme
		// when it is missing.
		item.url = URLUtil.guessUrl(url);
		// A blank title falls back to the trimmed text as typed, not the guessed url.
		item.title = title.length() == 0 ? url : title;
		// added by the user: deletable, and kept when the grid is rebuilt
		item.guestMark = 2;
		item.canDelete = 1;
		EventBus.getDefault().post(new ShortcutEvent(item, this));
	}

	@Override
	public void onSuccess() {
		finish();
	}

	@Override
	public void onError(String message) {
		FileUtils.showToast(this, message);
	}
}
