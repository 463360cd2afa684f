/*
 * Template adapter: subclasses supply the data access, the row layout and the holder, and getView
 * handles recycling. The call order is fixed: createHolder, then initViews once per inflated row,
 * then bindView on every call.
 */
package com.leo.browser.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter base with a view holder: a row's views are looked up once, when the row is inflated.
 */
public abstract class HolderAdapter extends BaseAdapter {

	public abstract int getDataCount();

	public abstract Object getDataItem(int position);

	public abstract long getDataItemId(int position);

	public abstract int getLayoutId();

	public abstract Context getContext();

	public abstract Object createHolder();

	public abstract void initViews(View containerView, Object holder);

	public abstract void bindView(Object holder, int position);

	@Override
	public int getCount() {
		return getDataCount();
	}

	@Override
	public Object getItem(int position) {
		return getDataItem(position);
	}

	@Override
	public long getItemId(int position) {
		return getDataItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object holder;
		// A recycled row brings its holder in its tag, so only bindView runs; the holder must
		// therefore keep every view that bindView needs.
		if (convertView == null) {
			// The parent is passed so the layout's parameters apply, but attachToRoot is false
			// because the list itself adds the row.
			convertView = LayoutInflater.from(getContext()).inflate(getLayoutId(), parent, false);
			holder = createHolder();
			initViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}
}
