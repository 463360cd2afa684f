/*
 * Feeds the download image grid: it sizes each cell to a third of the screen width, loads the file
 * behind each entry through ImageLoader, and draws the checkbox and highlight from a map of checks
 * keyed by position. The image list is the same object the fragment holds until setImages replaces
 * it. ItemClickListener, BottomBarClickListener and the fragment all read and write the checked
 * map directly, so all of them must treat its keys as Integer list positions.
 */
package com.leo.browser.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cool.coolbrowser.R;
import com.leo.imageloader.ImageLoader;
import com.leo.imageloader.ImageOptions;
import com.leo.imageloader.ImageOptionsBuilder;
import com.leo.imageloader.listener.GridListener;
import com.leo.browser.app.HolderAdapter;
import com.leo.browser.util.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片列表item adatper
 *
 */
final class ImageAdapter extends HolderAdapter {

	final ImageDownloadFragment fragment;

	// 图片数据源
	private List images = null;

	// 当前context
	private Context context;

	// item 点击事件
	GridListener listener;
	
	// 具体图片信息设置
	private ImageOptions imageOptions;
	
	// 保存选中信息
	Map checkedItems = new HashMap();

	// 保存item width
	private int itemSize = -1;

	public ImageAdapter(ImageDownloadFragment fragment, List images,
			Context context, GridListener listener) {
		this.fragment = fragment;
		this.images = images;
		this.context = context;
		this.listener = listener;
		// 具体照片读取参数设置
		imageOptions = new ImageOptionsBuilder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.pic_defalut)
				.showImageForEmptyUri(R.drawable.pic_defalut)
				.showImageOnFail(R.drawable.pic_defalut)
				.build();
	}

	@Override
	public final int getDataCount() {
		return this.images.size();
	}

	@Override
	public final Object getDataItem(int position) {
		return this.images.get(position);
	}

	@Override
	public final void initViews(View containerView, Object holder) {
		ImageViewHolder viewHolder = (ImageViewHolder) holder;
		viewHolder.image = ((ImageView) containerView.findViewById(R.id.item_img));
		viewHolder.checkBox = ((CheckBox) containerView
				.findViewById(R.id.item_secect_cbx));
		viewHolder.background = ((ImageView) containerView
				.findViewById(R.id.view_bg));

		int size = -1;

		// itemSize stays -1 until the first call computes it, and later calls reuse the cached
		// edge.
		if (this.itemSize > 0) {
			size = this.itemSize;
		} else {
			// Screen width minus 4dp of spacing, split into three columns; e.g. a 1080px screen
			// with dpToPx(4.0F) returning 12 gives (1080 - 12) / 3 = 356.
			size = (FileUtils
					.getScreenWidth(this.fragment.context) - FileUtils.dpToPx(4.0F)) / 3;
			this.itemSize = size;
		}

		ViewGroup.LayoutParams imageParams = viewHolder.image
				.getLayoutParams();
		ViewGroup.LayoutParams backgroundParams = viewHolder.background
				.getLayoutParams();

		imageParams.height = size;
		imageParams.width = size;

		backgroundParams.height = size;
		backgroundParams.width = size;
		
		viewHolder.image.setLayoutParams(imageParams);
		viewHolder.background.setLayoutParams(backgroundParams);
	}

	@Override
	public final void bindView(Object holder, int position) {
		ImageEntry entry = (ImageEntry) this.images.get(position);
		ImageViewHolder viewHolder = (ImageViewHolder) holder;
		
		ImageLoader.getInstance().displayImage("file://" + entry.path,
						viewHolder.image, this.imageOptions);
		// New listeners on each bind capture this position and this holder's checkbox, so a
		// recycled cell acts for the item it now shows.
		viewHolder.image.setOnClickListener(new ItemClickListener(this,
				position, viewHolder.checkBox));
		viewHolder.checkBox.setOnClickListener(new ItemClickListener(this,
				position, viewHolder.checkBox));
		// Only true is ever stored, so a missing key reads as unchecked.
		viewHolder.checkBox
				.setChecked(
						this.checkedItems.get(Integer.valueOf(position)) == null ? false
								: ((Boolean) this.checkedItems
										.get(Integer.valueOf(position)))
										.booleanValue());

		// Every bind also sets the fragment's count layout, hiding it in edit mode and showing it
		// otherwise; with an empty list nothing is bound, so the choice made by updateSizeText
		// stands.
		if (this.fragment.editing) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			this.fragment.pictureCountLayout.setVisibility(View.GONE);
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
			this.fragment.pictureCountLayout.setVisibility(View.VISIBLE);
		}

		if (viewHolder.checkBox.isChecked() && this.fragment.editing) {
			viewHolder.background.setVisibility(View.VISIBLE);
		} else {
			viewHolder.background.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置数据源
	 * @param images
	 */
	public final void setImages(List images) {
		this.images = images;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.download_img_item;
	}

	@Override
	public final long getDataItemId(int position) {
		return position;
	}

	@Override
	public final Context getContext() {
		return context;
	}
	
	@Override
	public final Object createHolder() {
		return new ImageViewHolder(this);
	}

	public final Map getCheckedItems() {
		return this.checkedItems;
	}
}
