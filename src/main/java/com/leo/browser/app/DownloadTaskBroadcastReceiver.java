/*
 * Handles download task broadcasts for the browser screen. registerAction must be called before
 * any arrive, and onReceive acts only on TASK_STATUS_CHANGE. States 0, 1 and 3 each report the
 * referer's host to Statistics under their own event name. State 0 also opens the finished file:
 * an ordinary APK goes to the package installer, a privacy_guard APK is installed or held as
 * pending, and other files may first be offered for hiding. Finally the menu button's dot follows
 * the count of running downloads.
 */
package com.leo.browser.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.cool.coolbrowser.R;
import com.leo.browser.download.privacyguard.PrivacyGuardManager;
import com.leo.browser.promotion.PushStore;
import com.leo.browser.sdk.Statistics;
import com.leo.browser.setting.AppSettings;
import com.leo.browser.util.FileUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTaskBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * The context that registerAction registers this receiver on, which is separate from the
	 * activity.
	 */
	Context context = null;
	final LeoBrowserActivity activity;
	
	public DownloadTaskBroadcastReceiver(LeoBrowserActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}
	
	/**
	 * Only the action passed here reaches onReceive, and onReceive still ignores every action
	 * except TASK_STATUS_CHANGE.
	 */
	public final void registerAction(String action) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(this, filter);
	}
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (intent.getAction().equals("com.leobrowser.download.receiver.TASK_STATUS_CHANGE")) {
			// Gives -1 when the extra is missing; that matches no case, so only the menu dot
			// update below runs.
			int state = intent.getIntExtra("com.leobrowser.download.intent.BROADCAST_TASK_STATE", -1);
			String path = intent.getStringExtra("_path");
			String url = "";
			switch (state) {
			case 0:
				url = intent.getStringExtra("referer");
				if (!TextUtils.isEmpty(url)) {
					try {
						String host = new URL(url).getHost();
						if (!TextUtils.isEmpty(host)) {
							Statistics.onEvent(this.activity, "download_domain_suc", host);
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
				// open downloaded file
				if (FileUtils.shouldOpenDownloads(this.activity.getBaseContext())) {
					int index = path.lastIndexOf(".");
					// The extension is whatever follows the last dot, and the comparison ignores
					// case: /sdcard/a.b/Video.APK gives APK and counts as apk.
					String extension = path.substring(index + 1);
					File file = new File(path);
					// A path containing privacy_guard anywhere skips direct install and goes to
					// the branch below.
					if (extension.equalsIgnoreCase("apk") && (!path.contains("privacy_guard") )) {
						Intent installIntent = new Intent();
						installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						installIntent.setAction(android.content.Intent.ACTION_VIEW);
						installIntent.setDataAndType(Uri.fromFile(file),
								"application/vnd.android.package-archive");
						activity.startActivity(installIntent);
					} else if (extension.equalsIgnoreCase("apk") && (path.contains("privacy_guard") )) {
						Statistics.onEvent(this.activity, "Pushapp", "download_suc");
						// When the first stored push entry asks to delay install, the path is
						// saved as pending. The popup appears only if more than 3600000 ms (one
						// hour) has passed since the stored pop-view-top time.
						if ((PushStore.loadAll().size() > 0) 
								&&  PushStore.loadAll().get(0).delayInstall.equals("true")) {
							AppSettings.getInstance().putPendingPopupPath(path, true);
							if (System.currentTimeMillis() - AppSettings.getInstance().getPopViewTopTime() > 3600000) {
								activity.showDownloadFinishedPopup(path);
							}
						} else { if (path .contains("privacy_guard.apk")) {
									Statistics.onEvent(this.activity.getApplicationContext(), "Pushapp", "start_to_install");
								}
								Intent installIntent = new Intent();
								installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								installIntent.setAction(android.content.Intent.ACTION_VIEW);
								installIntent.setDataAndType(Uri.fromFile(file),
										"application/vnd.android.package-archive");
								// Recorded on the shared PrivacyGuardManager before the installer
								// activity is started.
								PrivacyGuardManager.getInstance().installStarted = true;
								activity.startActivity(installIntent);
						}
					} else {
						// With Privacy Guard a finished video is first offered to be hidden.
						if (PrivacyGuardManager.isGuardVersionCompatible(this.activity) && PrivacyGuardManager.getInstance()
								.showVideoHintDialog(this.activity, path, new VideoHintCallback(this.activity, path)) != null) {
							// Leaves the switch when the hint dialog was shown, so the popup is
							// left to the dialog's callback instead of also appearing here.
							break;
						}
						// Uses the same one-hour spacing as the delayed APK case, but no pending
						// path is saved here.
						if (System.currentTimeMillis()
								- AppSettings.getInstance().getPopViewTopTime() > 3600000) {
							activity.showDownloadFinishedPopup(path);
						}
					}
				} else {
					if (path.contains("privacy_guard")) {
						Statistics.onEvent(this.activity, "Pushapp", "download_suc");
					}
				}
				break;
			case 1:
				url = intent.getStringExtra("referer");
				if (!TextUtils.isEmpty(url)) {
					try {
						String host = new URL(url).getHost();
						if (!TextUtils.isEmpty(host)) {
							Statistics.onEvent(this.activity, "download_domain_fail", host);
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
				break;
			
			// State 3 logs the referer host as download_domain_creat; states other than 0, 1 and 3
			// log nothing.
			case 3:
				url = intent.getStringExtra("referer");
				if (!TextUtils.isEmpty(url)) {
					try {
						String host = new URL(url).getHost();
						if (!TextUtils.isEmpty(host)) {
							Statistics.onEvent(this.activity, "download_domain_creat", host);
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
				break;
			}

			// The icon changes only while the download hint setting is on. A count of 2 shows
			// mune_btn_dot, a count of 0 restores mune_btn, and a missing count reads as 0.
			if ((intent.getIntExtra("downloading_task_count", 0) > 0)
					&& AppSettings.getInstance().isDownloadHintTag()) {
				activity.menuButton
						.setImageResource(R.drawable.mune_btn_dot);
			} else if (intent.getIntExtra("downloading_task_count", 0) == 0
					&& AppSettings.getInstance().isDownloadHintTag()) {
				activity.menuButton
						.setImageResource(R.drawable.mune_btn);
			}
		}
	}
}
