/*
 * Binds WebItem entries of the shared most visited list to most_visit_item rows. The delete button
 * shows only when the item's editing flag is set. A delete tap passes the row position from the
 * button's tag to the callback, then redraws so the removal shows at once.
 */
package com.leo.browser.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.base.callback.MostItemDataCallback;
import com.leo.browser.home.model.WebItem;

import java.util.ArrayList;

/**
 * Rows of the most visited list: title and url and, in edit mode, a delete button. The callback
 * deletes the row's item; the list is then redrawn.
 */
class MostVisitAdapter extends HomeListAdapter implements View.OnClickListener {

	private final MostItemDataCallback mCallback;

	/** The home view is not used. */
	MostVisitAdapter(LeoHomeView homeView, Context context, ArrayList items, MostItemDataCallback callback) {
		super(context, items);
		mCallback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.most_visit_item, convertView, parent);
		WebItem item = (WebItem) mItems.get(position);
		((TextView) convertView.findViewById(R.id.most_item_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.most_item_url)).setText(item.url);
		View delete = convertView.findViewById(R.id.most_item_delete);
		delete.setVisibility(item.editing ? View.VISIBLE : View.GONE);
		// Re-tagged on every bind because rows are reused; a stale tag would delete the row the
		// view showed before.
		delete.setTag(position);
		delete.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		mCallback.onItemDelete((Integer) v.getTag());
		notifyDataSetChanged();
	}
}
