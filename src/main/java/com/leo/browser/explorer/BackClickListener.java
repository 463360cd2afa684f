/*
 * Click handler that first clears the client's recorded error page, if any, and then steps the web
 * view back one history entry; each step is skipped when its value is null.
 */
package com.leo.browser.explorer;

import android.view.View;
import android.webkit.WebView;

final class BackClickListener implements View.OnClickListener
{
	BackClickListener(LeoWebViewClient client, WebView v)
	{
		this.client= client;
		view= v;
	}
	
	final LeoWebViewClient client;
	final WebView view;
	
	@Override
	public final void onClick(View v)
	{
		if (client.errorUrl != null)
		{
			client.clearError(client.errorUrl);
		}
		if (view != null)
		{
			view.goBack();
		}
	}
}
