/*
 * Handles clicks on a grid cell's checkbox and image for one bound position, keeps the adapter's
 * checked map in step, and reports the new checked count through the adapter's GridListener.
 */
package com.leo.browser.download;

import android.view.View;
import android.widget.CheckBox;

import com.cool.coolbrowser.R;

/**
 * 列表点击事件监听器
 *
 */
final class ItemClickListener implements android.view.View.OnClickListener {

	final ImageAdapter adapter;
	// item 位置
	private int position;
	
	private CheckBox checkBox;

	public ItemClickListener(ImageAdapter adapter, int position,
			CheckBox checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_secect_cbx:
			// A CheckBox has already toggled itself by the time its click listener runs, so this
			// is the new state.
			boolean checked = ((CheckBox) v).isChecked();

			// 保存checkbox 状态
			if (checked) {
				this.adapter.checkedItems.put(this.position, checked);
			} else {
				this.adapter.checkedItems.remove(this.position);
			}

			this.adapter.fragment.adapter.notifyDataSetChanged();

			if (this.adapter.listener != null) {
				this.adapter.listener.onSelectionChanged(this.adapter
						.getCheckedItems().size());
			}
			break;
		
		case R.id.item_img:
			// 如果当前是编辑模式，点击完成选中状态改变
			if (adapter.fragment.editing) {
				// The image has no checked state of its own, so in edit mode a tap flips the
				// cell's checkbox by hand and records it the same way a checkbox click does.
				checked = !this.checkBox.isChecked();
			
				this.checkBox.setChecked(checked);
				
				// 更新checkbox 状态
				if (checked) {
					this.adapter.checkedItems.put(this.position, checked);
				} else {
					this.adapter.checkedItems.remove(this.position);
				}
				// 更新列表状态
				this.adapter.fragment.adapter.notifyDataSetChanged();

				// 如果设置了监听事件
				if (this.adapter.listener != null) {
					this.adapter.listener.onSelectionChanged(this.adapter
							.getCheckedItems().size());
				}
			} else {
				if (this.adapter.listener == null)
					return;
				// Outside edit mode the tap is passed on as an item click.
				this.adapter.listener.onItemClick(this.position);
			}
			break;
		}
	}
}
