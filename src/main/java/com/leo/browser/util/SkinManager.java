/*
 * Keeps one lazily made instance holding the theme grid's cell width and column count and the
 * clipboard address last offered, plus static helpers for the window's full-screen flag and an
 * empty-list text. refresh picks one of the two window helpers from the full-screen setting, and
 * check reads the clipboard afresh on every call.
 */
package com.leo.browser.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.leo.base.callback.OpenUrlListener;
import com.leo.browser.setting.AppSettings;

/**
 * Screen-wide look: full-screen or normal window, the theme grid's cell size, the empty-list text.
 */
public final class SkinManager {

	private static SkinManager instance;

	/** Width of one theme grid cell, in pixels, and the number of columns. */
	private int gridItemWidth;
	private int gridColumns;

	/** The copied text last handed on by check, so it is offered once. */
	private String lastClipText;

	private SkinManager() {
	}

	/**
	 * Synchronized so two threads calling first at the same moment still share one instance, which
	 * lives until the static field is cleared.
	 */
	public static synchronized SkinManager getInstance() {
		if (instance == null) {
			instance = new SkinManager();
		}
		return instance;
	}

	public void setGridSize(int itemWidth, int columns) {
		gridItemWidth = itemWidth;
		gridColumns = columns;
	}

	/** Puts the activity's window in the mode the settings hold. */
	public void refresh(Activity activity) {
		if (AppSettings.getInstance().isFullScreen()) {
			applyFullScreenMode(activity);
		} else {
			applyNormalMode(activity);
		}
	}

	public static void applyFullScreenMode(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void applyNormalMode(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** The empty-list text shows only while the list has no item. */
	public static void applyEmptyText(TextView text, int count) {
		// GONE rather than INVISIBLE, so a hidden text takes no room: a count of 0 shows it, a
		// count of 3 hides it.
		text.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
	}

	/** A web address newly copied to the clipboard is handed to the listener once. */
	public void check(Activity activity, OpenUrlListener listener) {
		ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
			return;
		}
		String text = clip.getItemAt(0).getText().toString().trim();
		// Only http and https addresses pass, and the same trimmed text seen twice in a row is
		// offered once; copying address A, then address B, then A again offers A a second time.
		if (URLUtil.isNetworkUrl(text) && !text.equals(lastClipText)) {
			lastClipText = text;
			listener.onOpenUrl(text);
		}
	}
}
