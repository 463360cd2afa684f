package com.leo.browser.explorer;

/**
 * Script bridge "ImagezoneDownload"; the app ships no page script that calls it.
 */
final class LeoWebview$ImageDownload
{
	final LeoWebview webview;

	LeoWebview$ImageDownload(LeoWebview webview)
	{
		this.webview = webview;
	}
}
