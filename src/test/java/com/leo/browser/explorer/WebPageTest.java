/*
 * Tests how a page behaves inside LeoBrowserActivity. setUp starts a local server that answers
 * every path with the path itself as body, opens base + "page" through an ACTION_VIEW intent and
 * keeps the current tab's LeoWebview. The tests drive the page through Robolectric's web view
 * shadow: its download listener, JavaScript interfaces, hit-test long presses, client error
 * callbacks, prompt dialog and file chooser. They then check the resulting dialogs, popups,
 * toasts, started activities and written files. Launch.await polls a condition; the calls with a
 * condition that never holds are waits whose result is ignored.
 */
package com.leo.browser.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.app.AppGlobals;
import com.leo.browser.app.BrowserFacade;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.detector.DetectorActivity;
import com.leo.browser.detector.VideoDetector;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	private HttpServer server;
	private String base;
	private LeoBrowserActivity browser;
	private LeoWebview page;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		// every path answers with its own name as the body
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Because the body is the request path, a file saved from base + "a.txt" holds
			// "/a.txt", which is what holds compares.
			byte[] body = exchange.getRequestURI().getPath().getBytes();
			Launch.answer(exchange, body);
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// a link handed in by another app opens in the browser
		browser = Launch.browser(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "page"))).get();
		page = BrowserFacade.getInstance().getDelegate().getCurrentTab().getWebView();
		// The intent's URL must be the one the current tab loaded.
		assertEquals(base + "page", page.getUrl());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** The media store, which the picker's camera intent asks to scan its file; it scans nothing. */
	public static class Media extends ContentProvider {
		/**
		 * Every method returns a neutral value: an empty Bundle from call, null from query,
		 * getType and insert, and 0 from delete and update.
		 */
		public boolean onCreate() { return true; }
		public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	private static boolean holds(File file, String text) {
		// A missing file returns false rather than reading, so await keeps polling until the
		// download has written it.
		return file.exists() && text.equals(FileUtils.readFile(file.getPath()));
	}

	@Test
	public void pageDownloadsGoToTheDownloadManagerTheFirstAfterConfirming() throws Exception {
		// storage is ready, so the first download is confirmed
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Arguments are url, user agent, a null content disposition, mime type "text/plain" and
		// length 6.
		shadowOf(page).getDownloadListener().onDownloadStart(base + "a.txt", "agent", null, "text/plain", 6);
		final File first = new File(FileUtils.getDownloadDir() + "a.txt");
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		// Nothing is written while the confirmation dialog is still open.
		assertFalse(first.exists());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Launch.await(() -> holds(first, "/a.txt"), 250));
		// the finished download is offered in a popup, whose open button views the file
		assertTrue(Launch.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 250));
		View finished = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("a.txt", ((TextView) finished.findViewById(R.id.title)).getText().toString());
		finished.findViewById(R.id.open).performClick();
		Intent view = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The open button views the saved file with the mime type given to onDownloadStart.
		assertEquals(Uri.fromFile(first), view.getData());
		assertEquals("text/plain", view.getType());

		// one a page script asks for starts only once the user confirms it
		((LeoWebview.InvokeDownloadOnPage) shadowOf(page).getJavascriptInterface("download"))
				.invoke(base + "b.bin", "application/octet-stream", "b.bin");
		final File second = new File(FileUtils.getDownloadDir() + "b.bin");
		Launch.await(() -> false, 5);
		// After a short wait the file is still absent, because this download waits for its own
		// confirmation.
		assertFalse(second.exists());
		AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
		// A new dialog is shown rather than the earlier one being reused.
		assertNotSame(confirm, asked);
		asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Launch.await(() -> holds(second, "/b.bin"), 250));
		// Both the listener download and the script download are counted.
		assertEquals(2, DownloadManager.getInstance(browser).getDownloadCount());
	}

	private void longPress(int type, String url) throws Exception {
		// The hit-test result is set before the touch, so the page's long-press handling sees this
		// type and URL.
		shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 60, 0));
		Launch.await(() -> false, 10);
		// Both events share the same down time and point; the wait between them lets the press be
		// held long enough.
		page.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 40, 60, 0));
	}

	@Test
	public void longPressedImageIsSavedIntoTheImageFolderALinkOpened() throws Exception {
		longPress(WebView.HitTestResult.IMAGE_TYPE, base + "pic.png");
		PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(save.isShowing());
		// Clicking the popup saves the image into the image folder, which then holds "/pic.png",
		// and a web_image_saved toast follows.
		save.getContentView().performClick();
		final File image = new File(FileUtils.getDownloadImageDir() + "pic.png");
		assertTrue(Launch.await(() -> holds(image, "/pic.png"), 250));
		assertTrue(Launch.await(() -> browser.getString(R.string.web_image_saved).equals(ShadowToast.getTextOfLatestToast()), 250));

		longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, base + "link");
		// The first item of the link dialog loads the link in the same page.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(base + "link", page.getUrl());
	}

	@Test
	public void errorPageGoesBackOrReloads() throws Exception {
		// a page after the first one failed
		shadowOf(page).setCanGoBack(true);
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", base + "page");
		page.findViewById(R.id.web_error_back).performClick();
		// Tapping back removes the error view and calls goBack once.
		assertNull(page.findViewById(R.id.web_error_back));
		assertEquals(1, shadowOf(page).getGoBackInvocations());

		// The second error shows the view again; reload removes it and reloads once.
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", base + "page");
		page.findViewById(R.id.web_error_reload).performClick();
		assertNull(page.findViewById(R.id.web_error_reload));
		assertEquals(1, shadowOf(page).getReloadInvocations());
	}

	@Test
	public void videoFoundHintShowsForFiveSecondsAndOpensTheVideoList() throws Exception {
		((VideoDetector) shadowOf(page).getJavascriptInterface("leoDetector")).onVideoFound();
		// Lets the hint popup be posted before it is read.
		Launch.await(() -> false, 1);
		PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(hint.isShowing());
		// After this longer wait the hint has hidden itself.
		Launch.await(() -> false, 60);
		assertFalse(hint.isShowing());

		// showDetector shows the hint again; tapping it starts DetectorActivity with the current
		// page URL in EXTRA_URL.
		page.showDetector();
		Launch.await(() -> false, 1);
		hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(hint.isShowing());
		hint.getContentView().performClick();
		Intent list = shadowOf(browser).getNextStartedActivity();
		assertEquals(DetectorActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(base + "page", list.getStringExtra(AppGlobals.EXTRA_URL));
	}

	@Test
	public void pageScriptsPromptPickFilesAndAskForASearch() throws Exception {
		// The receiver does nothing; the test reads the answer back through getStringResult.
		final JsPromptResult answer = new JsPromptResult(result -> { });
		shadowOf(page).getWebChromeClient().onJsPrompt(page, base + "page", "Name?", "guest", answer);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText input = (EditText) prompt.findViewById(R.id.JavaScriptPromptInput);
		// The prompt's input starts with the default value the page passed.
		assertEquals("guest", input.getText().toString());
		input.setText("Ann");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Launch.await(() -> "Ann".equals(answer.getStringResult()), 1));

		// an upload field: the picked file, then a cancelled pick, go back to the page
		Robolectric.buildContentProvider(Media.class).create("media");
		final Uri[][] chosen = new Uri[2][];
		Uri file = Uri.parse("content://media/1");
		for (int i = 0; i < 2; i++) {
			final int pick = i;
			// Round 0 returns RESULT_OK with the file URI, which reaches the page as a one-item
			// array; round 1 is cancelled and delivers null.
			shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[pick] = uris, null);
			ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
			// 100050 is the request code the browser starts the chooser with, as asserted here.
			assertEquals(100050, request.requestCode);
			shadowOf(browser).receiveResult(request.intent, i == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
					new Intent().setData(file));
		}
		assertEquals(file, chosen[0][0]);
		assertNull(chosen[1]);

		((LeoWebview.InvokeVideoSearch) shadowOf(page).getJavascriptInterface("InvokeVideoSearch")).invoke();
		Launch.await(() -> false, 1);
		// The video search interface switches the address bar to mode 1.
		assertEquals(1, browser.getAddressBar().getAddressBarMode());
	}
}
