/*
 * Runs on its own thread. It opens the icon address with a 5-second connect timeout and decodes
 * the stream. It posts a SpecialItemRunnable with the bitmap to mHandler only when decoding gave
 * one.
 */
package com.leo.browser.home;

import android.graphics.BitmapFactory;

import com.leo.browser.home.model.WebItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the icon of a special grid item whose icon is a web address, and hands the bitmap to
 * the UI thread to be saved. Any other icon needs no fetch.
 */
final class SpecialItemTask extends Thread {

	final LeoHomeView homeView;
	final WebItem item;

	SpecialItemTask(LeoHomeView homeView, WebItem item) {
		this.homeView = homeView;
		this.item = item;
	}

	@Override
	public void run() {
		// startsWith("http") also matches https addresses; a null or non-web icon ends the thread
		// at once.
		if (item.icon == null || !item.icon.startsWith("http")) {
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(item.icon).openConnection();
			conn.setConnectTimeout(5000);
			InputStream in = conn.getInputStream();
			try {
				SpecialItemRunnable save = new SpecialItemRunnable(homeView, item);
				save.bitmap = BitmapFactory.decodeStream(in);
				if (save.bitmap != null) {
					homeView.mHandler.post(save);
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
