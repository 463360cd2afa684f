package com.leo.browser.explorer;

import com.leo.browser.download.DownloadManager;
import com.leo.browser.util.FileUtils;

final class LeoWebview$InvokeDownloadOnPage
{
	final LeoWebview webview;

	LeoWebview$InvokeDownloadOnPage(LeoWebview webview)
	{
		this.webview = webview;
	}

	public void invoke(String url, String mimetype, final String fileName) 
	{
		if (url != null && !"".equals(url) && fileName != null && !"".equals(fileName)) 
		{
			DownloadManager.getInstance(webview.mContext).download(webview.mContext, url, 
					FileUtils.getDownloadDir(webview.mContext).concat(FileUtils.toSafeFileName(fileName))  , mimetype, null, 0); 
		} 
	}
}
