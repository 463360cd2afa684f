/*
 * Shows a link's address as a dialog title above the list from R.array.web_link_menu. The first
 * entry loads the link in the browser; any other entry copies the address to the clipboard and
 * shows a toast. show must run before onClick, because it stores the context that onClick uses.
 */
package com.leo.browser.framework.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.cool.coolbrowser.R;
import com.leo.browser.app.BrowserFacade;
import com.leo.browser.util.FileUtils;

/**
 * Menu of a long-pressed link: open it, or copy its address.
 */
public class ContextMenuDialog implements DialogInterface.OnClickListener {

	private final String url;

	private Context context;

	public ContextMenuDialog(String url) {
		this.url = url;
	}

	/** The menu is a dialog in the middle of the screen, so anchor and (x, y) are not used. */
	public void show(Context context, View anchor, int x, int y) {
		this.context = context;
		new AlertDialog.Builder(context).setTitle(url).setItems(R.array.web_link_menu, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 0 opens the link; every other index, however many entries the array holds, copies
		// it.
		if (which == 0) {
			BrowserFacade.getInstance().loadUrl(url);
		} else {
			((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(url, url));
			FileUtils.showToast(context, context.getString(R.string.web_link_copied));
		}
	}
}
