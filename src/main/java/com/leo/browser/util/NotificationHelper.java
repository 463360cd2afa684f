/*
 * A singleton built around the application context. Its refresh reads the first unshown trend from
 * TrendsDao, records it and posts or replaces one ongoing notification. The tap intent names
 * LeoBrowserActivity by class and carries the keyword and, when there is one, its search url.
 */
package com.leo.browser.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.cool.coolbrowser.R;
import com.leo.browser.app.AppGlobals;
import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.trends.TrendsDao;

/**
 * The quick search notification: it offers the next trending keyword not yet shown, and its tap
 * opens the browser's search with that keyword (or the empty search box when there is none).
 */
public final class NotificationHelper {

	private static final int NOTIFICATION_ID = 100;

	private static NotificationHelper instance;

	private final Context context;

	private NotificationHelper(Context context) {
		// Holding the application context lets the singleton outlive whichever activity first
		// asked for it.
		this.context = context.getApplicationContext();
	}

	public static synchronized NotificationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationHelper(context);
		}
		return instance;
	}

	/** Posts the notification again with the keyword now first in line. */
	public void refresh() {
		String keyword = "";
		// A null or empty cursor leaves keyword as "", which skips the TrendsDao record and the
		// url extra.
		Cursor cursor = TrendsDao.queryUnshown();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				keyword = cursor.getString(cursor.getColumnIndex("title"));
			}
			cursor.close();
		}
		if (keyword.length() > 0) {
			// The keyword is recorded through TrendsDao before the notification shows it.
			TrendsDao.incrementLoad(keyword);
		}
		Intent intent = new Intent();
		intent.setClassName(context, "com.leo.browser.app.LeoBrowserActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// trendKey is always set, to "" when there is no keyword; EXTRA_URL is added only with a
		// keyword.
		intent.putExtra("noenterAddressBox", false);
		intent.putExtra("trendKey", keyword);
		if (keyword.length() > 0) {
			intent.putExtra(AppGlobals.EXTRA_URL, AddressBarView.searchUrlOf(keyword));
		}
		// Request code 0 with FLAG_UPDATE_CURRENT makes each refresh reuse one PendingIntent and
		// replace its extras, so a tap opens the newest keyword.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Ongoing, so the user cannot swipe it away; an empty keyword gives an empty content text.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(keyword)
				.setContentIntent(pendingIntent)
				.setOngoing(true)
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 100 makes each call replace the earlier notification instead of adding
		// another one.
		manager.notify(NOTIFICATION_ID, notification);
	}
}
