package com.leo.browser.explorer;

import android.webkit.JavascriptInterface;

import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.framework.ui.AddressBarView;

final class LeoWebview$InvokeVideoSearch 
{
	final LeoWebview webview;

	LeoWebview$InvokeVideoSearch(LeoWebview webview)
	{
		this.webview = webview;
	}

	@JavascriptInterface
	public void invoke()  
	{
		if( webview.mContext instanceof LeoBrowserActivity)
		{  
			AddressBarView addressView = ( (LeoBrowserActivity) webview.mContext).getAddressBar() ; 
			if( addressView != null ) 
				( (LeoBrowserActivity) webview.mContext).runOnUiThread(new InvokeSearchRunnable(this, addressView)); 
		}
	}
}
