/*
 * Keeps two static edit-mode flags for the home page. When one is set, the same value is copied
 * into every WebItem of the given list and its adapter redraws. The instance holds no state; all
 * methods are static.
 */
package com.leo.browser.util;

import android.widget.BaseAdapter;

import com.leo.browser.home.model.WebItem;

import java.util.ArrayList;

/**
 * Edit modes of the home page: the site grid and the most visited list.
 */
public final class EditModeHelper {

	private static final EditModeHelper instance = new EditModeHelper();

	/** The site grid is in edit mode. */
	public static boolean isEditMode;

	/** The most visited list is in edit mode. */
	public static boolean isMostEditMode;

	private EditModeHelper() {
	}

	public static EditModeHelper getInstance() {
		return instance;
	}

	public static void setWebItemEditMode(ArrayList list, BaseAdapter adapter, boolean editing) {
		isEditMode = editing;
		setEditing(list, adapter, editing);
	}

	public static void setMostVisitEditMode(ArrayList list, BaseAdapter adapter, boolean editing) {
		isMostEditMode = editing;
		setEditing(list, adapter, editing);
	}

	private static void setEditing(ArrayList list, BaseAdapter adapter, boolean editing) {
		// Every element must be a WebItem; otherwise the cast throws before the adapter is told.
		for (Object item : list) {
			((WebItem) item).editing = editing;
		}
		// Redraws only after every item is set, so the list shows one consistent mode.
		adapter.notifyDataSetChanged();
	}
}
