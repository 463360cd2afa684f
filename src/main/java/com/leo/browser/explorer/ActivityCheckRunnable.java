/*
 * Runs when posted: if the hosting browser activity reports a gift ad ready, it shows that
 * activity's isGiftAdReady-gated showGifferPopup popup.
 */
package com.leo.browser.explorer;

import android.webkit.WebView;

import com.leo.browser.app.LeoBrowserActivity;

final class ActivityCheckRunnable implements Runnable 
{

	ActivityCheckRunnable(LeoWebViewClient client,WebView v) 
	{
		this.client = client; 
		view = v ; 
	}
	
	final LeoWebViewClient client ; 
	final WebView view; 

	@Override
	public final void run() 
	{
		// The view's context is cast to LeoBrowserActivity, so this must run only for a view
		// created by that activity.
		if ( ( (LeoBrowserActivity) view.getContext()).isGiftAdReady()) 
		{
			( (LeoBrowserActivity) view.getContext()).showGifferPopup();
		}
	}
}
