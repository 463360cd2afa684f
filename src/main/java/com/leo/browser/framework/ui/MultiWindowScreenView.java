/*
 * Lists the browser's tabs as rows inside multi_window_list and swaps itself with the toolbar:
 * setTabWindowList shows the overview and hides the toolbar, and dismiss does the reverse. Each
 * row and its close button carry their BrowserTab as tag, which onClick reads to switch to or
 * close that tab through the BrowserController. setToolbarView must be called before the list is
 * shown or dismissed, since both touch the toolbar.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.browser.app.BrowserFacade;
import com.leo.browser.framework.BrowserController;
import com.leo.browser.framework.BrowserTab;

import java.util.List;

/**
 * The tab overview, laid over the page in place of the toolbar: a row per tab (tap to show it, x to
 * close it) and a button for a new tab on the home page.
 */
public class MultiWindowScreenView extends LinearLayout implements View.OnClickListener {

	private ToolbarView toolbar;
	private LinearLayout tabList;

	public MultiWindowScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tabList = (LinearLayout) findViewById(R.id.multi_window_list);
		findViewById(R.id.multi_window_new).setOnClickListener(this);
	}

	public void setToolbarView(ToolbarView toolbar) {
		this.toolbar = toolbar;
	}

	/** Shows the overview of the tabs (BrowserTab elements). */
	public void setTabWindowList(List tabs) {
		// The list is rebuilt from scratch on every call, so rows do not pile up when it is
		// redrawn after a close.
		tabList.removeAllViews();
		for (Object item : tabs) {
			BrowserTab tab = (BrowserTab) item;
			View row = LayoutInflater.from(getContext()).inflate(R.layout.multi_window_item, tabList, false);
			TextView title = (TextView) row.findViewById(R.id.multi_window_title);
			String url = tab.getWebView().getUrl();
			// A home tab, or a tab whose page has no address yet, shows the home page title; any
			// other tab shows its page title, or its address when that title is empty.
			if (tab.isHome() || url == null) {
				title.setText(R.string.home_page_title);
			} else {
				title.setText(TextUtils.isEmpty(tab.getWebView().mWebTitle) ? url : tab.getWebView().mWebTitle);
			}
			// Comparing by identity with the controller's current tab marks exactly that row as
			// selected.
			row.setSelected(tab == BrowserFacade.getInstance().getDelegate().getCurrentTab());
			row.setTag(tab);
			row.setOnClickListener(this);
			View close = row.findViewById(R.id.multi_window_close);
			close.setTag(tab);
			close.setOnClickListener(this);
			tabList.addView(row);
		}
		setVisibility(View.VISIBLE);
		toolbar.setVisibility(View.GONE);
	}

	/** The back key closes the overview. */
	public void goback() {
		dismiss();
	}

	public void dismiss() {
		// Only a shown overview is hidden, so calling dismiss while it is already gone leaves the
		// toolbar as it is.
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
			toolbar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		BrowserController controller = BrowserFacade.getInstance().getDelegate();
		if (v.getId() == R.id.multi_window_close) {
			controller.closeTab((BrowserTab) v.getTag());
			// Closing a tab keeps the overview open and redraws it from the controller's new tab
			// list.
			setTabWindowList(controller.getTabs());
		} else {
			// The overview closes before a tab is added or switched to.
			dismiss();
			if (v.getId() == R.id.multi_window_new) {
				controller.addTab(getContext(), BrowserController.TAB_HOME, true);
			} else {
				controller.switchTab((BrowserTab) v.getTag());
			}
		}
	}
}
