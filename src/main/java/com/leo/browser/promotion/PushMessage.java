/*
 * Plain holder for one push message; PushStore maps each field to a push_table column of a
 * different name, such as style to version and status to isshow.
 */
package com.leo.browser.promotion;

/** A pulled push message (a row of push_table). */
public final class PushMessage {
	public String id;
	public String title;
	public String icon;
	public String content;
	public String actionValue;
	/** "url", "activity" or "autodownload". */
	public String actionType;
	public String style;
	/** "1" once the notification was shown. */
	public String status;
	/** Extension of the downloaded icon. */
	public String fileExt;
	/** The message's "dialog" value: "true" when a downloaded apk waits for the finished popup. */
	public String referer;
	public String delayInstall;
	public long time;
}
