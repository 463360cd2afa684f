/*
 * Handles the two buttons of the image grid's edit bar: delete removes the file and list entry of
 * each checked image and then leaves edit mode, and select all flips between checking every
 * position and clearing all checks. Both paths change the fragment's shared state directly (its
 * image list, the adapter's checked map, allSelected and selectedCount) and then call the
 * fragment's update methods to redraw the bar and title.
 */
package com.leo.browser.download;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cool.coolbrowser.R;
import com.leo.browser.util.FileUtils;
import com.leo.browser.sdk.Statistics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 按钮点事件监听
 *
 */
final class BottomBarClickListener implements View.OnClickListener {
	final ImageDownloadFragment fragment;

	BottomBarClickListener(ImageDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 删除选中的图片
		case R.id.del_rt:
			FragmentActivity activity = fragment.getActivity();
			Statistics.onEvent(activity, "download_press", "DeleteImage");

			// Checked entries are gathered by position before anything is removed, and are removed
			// by object afterwards, so one removal does not shift the positions that the remaining
			// keys refer to.
			List list = new ArrayList();
			Map checkedItems = this.fragment.adapter.getCheckedItems();
			Object[] keyArray = checkedItems.keySet().toArray();

			for (int i = 0; i < keyArray.length; i++) {
				int index = ((Integer) keyArray[i]).intValue();
				ImageEntry entry = (ImageEntry) this.fragment.images.get(index);
				// The entry's load-time index is overwritten with its current list position, so
				// the matching checked-map key can be removed below.
				entry.index = index;
				list.add(entry);
			}

			for (ImageEntry entry : (List<ImageEntry>) list) {
				File file = new File(entry.path);
				if (file.exists()) {
					this.fragment.images.remove(entry);
					checkedItems.remove(Integer.valueOf(entry.index));
					file.delete();
				} else {
					FileUtils.showToast(this.fragment.context,
							this.fragment.context.getString(R.string.image_not_exists));
				}
			}
			
			list.clear();
			
			if (this.fragment.images.size() == 0 && this.fragment.selectionListener != null) {
				this.fragment.selectionListener.setContentAvailable(false);
			}
			// Leaves edit mode, but if a toggle animation is still running, toggleEditMode returns
			// early and the mode stays as it is.
			this.fragment.toggleEditMode();
			break;

		case R.id.select_all_rt:
			Map checkedItems1 = this.fragment.adapter.getCheckedItems();
			this.fragment.allSelected = (!this.fragment.allSelected);

			if (this.fragment.allSelected) {
				int index = 0;
				for (Iterator localIterator = this.fragment.images.iterator(); localIterator
						.hasNext();) {
					ImageEntry entry = (ImageEntry) localIterator.next();
					// Keys run from 0 to size-1, each mapped to true, which matches the Integer
					// keys that bindView looks up.
					checkedItems1.put(Integer.valueOf(index),
							Boolean.valueOf(this.fragment.allSelected));
					index++;
				}
			} else {
				checkedItems1.clear();
				this.fragment.selectedCount = 0;
			}
			// 设置checkbox属性

			this.fragment.selectAllCheckBox.setChecked(this.fragment.allSelected);

			if (this.fragment.allSelected) {
				this.fragment.selectAllLayout
						.setBackgroundColor(this.fragment.getResources()
								.getColor(R.color.download_all_click_color));
			} else {
				this.fragment.selectAllLayout
						.setBackgroundColor(this.fragment.getResources()
								.getColor(R.color.download_all_defalt_color));
			}

			int txId = 0;
			if (this.fragment.allSelected) {
				txId = R.string.dl_select_unall;
			} else {
				txId = R.string.dl_select_all;
			}

			this.fragment.selectAllText.setText(this.fragment.context
					.getString(txId));

			this.fragment.adapter.notifyDataSetChanged();

			// Taken from the map, e.g. 0 after a clear or the list size after select all;
			// updateSelectedCount then recomputes allSelected from it when the count is above
			// zero.
			this.fragment.selectedCount = this.fragment.adapter
					.getCheckedItems().size();
			this.fragment.updateSelectedCount();

			this.fragment.updateSelectionViews();
		}
	}
}
