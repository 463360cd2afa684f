package com.leo.imageloader.listener;

/**
 * Stand-in for the maker's image-grid listener: told of a tap on a cell and of a new selection count.
 */
public interface GridListener {
	void onItemClick(int position);

	void onSelectionChanged(int selectionCount);
}
