/*
 * Binds each WebItem of the shared site list to a home_grid_item cell and routes taps. A grid cell
 * click reaches the callback's onItemClick only when the item is not being edited. A badge click
 * reaches onItemDelete with the position read back from the badge's tag. setIcon picks each icon
 * by trying a saved file, then a file path, then a drawable name.
 */
package com.leo.browser.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.base.callback.WebItemDataCallback;
import com.leo.browser.home.model.WebItem;
import com.leo.browser.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Cells of the home site grid: icon, title, red dot and, in edit mode, the delete badge of a
 * deletable item. A click on a cell (outside edit mode) or on a badge goes to the callback; a long
 * click is left to the grid.
 */
class HomeDragAdapter extends HomeListAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {

	private final WebItemDataCallback mCallback;

	HomeDragAdapter(Context context, ArrayList items, WebItemDataCallback callback) {
		super(context, items);
		mCallback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing null makes inflate build a fresh view here, so the grid listener below is
			// set when a new cell is first created.
			convertView = inflate(R.layout.home_grid_item, null, parent);
			// the grid hands its cell clicks to this adapter; its long clicks start edit mode
			((AdapterView) parent).setOnItemClickListener(this);
		}
		WebItem item = (WebItem) mItems.get(position);
		((TextView) convertView.findViewById(R.id.home_item_title)).setText(item.title);
		setIcon((ImageView) convertView.findViewById(R.id.home_item_icon), item.icon);
		// The dot shows only for a flagged item (red 1) not yet opened (clicked 0).
		// HomeWebItemDataCallback sets clicked to 1 on open, so the dot is gone after the next
		// redraw.
		convertView.findViewById(R.id.home_item_red).setVisibility(
				item.red == 1 && item.clicked == 0 ? View.VISIBLE : View.GONE);
		View delete = convertView.findViewById(R.id.home_item_delete);
		// The badge needs both edit mode and a non-zero canDelete, so items with canDelete 0 never
		// offer deletion.
		delete.setVisibility(item.editing && item.canDelete != 0 ? View.VISIBLE : View.GONE);
		// Set on every bind because cells are reused; onClick reads this tag to know which row the
		// badge belongs to.
		delete.setTag(position);
		delete.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Shows the icon: a fetched icon saved as main/name.png, else the file at that path, else the
	 * drawable of that name, else the default icon.
	 */
	static void setIcon(ImageView view, String icon) {
		Bitmap bitmap = null;
		if (icon != null) {
			// The saved icon is looked for under the same safe name that SpecialItemRunnable
			// passes to saveMyBitmap, with .png added, in the main app dir.
			File file = new File(FileUtils.getAppDir("main") + FileUtils.toSafeFileName(icon) + ".png");
			if (!file.isFile()) {
				file = new File(icon);
			}
			if (file.isFile()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
			}
		}
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			Context context = view.getContext();
			// getIdentifier gives 0 when no drawable has that name. A null icon skips the lookup,
			// and so does a file that failed to decode; all of these fall back to
			// home_item_default.
			int id = icon == null ? 0 : context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
			view.setImageResource(id != 0 ? id : R.drawable.home_item_default);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps on an item being edited are dropped, so dragging or deleting never opens a site.
		if (!((WebItem) mItems.get(position)).editing) {
			mCallback.onItemClick(position);
		}
	}

	@Override
	public void onClick(View v) {
		mCallback.onItemDelete(v, (Integer) v.getTag());
	}
}
