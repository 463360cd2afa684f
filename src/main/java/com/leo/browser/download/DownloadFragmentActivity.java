/*
 * Sets up the title bar and the ImageDownloadFragment, then acts as the fragment's
 * SelectionListener. The fragment reports the selection text, whether it has images and whether
 * editing is allowed, and the activity shows these on the title and the option button. Clicks on
 * the option button toggle the fragment's edit mode, and the back key leaves that mode before it
 * leaves the screen.
 */
package com.leo.browser.download;

import android.os.Bundle;
import android.view.View;

import com.cool.coolbrowser.R;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseFragmentActivity;
import com.leo.imageloader.listener.SelectionListener;

/**
 * The downloads screen: the saved images (ImageDownloadFragment) under a title bar whose option
 * button switches edit mode and whose title shows the selection.
 */
public final class DownloadFragmentActivity extends BaseFragmentActivity implements SelectionListener,
		View.OnClickListener {

	private TitleBar titleBar;
	private ImageDownloadFragment fragment;
	/**
	 * Whether the fragment has any images; setEditEnabled never enables the option button while
	 * this is false.
	 */
	private boolean contentAvailable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_activity);
		titleBar = (TitleBar) findViewById(R.id.download_title_bar);
		titleBar.openBackView();
		titleBar.getOptionView().setText(R.string.download_edit);
		titleBar.getOptionView().setOnClickListener(this);
		titleBar.setOptionImageVisibility(View.VISIBLE);
		// A null title selects the screen's default title.
		setTitle(null);
		// After a restart the fragment manager has brought the fragment back.
		fragment = (ImageDownloadFragment) getSupportFragmentManager().findFragmentById(R.id.download_content);
		if (fragment == null) {
			fragment = new ImageDownloadFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.download_content, fragment).commit();
		}
		// Also set on a restored fragment, so that after a restart it reports to this activity
		// instance.
		fragment.setSelectionListener(this);
		setContentAvailable(!fragment.isEmpty());
	}

	public TitleBar getTitleBar() {
		return titleBar;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleEditMode();
	}

	@Override
	public void onBackPressed() {
		// The first back press only leaves edit mode; a second one closes the screen.
		if (fragment.isEditing()) {
			fragment.toggleEditMode();
		} else {
			super.onBackPressed();
		}
	}

	/** The selection, e.g. "3/10", or null for the screen's title. */
	@Override
	public void setTitle(String title) {
		titleBar.setTitle(title != null ? title : getString(R.string.download_title));
	}

	@Override
	public void setContentAvailable(boolean available) {
		contentAvailable = available;
		titleBar.getOptionView().setEnabled(available);
	}

	/** The screen has no bar of its own below the images, so there is nothing to hide. */
	@Override
	public void setBarVisibility(int visibility) {
	}

	@Override
	public void setEditEnabled(boolean enabled) {
		// For example, enabled set to true with no images still leaves the button disabled.
		titleBar.getOptionView().setEnabled(enabled && contentAvailable);
	}
}
