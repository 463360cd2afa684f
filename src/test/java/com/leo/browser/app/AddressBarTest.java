/*
 * Robolectric tests of the browser's address bar: typed suggestions fetched from a local
 * HttpServer in place of the search engine, the history list with its clear footer, and the quick
 * search notification. Each test first resets the app's singletons, so the database and clients
 * are made fresh, and the server runs on a free port that the search client reaches as a proxy.
 */
package com.leo.browser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.search.SearchClient;
import com.leo.browser.util.NotificationHelper;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.client.HttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class AddressBarTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		// the default engine's suggestion service in the OpenSearch form, answering for any keyword
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/complete/search", exchange -> {
			// The suggestion form is the query followed by the list of suggestions, so the adapter
			// should hold two items.
			byte[] body = "[\"news\",[\"news today\",\"news weather\"]]".getBytes("UTF-8");
			Launch.answer(exchange, body);
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static void visit(String url) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		// Writes straight to the table without any page load, setting only the url column.
		BrowserDatabase.getInstance().insertRow("history_table", null, values);
	}

	private static String shownUrl(LeoBrowserActivity browser) {
		View page = ((FrameLayout) browser.findViewById(R.id.frameWindow_mainview)).getChildAt(0);
		// Null while the home view, not a page, is shown.
		return page instanceof WebView ? ((WebView) page).getUrl() : null;
	}

	@Test
	public void typedKeywordShowsTheEnginesSuggestionsAndAPickedOneIsSearched() throws Exception {
		final LeoBrowserActivity browser = Launch.browser(null).get();
		// The client is taken from the search singleton's private field after start, so the
		// suggestion request reaches the local server whatever host it names.
		Launch.proxyTo((HttpClient) Launch.field(SearchClient.getInstance(), "httpClient"), server);
		browser.findViewById(R.id.search_bar).performClick();
		// Tapping the search bar puts the address bar in mode 1, and a pick below returns it to 0.
		assertEquals(1, browser.getAddressBar().getAddressBarMode());

		browser.getAddressBar().mUrlEditView.setText("news");
		final ListView hints = browser.getAddressHintList();
		// Suggestions arrive after a background fetch, so up to 250 steps, 25 s of looper clock,
		// are allowed for the two items.
		assertTrue(Launch.await(() -> hints.getAdapter().getCount() == 2, 250));
		assertEquals("news today", hints.getAdapter().getItem(0));
		// dark text on the light list
		TextView row = (TextView) hints.getAdapter().getView(0, null, hints);
		assertEquals(browser.getResources().getColor(R.color.core_text), row.getCurrentTextColor());
		// Suggestions have no clear-history footer, unlike the history list below.
		assertEquals(0, hints.getFooterViewsCount());

		// Position 1 is the second suggestion, and its space is sent as %20 in the engine's search
		// address.
		hints.performItemClick(null, 1, 1);
		assertEquals("http://www.google.com/search?q=news%20weather", shownUrl(browser));
		assertEquals(0, browser.getAddressBar().getAddressBarMode());
		assertEquals(View.GONE, hints.getVisibility());
	}

	@Test
	public void enteringTheBarListsHistoryAPickLoadsAndTheFooterClearsIt() throws Exception {
		visit("http://a.example/one");
		visit("http://b.example/two");
		final LeoBrowserActivity browser = Launch.browser(null).get();
		final ListView hints = browser.getAddressHintList();
		browser.findViewById(R.id.search_bar).performClick();
		// latest visit first, then the clear-history footer
		assertTrue(Launch.await(() -> hints.getAdapter().getCount() == 3, 250));
		assertEquals("http://b.example/two", hints.getAdapter().getItem(0));
		assertEquals(1, hints.getFooterViewsCount());
		// Position 1 is the older visit, which loads as the page.
		hints.performItemClick(null, 1, 1);
		assertEquals("http://a.example/one", shownUrl(browser));

		// Tapping the edit field again lists the history once more, footer included.
		browser.getAddressBar().mUrlEditView.performClick();
		assertTrue(Launch.await(() -> hints.getAdapter().getCount() == 3, 250));
		// The footer sits at position 2 after the two rows and has id -1, as ListView gives
		// footers; clicking it must empty both the table and the list.
		hints.performItemClick(browser.clearHistoryFooter, 2, -1);
		Cursor cursor = BrowserDatabase.getInstance().queryRows("history_table", null, null, null, null, null, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
		assertEquals(0, hints.getAdapter().getCount());
	}

	private static void trend(String keyword) {
		ContentValues trend = new ContentValues();
		trend.put("title", keyword);
		// isShow starts at 0, and the tap is expected to set it to 1.
		trend.put("isShow", 0);
		BrowserDatabase.getInstance().insertRow("trends_table", null, trend);
	}

	/** The intent of the quick search notification, posted again as a trends fetch does. */
	private static Intent notificationTap() {
		Context app = RuntimeEnvironment.getApplication();
		// refresh posts the notification again with id 100, and the intent saved in its content
		// PendingIntent is what a tap would send.
		NotificationHelper.getInstance(app).refresh();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(100);
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void searchNotificationSearchesItsKeywordAndMarksItShownOrOpensTheBar() throws Exception {
		// the browser is not running: the tap starts it on the keyword's search page
		trend("cats");
		// The screen is built directly from that intent, without the launcher.
		ActivityController<LeoBrowserActivity> controller = Robolectric.buildActivity(LeoBrowserActivity.class,
				notificationTap()).setup();
		Launch.await(() -> false, 10);
		// The keyword's page is checked only after the window gains focus, which this call gives.
		controller.windowFocusChanged(true);
		assertEquals("http://www.google.com/search?q=cats", shownUrl(controller.get()));
		Cursor cursor = BrowserDatabase.getInstance().queryRows("trends_table", new String[] { "isShow" }, null, null,
				null, null, null);
		cursor.moveToFirst();
		assertEquals(1, cursor.getInt(0));
		cursor.close();
		assertEquals(0, controller.get().getAddressBar().getAddressBarMode());

		// running, the browser opens the next keyword's search page
		trend("cup final");
		controller.newIntent(notificationTap());
		controller.windowFocusChanged(true);
		Launch.await(() -> false, 5);
		// Here the space becomes +, while the suggestion pick above gave %20; each path keeps the
		// encoding its assertion fixes.
		assertEquals("http://www.google.com/search?q=cup+final", shownUrl(controller.get()));

		// with every keyword shown the notification's quick search box opens the bar
		controller.newIntent(notificationTap());
		controller.windowFocusChanged(true);
		assertEquals(1, controller.get().getAddressBar().getAddressBarMode());
		assertEquals(View.VISIBLE, controller.get().getAddressHintList().getVisibility());
	}
}
