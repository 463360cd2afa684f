/*
 * Holds the context and the item list shared with its subclasses. Count and items are read
 * straight from that list, so any change to it shows after notifyDataSetChanged.
 */
package com.leo.browser.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the home page's adapters: one cell per item of the list, its view inflated once.
 */
abstract class HomeListAdapter extends BaseAdapter {

	final Context mContext;
	final List mItems;

	HomeListAdapter(Context context, List items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are removed or moved.
		return position;
	}

	/** The cell view: convertView, or the layout inflated when there is none. */
	final View inflate(int layout, View convertView, ViewGroup parent) {
		// attachToRoot is false: the parent only supplies layout params, and the adapter view adds
		// the cell itself.
		return convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layout, parent, false);
	}
}
