/*
 * Reacts to grid taps and check changes passed on by ItemClickListener: a tap in normal mode opens
 * the image in a system viewer or drops a file that has vanished, and a change in the checked
 * count refreshes the fragment's title and edit bar.
 */
package com.leo.browser.download;

import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cool.coolbrowser.R;
import com.leo.imageloader.listener.GridListener;
import com.leo.browser.util.FileUtils;

import java.io.File;

/**
 * gridview item点击事件具体实现
 *
 */
final class GridSelectionListener implements GridListener {

	final ImageDownloadFragment fragment;

	GridSelectionListener(ImageDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(int position) {
		// 点击到地址里有可能被删除了
		if (fragment.images.size() > position) {
			String path = ((ImageEntry) fragment.images.get(position)).path;
			File file = new File(path);
			if (file.exists()) {
				// 文件存在则用系统查看器打开图片
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "image/*");
				fragment.startActivity(intent);
			} else {
				// 如果当前图片不存在 删除数据，并提示用户已不存在
				FileUtils.showToast(fragment.context, fragment.context
						.getString(R.string.image_not_exists));
				// Removes by index through List.remove(int); once none are left, the view switches
				// to its empty state and the selection listener is told there is no content.
				fragment.images.remove(position);
				fragment.adapter.notifyDataSetChanged();
				int size = fragment.images.size();
				if (size > 0) {
					fragment.sizeText.setText(size + "");
				} else {
					fragment.pictureCountLayout.setVisibility(View.GONE);
					fragment.deleteLayout.setBackgroundColor(Color
							.parseColor("#D8e6e6e6"));
					fragment.emptyText.setVisibility(View.VISIBLE);
					if (fragment.selectionListener != null) {
						fragment.selectionListener.setContentAvailable(false);
					}
				}
			}
		} else {
			// Reached when position is past the end, meaning the list changed under the grid, so
			// the list is reloaded from disk instead.
			fragment.reload();
		}
	}

	@Override
	public final void onSelectionChanged(int selectionCount) {
		// 统计选取状态
		fragment.selectedCount = selectionCount;
		fragment.updateSelectedCount();
		// 更新编辑界面 text 切换 全选/全选去除
		fragment.updateSelectionViews();
	}

}
