/*
 * Button handler for a page's JavaScript prompt: it reads the text typed into the dialog and
 * confirms the prompt with it, returning that string to the page script.
 */
package com.leo.browser.explorer;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.cool.coolbrowser.R;

final class JsPromptClickListener implements DialogInterface.OnClickListener 
{
	JsPromptClickListener(LeoWebChromeClient client, View v, JsPromptResult result) 
	{
		this.client = client ;
		view = v ; 
		this.result = result; 
	}
	
	final LeoWebChromeClient client ;  
	final View view ; 
	final JsPromptResult result;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		// The view must contain an EditText with id JavaScriptPromptInput, otherwise the cast or
		// lookup fails.
		String value = ((EditText) view.findViewById( R.id.JavaScriptPromptInput))
				.getText().toString();
		result.confirm(value);
	}
}
