/*
 * Receives every download the web view starts. The file name is guessed from the URL,
 * Content-Disposition and MIME type, then made safe for the file system. On the first download,
 * with external storage present and ready, the user confirms through DownloadConfirmCallback;
 * later downloads start at once.
 */
package com.leo.browser.explorer;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.leo.browser.dialog.ConfirmDialog;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.setting.AppSettings;
import com.leo.browser.util.FileUtils;

final class DownloadStartListener implements DownloadListener {

	DownloadStartListener(final LeoWebview webview) {
		this.webview = webview; 
	}

	final LeoWebview webview ; 
	@Override
	public final void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimetype, long contentLength) {
		final String fileName = FileUtils.toSafeFileName(URLUtil.guessFileName(url, contentDisposition, mimetype));
		if (AppSettings.getInstance().isFirstDownload() && FileUtils.getExternalRoot() != null && FileUtils.isStorageReady(webview.mContext)) {
			new ConfirmDialog(webview.getContext(), new DownloadConfirmCallback(this, fileName, url)).show();
			// Marked as soon as the dialog is shown, before the user answers, so a cancelled
			// dialog still counts as the first download.
			AppSettings.getInstance().markFirstDownloadDone();
		} else {
			String filePath = FileUtils.getDownloadDir(webview.mContext) + fileName;
			DownloadManager.getInstance(webview.getContext()).download(webview.getContext(), url, filePath, "", null);
			if (webview.canGoBack() && webview.mIsOnHome) {
				webview.goBack();
			}
		}
	}
}
