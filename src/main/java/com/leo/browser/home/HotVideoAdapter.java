/*
 * Binds HotVideoItem entries of the shared list to hot_video_item cells, reusing convertView when
 * one is given. Thumbnails come from HotVideoHelper.getThumbnail, and hot_video_default stands in
 * when it returns null. Tapping a cell passes its position to the callback.
 */
package com.leo.browser.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.base.callback.HotVideoDataCallback;
import com.leo.browser.home.model.HotVideoItem;
import com.leo.browser.util.HotVideoHelper;

import java.util.List;

/**
 * Cells of the hot-video grid: thumbnail, title, view count and duration. A click goes to the
 * callback.
 */
class HotVideoAdapter extends HomeListAdapter implements View.OnClickListener {

	private final HotVideoDataCallback mCallback;

	HotVideoAdapter(Context context, List items, HotVideoDataCallback callback) {
		super(context, items);
		mCallback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.hot_video_item, convertView, parent);
		HotVideoItem item = (HotVideoItem) mItems.get(position);
		Bitmap thumbnail = HotVideoHelper.getThumbnail(item);
		ImageView thumb = (ImageView) convertView.findViewById(R.id.hot_video_thumb);
		// A reused cell must always get an image, or it would keep the thumbnail of the row it
		// showed before.
		if (thumbnail != null) {
			thumb.setImageBitmap(thumbnail);
		} else {
			thumb.setImageResource(R.drawable.hot_video_default);
		}
		((TextView) convertView.findViewById(R.id.hot_video_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.hot_video_count)).setText(item.viewCount);
		((TextView) convertView.findViewById(R.id.hot_video_time)).setText(item.duration);
		// The whole cell is the click target. Its position is re-tagged on every bind because
		// cells are reused, and onClick hands it to the callback.
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		mCallback.onItemClick((Integer) v.getTag());
	}
}
