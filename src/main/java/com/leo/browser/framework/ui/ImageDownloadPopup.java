/*
 * Shows a "save image" popup at a point of a web view; a tap closes it and starts a thread that
 * copies the image from its URL into the download image folder. One Runnable does two jobs. On the
 * worker it downloads and, once savedFile is set, posts itself to the handler. There the second
 * run only shows the toast. setHandler and show must both be called before the tap, since the
 * worker uses the handler and the toast uses the stored context.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.PopupWindow;

import com.cool.coolbrowser.R;
import com.leo.browser.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * "Save image" over a long-pressed image. The image is saved into FileUtils.getDownloadImageDir()
 * in the background; a failure sends message 16 to the handler, a success is told as a toast.
 */
public class ImageDownloadPopup implements View.OnClickListener, Runnable {

	private static final int MSG_SAVE_FAILED = 16;

	private final String imageUrl;

	private Handler handler;

	private PopupWindow popup;

	private Context context;

	/**
	 * Null until the copy succeeds; run tells its two roles apart by this field.
	 */
	private File savedFile;

	public ImageDownloadPopup(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Shows the popup at (x, y) of the anchor; a touch outside closes it. */
	public void show(Context context, View anchor, int x, int y) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.web_popup_save_image, null);
		view.setOnClickListener(this);
		// The final true makes the popup focusable, and the transparent background set next is
		// what lets an outside touch close it.
		popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Unlike the video hint, x and y here are offsets from the anchor's top-left corner on
		// screen.
		popup.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, location[0] + x, location[1] + y);
	}

	/** A popup still open when the page comes back is closed. */
	public void onResume() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		new Thread(this).start();
	}

	/** Saves the image on a worker thread, then runs again on the handler's thread to tell the user. */
	@Override
	public void run() {
		// Set only after a successful copy, so this branch is the run posted to the handler.
		if (savedFile != null) {
			FileUtils.showToast(context, context.getString(R.string.web_image_saved));
			return;
		}
		File dir = new File(FileUtils.getDownloadImageDir());
		// The name is guessed from the URL and passed through toSafeFileName; FileOutputStream
		// overwrites any file already there with that name.
		File file = new File(dir, FileUtils.toSafeFileName(URLUtil.guessFileName(imageUrl, null, null)));
		try {
			dir.mkdirs();
			FileUtils.copy(new URL(imageUrl).openStream(), new FileOutputStream(file));
			savedFile = file;
			handler.post(this);
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written file is removed so no broken image is left in the folder.
			file.delete();
			handler.sendEmptyMessage(MSG_SAVE_FAILED);
		}
	}
}
