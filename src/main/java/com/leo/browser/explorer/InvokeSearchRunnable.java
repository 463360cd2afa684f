/*
 * Carries the address bar from the InvokeVideoSearch script bridge so that invokeSearch4js runs on
 * the UI thread.
 */
package com.leo.browser.explorer;

import com.leo.browser.framework.ui.AddressBarView;

final class InvokeSearchRunnable implements Runnable 
{
	final LeoWebview.InvokeVideoSearch search ; 
	final AddressBarView view; 
	
	InvokeSearchRunnable(LeoWebview.InvokeVideoSearch search, AddressBarView v) 
	{
		this.search = search ; 
		view = v; 
	} 

	@Override
	public final void run() 
	{
		view.invokeSearch4js();
	}
}
