package com.leo.browser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cool.coolbrowser.R;
import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.home.search.SearchEngineItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class AddressBarTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		// a local suggestion service in the OpenSearch form, answering for any keyword
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/suggest", exchange -> {
			byte[] body = "[\"news\",[\"news today\",\"news weather\"]]".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
		AppGlobals.searchEngines.clear();
	}

	private static void visit(String url) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		BrowserDatabase.getInstance().insertRow("history_table", null, values);
	}

	private static String shownUrl(LeoBrowserActivity browser) {
		View page = ((FrameLayout) browser.findViewById(R.id.frameWindow_mainview)).getChildAt(0);
		return page instanceof WebView ? ((WebView) page).getUrl() : null;
	}

	@Test
	public void typedKeywordShowsTheEnginesSuggestionsAndAPickedOneIsSearched() throws Exception {
		// the engine whose name is a suggestion service address
		SearchEngineItem engine = new SearchEngineItem();
		engine.name = "http://127.0.0.1:" + server.getAddress().getPort() + "/suggest?q=";
		AppGlobals.searchEngines.add(engine);
		final LeoBrowserActivity browser = Launch.browser(null).get();
		browser.findViewById(R.id.search_bar).performClick();
		assertEquals(1, browser.getAddressBar().getAddressBarMode());

		browser.getAddressBar().mUrlEditView.setText("news");
		final ListView hints = browser.getAddressHintList();
		assertTrue(Launch.await(() -> hints.getAdapter().getCount() == 2, 250));
		assertEquals("news today", hints.getAdapter().getItem(0));
		assertEquals(0, hints.getFooterViewsCount());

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
		hints.performItemClick(null, 1, 1);
		assertEquals("http://a.example/one", shownUrl(browser));

		browser.getAddressBar().mUrlEditView.performClick();
		assertTrue(Launch.await(() -> hints.getAdapter().getCount() == 3, 250));
		hints.performItemClick(browser.clearHistoryFooter, 2, -1);
		Cursor cursor = BrowserDatabase.getInstance().queryRows("history_table", null, null, null, null, null, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
		assertEquals(0, hints.getAdapter().getCount());
	}

	@Test
	public void searchNotificationMarksItsKeywordShownOrOpensTheBar() throws Exception {
		ContentValues trend = new ContentValues();
		trend.put("title", "cats");
		trend.put("isShow", 0);
		BrowserDatabase.getInstance().insertRow("trends_table", null, trend);
		Intent fromKeyword = new Intent().putExtra("noenterAddressBox", false).putExtra("trendKey", "cats");
		ActivityController<LeoBrowserActivity> controller = Launch.browser(fromKeyword);
		controller.windowFocusChanged(true);
		Cursor cursor = BrowserDatabase.getInstance().queryRows("trends_table", new String[] { "isShow" }, null, null,
				null, null, null);
		cursor.moveToFirst();
		assertEquals(1, cursor.getInt(0));
		cursor.close();
		assertEquals(0, controller.get().getAddressBar().getAddressBarMode());

		// the quick search box of the notification sends an empty keyword
		controller.newIntent(new Intent().putExtra("noenterAddressBox", false).putExtra("trendKey", ""));
		controller.windowFocusChanged(true);
		assertEquals(1, controller.get().getAddressBar().getAddressBarMode());
		assertEquals(View.VISIBLE, controller.get().getAddressHintList().getVisibility());
	}
}
