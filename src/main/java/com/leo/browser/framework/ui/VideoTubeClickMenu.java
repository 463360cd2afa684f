/*
 * Reuses LeoHomeClickMenu's single-item menu with the open string as its label; showing the menu
 * and reporting the picked position work as in the parent.
 */
package com.leo.browser.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cool.coolbrowser.R;
import com.leo.base.callback.WebItemDataCallback;

/**
 * Pop-up menu of a video-tube item with one action, "Open"; the menu listener carries it out.
 */
public class VideoTubeClickMenu extends LeoHomeClickMenu {

	/** The anchor and the callback are not used: the anchor is given to show. */
	public VideoTubeClickMenu(View anchor, Context context, WebItemDataCallback callback, Activity activity) {
		super(activity, R.string.home_menu_open);
	}
}
