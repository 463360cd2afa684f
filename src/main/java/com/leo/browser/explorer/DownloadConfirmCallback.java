/*
 * Runs when the user accepts the first-download confirmation. It builds the target path, hands the
 * URL to DownloadManager, and may step the page back.
 */
package com.leo.browser.explorer;

import com.leo.browser.dialog.ConfirmListener;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.util.FileUtils;

final class DownloadConfirmCallback implements ConfirmListener
{
	
	DownloadConfirmCallback(DownloadStartListener listener,String name,String url)
	{
		startListener = listener ; 
		fileName = name ; 
		sourceUrl = url ; 
	}
	
	final DownloadStartListener startListener; 
	final String fileName;
	final String sourceUrl ; 
	
	@Override
	public final void onConfirm()
	{
		// The name is appended to the folder string with no separator added here.
		String filePath = FileUtils.getDownloadDir(startListener.webview.mContext) + fileName;
		DownloadManager.getInstance(startListener.webview.getContext()).download(startListener.webview.getContext(), sourceUrl, filePath, "", null);
		// Steps back only when there is a history entry to return to and mIsOnHome is set;
		// otherwise the current page stays.
		if (startListener.webview.canGoBack() && startListener.webview.mIsOnHome)
		{
			startListener.webview.goBack();
		}
	}
}
