/*
 * Shows a PopupMenu with one item whose label is a string resource, and passes the position given
 * to show on to the menu listener when that item is picked. The public constructor fixes the label
 * to the delete string; VideoTubeClickMenu uses the package constructor with its own label.
 */
package com.leo.browser.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.cool.coolbrowser.R;
import com.leo.base.callback.WebItemDataCallback;

/**
 * Pop-up menu of a home grid item with one action, "Delete"; the menu listener carries it out.
 */
public class LeoHomeClickMenu implements PopupMenu.OnMenuItemClickListener {

	/** Told which item the action was chosen for. */
	public interface MenuListener {
		void onMenuItemClick(int position);
	}

	private final Activity activity;
	private final int label;
	private MenuListener listener;
	/**
	 * Position from the latest show; onMenuItemClick reports it, so each show replaces it.
	 */
	private int position;

	/** The anchor and the callback are not used: the anchor is given to show. */
	public LeoHomeClickMenu(View anchor, Context context, WebItemDataCallback callback, Activity activity) {
		this(activity, R.string.home_menu_delete);
	}

	LeoHomeClickMenu(Activity activity, int label) {
		this.activity = activity;
		this.label = label;
	}

	public void setMenuListener(MenuListener listener) {
		this.listener = listener;
	}

	public void show(View anchor, int position) {
		this.position = position;
		PopupMenu menu = new PopupMenu(activity, anchor);
		menu.getMenu().add(label);
		menu.setOnMenuItemClickListener(this);
		menu.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (listener != null) {
			listener.onMenuItemClick(position);
		}
		// Returning true marks the click as handled, even when no listener is set.
		return true;
	}
}
