package com.leo.browser.explorer;

import android.webkit.JavascriptInterface;

import com.leo.browser.dialog.ConfirmDialog;
import com.leo.browser.dialog.ConfirmListener;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.util.FileUtils;

final class LeoWebview$InvokeDownloadOnPage
{
	final LeoWebview webview;

	LeoWebview$InvokeDownloadOnPage(LeoWebview webview)
	{
		this.webview = webview;
	}

	/** Any page's script may call this: the download starts only once the user confirms it. */
	@JavascriptInterface
	public void invoke(final String url, final String mimetype, final String fileName) 
	{
		if (url != null && !"".equals(url) && fileName != null && !"".equals(fileName)) 
		{
			webview.post(new Runnable() {
				public void run() {
					new ConfirmDialog(webview.getContext(), new ConfirmListener() {
						public void onConfirm() {
							DownloadManager.getInstance(webview.mContext).download(webview.mContext, url, 
									FileUtils.getDownloadDir(webview.mContext).concat(FileUtils.toSafeFileName(fileName))  , mimetype, null, 0); 
						}
					}).show();
				}
			});
		} 
	}
}
