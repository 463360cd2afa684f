/*
 * BaseAdapter over a raw list that HistorySearchTask and SuggestionItemClickListener swap in with
 * setData. The list is kept, not copied, so any change to it shows once notifyDataSetChanged is
 * called.
 */
package com.leo.browser.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cool.coolbrowser.R;

import java.util.ArrayList;

/**
 * Rows of the address hint list: Strings, either keywords suggested by the search engine or
 * addresses of visited pages.
 */
final class SuggestionAdapter extends BaseAdapter {
	final Context context;
	final LeoBrowserActivity activity;
	private ArrayList data = new ArrayList();

	SuggestionAdapter(final Context context, final LeoBrowserActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	final void setData(final ArrayList list) {
		// The caller must call notifyDataSetChanged afterwards; setData alone does not refresh the
		// list view.
		data = list;
	}

	public final int getCount() {
		return data.size();
	}

	public final Object getItem(final int position) {
		return data.get(position);
	}

	public final long getItemId(final int position) {
		// Row ids are just positions, so they change whenever the list is replaced.
		return position;
	}

	public final View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			// The platform one-line layout has a TextView as its root, which the casts rely on.
			// The text color is set only at inflation because recycled rows keep it.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
			((TextView) convertView).setTextColor(context.getResources().getColor(R.color.core_text));
		}
		((TextView) convertView).setText(String.valueOf(data.get(position)));
		return convertView;
	}
}
