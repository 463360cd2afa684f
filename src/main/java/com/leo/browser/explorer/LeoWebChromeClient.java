/*
 * Forwards the web page's progress, title and full-screen video to the LeoWebview it is built
 * with, and answers script prompts with a dialog. For upload fields it opens a picker and keeps
 * the page's callback in filePathCallback until the activity's result arrives. The activity must
 * then call onFileChooseCompleted or cancel, and each of these answers the callback at most once.
 */
package com.leo.browser.explorer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.cool.coolbrowser.R;

import java.io.File;

/**
 * Hands progress, title and full-screen video to the LeoWebview, asks the user for script
 * prompts, and picks files for upload fields.
 */
public class LeoWebChromeClient extends WebChromeClient {

	/** Request code of the file picker; LeoBrowserActivity.onActivityResult answers it. */
	static final int FILE_CHOOSER_REQUEST = 100050;

	final LeoWebview webview;

	/**
	 * The page's pending file request; at most one is held, and it is null once answered.
	 */
	private ValueCallback<Uri[]> filePathCallback;

	public LeoWebChromeClient(LeoWebview webview) {
		this.webview = webview;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		webview.updateProgress(newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		webview.updateAddressBarTitle(view, title);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		webview.onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		webview.onHideCustomView();
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
		// Inflated without a parent, as the dialog hosts it; the input field starts with the
		// page's default value.
		View promptView = LayoutInflater.from(view.getContext()).inflate(R.layout.web_js_prompt, null);
		((EditText) promptView.findViewById(R.id.JavaScriptPromptInput)).setText(defaultValue);
		// Not cancelable, so the prompt can end only through OK or Cancel, and either one answers
		// the JsPromptResult the page waits on.
		new AlertDialog.Builder(view.getContext()).setMessage(message).setView(promptView).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new JsPromptClickListener(this, promptView, result))
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				}).show();
		// True tells the web view the prompt is handled here, so it shows none of its own.
		return true;
	}

	/**
	 * Offers the file pickers and the camera, whose picture goes to DCIM/vast_manager_camera,
	 * where LeoBrowserActivity looks when the answer holds no file.
	 */
	@Override
	public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
		// An earlier request still pending is answered with null first, so it is never left
		// unanswered when a new one replaces it.
		cancel();
		filePathCallback = callback;
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "vast_manager_camera");
		// The result of mkdirs is not checked; the camera intent is built either way.
		dir.mkdirs();
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg")));
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
		// The camera intent rides along as an extra choice beside the generic content pickers.
		Intent chooser = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { camera });
		((Activity) view.getContext()).startActivityForResult(chooser, FILE_CHOOSER_REQUEST);
		// True means this client has taken the callback and will answer it later.
		return true;
	}

	/** Hands the picked file to the page. */
	public void onFileChooseCompleted(Uri uri) {
		if (filePathCallback != null) {
			filePathCallback.onReceiveValue(new Uri[] { uri });
			// Cleared so a later answer, or a later cancel, does not call the page a second time.
			filePathCallback = null;
		}
	}

	/** Tells the page that no file was picked. */
	public void cancel() {
		if (filePathCallback != null) {
			// Null tells the web view that the choice ended with no file.
			filePathCallback.onReceiveValue(null);
			filePathCallback = null;
		}
	}
}
