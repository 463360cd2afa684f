package com.leo.browser.explorer;

import com.leo.browser.dialog.ConfirmListener;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.util.FileUtils;

final class DownloadConfirmCallback implements ConfirmListener
{
	
	DownloadConfirmCallback(DownloadStartListener listener,String name,String url)
	{
		outer = listener ; 
		fileName = name ; 
		sourceUrl = url ; 
	}
	
	final DownloadStartListener outer; 
	final String fileName;
	final String sourceUrl ; 
	
	@Override
	public final void onConfirm()
	{
		String filePath = FileUtils.getDownloadDir(outer.webview.mContext) + fileName;
		DownloadManager.getInstance(outer.webview.getContext()).download(outer.webview.getContext(), sourceUrl, filePath, "", null);
		if (outer.webview.canGoBack() && outer.webview.mIsOnHome)
		{
			outer.webview.goBack();
		}
	}
}
