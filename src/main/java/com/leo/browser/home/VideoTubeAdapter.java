/*
 * Binds VideoTubeItem entries to grid cells and reports taps to a VideoTubeDataCallback by
 * position. getView gets a cell from the base class's inflate, passing in any convertView, then
 * fills the title and icon. It stores the position as the view's tag, so the shared click handlers
 * can tell which cell was touched without a view-to-item map.
 */
package com.leo.browser.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.base.callback.VideoTubeDataCallback;
import com.leo.browser.home.model.VideoTubeItem;

import java.util.List;

/**
 * Cells of the video-tube grid: icon and title. Clicks and long clicks go to the callback.
 */
class VideoTubeAdapter extends HomeListAdapter implements View.OnClickListener, View.OnLongClickListener {

	private final VideoTubeDataCallback mCallback;

	VideoTubeAdapter(Context context, List items, VideoTubeDataCallback callback) {
		super(context, items);
		mCallback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.home_grid_item, convertView, parent);
		VideoTubeItem item = (VideoTubeItem) mItems.get(position);
		((TextView) convertView.findViewById(R.id.home_item_title)).setText(item.title);
		HomeDragAdapter.setIcon((ImageView) convertView.findViewById(R.id.home_item_icon), item.iconName);
		// The tag is set on every bind, so a reused cell reports its new position rather than an
		// old one; both handlers cast it back to Integer.
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		convertView.setOnLongClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		mCallback.onItemClick((Integer) v.getTag());
	}

	@Override
	public boolean onLongClick(View v) {
		mCallback.onItemLongClick(v, (Integer) v.getTag());
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
