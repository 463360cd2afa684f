/*
 * Callback run when a foreground page's progress reaches 100.
 */
package com.leo.browser.explorer;

public interface ProgressFinishListener { 
	public void onProgressFinished() ; 
}
