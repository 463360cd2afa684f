package com.leo.imageloader.listener;

/**
 * Stand-in for the maker's image-grid selection listener: the host screen's title, bar and
 * edit-button state follow the grid's selection.
 */
public interface SelectionListener {
	void setTitle(String title);

	void setContentAvailable(boolean available);

	void setBarVisibility(int visibility);

	void setEditEnabled(boolean enabled);
}
