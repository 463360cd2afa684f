/*
 * Robolectric tests of the browser screen as the system drives it: start through the launcher,
 * links from other apps, the toolbar and tab overview, the menu, the default browser prompt, the
 * promotion popup, the six-tab limit and start-up housekeeping of history and bookmarks. One
 * static controller holds the running screen, so the public helpers reset, start, settle and
 * finish can serve other test classes too. reset must run before start, and finish ends the screen
 * after each test. Most steps are followed by settle, so posted and background work runs before
 * the assertions.
 */
package com.leo.browser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.bookmarkHistory.BookmarkHistoryActivity;
import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.download.DownloadFragmentActivity;
import com.leo.browser.framework.BrowserController;
import com.leo.browser.framework.BrowserTab;
import com.leo.browser.framework.ui.LeoStartActivity;
import com.leo.browser.home.LeoHomeView;
import com.leo.browser.home.model.WebItem;
import com.leo.browser.promotion.PromotionPopup;
import com.leo.browser.setting.AppSettings;
import com.leo.browser.setting.CleanDataActivity;
import com.leo.browser.setting.DefaultBrowserActivity;
import com.leo.browser.setting.FeedBackActivity;
import com.leo.browser.setting.TextSizeSettingActivity;
import com.leo.browser.skin.SkinActivity;
import com.leo.browser.util.EditModeHelper;
import com.leo.browser.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * A page on the loopback address; appending a digit, from PAGE + 0 to PAGE + 6, makes distinct
	 * pages.
	 */
	static final String PAGE = "http://127.0.0.1/page";
	/**
	 * Milliseconds in a day, 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Static so the static helpers share it; finish nulls it, so a test that never starts leaves
	 * nothing to end.
	 */
	private static ActivityController<LeoBrowserActivity> controller;
	private LeoBrowserActivity activity;

	@Before
	public void setUp() throws Exception {
		reset();
	}

	@After
	public void tearDown() {
		finish();
	}

	/** Drops what the app keeps in static fields from an earlier test. */
	public static void reset() throws Exception {
		Singletons.reset();
		// These flags are booleans, not instances of their own class, so Singletons.reset leaves
		// them and they are cleared here.
		EditModeHelper.isEditMode = false;
		EditModeHelper.isMostEditMode = false;
		PromotionPopup.popupWindow = null;
	}

	/** Ends the browser screen, as the system does, so nothing of it outlives the test. */
	public static void finish() {
		if (controller != null) {
			// Pause, stop, destroy is the order the lifecycle allows from resumed; the null makes
			// a second call do nothing.
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	/** Starts the browser through the launcher, with the link another app opens (or none), as the system does. */
	public static LeoBrowserActivity start(String url) throws Exception {
		// null gives a plain launch, and a URL gives a VIEW intent as another app sends one.
		controller = Launch.browser(url == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return controller.get();
	}

	/** A second link while the browser runs: the launcher hands it on to the running screen. */
	private static void send(String url) throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), LeoStartActivity.class);
		Activity launcher = Robolectric.buildActivity(LeoStartActivity.class, link).setup().get();
		// The launcher built with the link starts the next intent, which reaches the already
		// running screen as a new intent.
		controller.newIntent(shadowOf(launcher).getNextStartedActivity());
		settle();
	}

	/** Runs the posted and background work of a moment. */
	public static void settle() throws Exception {
		// Four steps: 400 ms of looper clock and about 80 ms of real sleep.
		Launch.await(() -> false, 4);
	}

	private static BrowserController tabs() {
		return BrowserFacade.getInstance().getDelegate();
	}

	private View shown() {
		// The main frame's first child is either the home view or the current tab's WebView.
		return ((ViewGroup) activity.findViewById(R.id.frameWindow_mainview)).getChildAt(0);
	}

	private void click(int id) throws Exception {
		activity.findViewById(id).performClick();
		settle();
	}

	@Test
	public void launcherShowsHomePageWithSeededSites() throws Exception {
		activity = start(null);
		assertTrue(shown() instanceof LeoHomeView);
		assertEquals(View.GONE, activity.getAddressBar().getVisibility());
		GridView grid = (GridView) shown().findViewById(R.id.web_grid);
		// the seeded sites but the partner one, then the add button
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("News", ((WebItem) grid.getAdapter().getItem(0)).title);
		assertEquals("add_home_item", ((WebItem) grid.getAdapter().getItem(5)).icon);
		assertEquals("News", ((TextView) grid.getChildAt(0).findViewById(R.id.home_item_title)).getText());
		// and the launcher shortcut is asked for
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		// The shortcut request is the first broadcast after start, and it opens the launcher
		// activity.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(LeoStartActivity.class.getName(), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT))
				.getComponent().getClassName());
	}

	@Test
	public void linkFromAnotherAppOpensInCurrentTabAndNextLinkInNewTab() throws Exception {
		activity = start(PAGE);
		// The first link loads in the only tab instead of opening another.
		assertEquals(1, tabs().getTabCount());
		assertEquals(PAGE, tabs().getCurrentTab().getWebView().getUrl());
		assertSame(tabs().getCurrentTab().getWebView(), shown());
		assertEquals(View.VISIBLE, activity.getAddressBar().getVisibility());

		send(PAGE + "2");
		assertEquals(2, tabs().getTabCount());
		// The second link opens a second tab, at index 1, and makes it current.
		assertSame(tabs().getTabs().get(1), tabs().getCurrentTab());
		assertEquals(PAGE + "2", tabs().getCurrentTab().getWebView().getUrl());
		assertSame(tabs().getCurrentTab().getWebView(), shown());
	}

	@Test
	public void toolbarBackForwardHome() throws Exception {
		activity = start(PAGE);
		View back = activity.findViewById(R.id.back_button);
		View forward = activity.findViewById(R.id.forward_button);
		// Started on a page, back leads to the home page, and there is nothing to go forward to.
		assertTrue(back.isEnabled());
		assertFalse(forward.isEnabled());

		click(R.id.back_button);
		assertTrue(shown() instanceof LeoHomeView);
		// On the home page back is disabled, and forward returns to the page.
		assertFalse(back.isEnabled());
		assertTrue(forward.isEnabled());

		click(R.id.forward_button);
		assertEquals(PAGE, ((android.webkit.WebView) shown()).getUrl());

		click(R.id.home_button);
		assertTrue(shown() instanceof LeoHomeView);
		// on the home page it turns the page: from the site grid to the most visited list
		View page = shown().findViewById(R.id.most_visite);
		// Walks up from the most visited list to the home view's direct child, the view that
		// scrolls sideways. After the first home press it is scrolled away from 0, and the second
		// press brings it back to 0.
		while (page.getParent() != shown()) {
			page = (View) page.getParent();
		}
		assertTrue(page.getScrollX() > 0);
		click(R.id.home_button);
		assertEquals(0, page.getScrollX());
	}

	@Test
	public void tabOverviewNewSwitchClose() throws Exception {
		activity = start(PAGE);
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.multi_window_list);
		click(R.id.multi_window_button);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.multi_window_layer).getVisibility());
		assertEquals(1, list.getChildCount());

		click(R.id.multi_window_new);
		// A new tab closes the overview and opens on the home page.
		assertEquals(View.GONE, activity.findViewById(R.id.multi_window_layer).getVisibility());
		assertEquals(2, tabs().getTabCount());
		assertTrue(shown() instanceof LeoHomeView);

		click(R.id.multi_window_button);
		assertEquals(PAGE, ((TextView) list.getChildAt(0).findViewById(R.id.multi_window_title)).getText());
		// Row 0 is the first tab, and tapping it switches back to its page.
		list.getChildAt(0).performClick();
		assertSame(tabs().getTabs().get(0), tabs().getCurrentTab());
		assertEquals(PAGE, ((android.webkit.WebView) shown()).getUrl());

		click(R.id.multi_window_button);
		// Closing the first, current tab leaves the new one, so its home page is shown and the
		// list has one row.
		list.getChildAt(0).findViewById(R.id.multi_window_close).performClick();
		assertEquals(1, tabs().getTabCount());
		assertEquals(1, list.getChildCount());
		assertTrue(shown() instanceof LeoHomeView);
	}

	private void menu(int item) throws Exception {
		click(R.id.menu_button);
		// The menu is the latest popup window, and an item tap must dismiss it.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(item).performClick();
		assertFalse(menu.isShowing());
		settle();
	}

	@Test
	public void menuItemsOpenTheirScreensFullScreenAndExit() throws Exception {
		activity = start(PAGE);
		int[] items = {R.id.menu_skin, R.id.menu_clean_data, R.id.menu_text_size, R.id.menu_feedback,
				R.id.menu_default_browser, R.id.menu_downloads};
		Class<?>[] screens = {SkinActivity.class, CleanDataActivity.class, TextSizeSettingActivity.class,
				FeedBackActivity.class, DefaultBrowserActivity.class, DownloadFragmentActivity.class};
		// items and screens are parallel arrays: each menu item must start the screen at the same
		// index.
		for (int i = 0; i < items.length; i++) {
			menu(items[i]);
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		menu(R.id.menu_bookmarks);
		// Bookmarks are started for a result, with request code 1000.
		assertEquals(1000, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		View toolbar = activity.findViewById(R.id.toolbar);
		View reset = activity.findViewById(R.id.reset_fullscreen);
		// Full screen hides the toolbar and address bar and shows a reset button, and the reset
		// press restores all three.
		menu(R.id.menu_full_screen);
		assertTrue(AppSettings.getInstance().isFullScreen());
		assertEquals(View.GONE, toolbar.getVisibility());
		assertEquals(View.GONE, activity.getAddressBar().getVisibility());
		assertEquals(View.VISIBLE, reset.getVisibility());
		click(R.id.reset_fullscreen);
		assertFalse(AppSettings.getInstance().isFullScreen());
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		assertEquals(View.VISIBLE, activity.getAddressBar().getVisibility());
		assertEquals(View.GONE, reset.getVisibility());

		// Exit finishes the browser screen itself.
		menu(R.id.menu_exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void defaultBrowserPromptFromPageStartLeadsToItsScreen() throws Exception {
		// another browser takes web links for now
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
		ResolveInfo other = new ResolveInfo();
		other.activityInfo = new ActivityInfo();
		other.activityInfo.packageName = "org.example.other";
		// Another package now resolves VIEW intents for http links, so the app is not the default
		// browser when the page starts.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, other);
		activity = start(PAGE);
		android.webkit.WebView page = tabs().getCurrentTab().getWebView();
		// The page-start callback is called directly, as a load would call it, to bring up the
		// prompt.
		page.getWebViewClient().onPageStarted(page, PAGE, null);
		settle();
		assertTrue(DefaultBrowserActivity.isPromptShowing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.set_default).performClick();
		assertFalse(DefaultBrowserActivity.isPromptShowing());
		Intent screen = shadowOf(activity).getNextStartedActivity();
		assertEquals(DefaultBrowserActivity.class.getName(), screen.getComponent().getClassName());

		ActivityController<DefaultBrowserActivity> guide = Robolectric.buildActivity(DefaultBrowserActivity.class, screen).setup();
		guide.get().findViewById(R.id.default_browser_set).performClick();
		// the other browser's settings, to clear it as default
		Intent next = shadowOf(guide.get()).getNextStartedActivity();
		// The guide opens the other app's details through a package: URI, where its default can be
		// cleared.
		assertEquals("package:org.example.other", next.getDataString());
		// now this app is the default: the screen closes
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(web, "org.example.other");
		// With the other resolver gone, the resume finds the app is the default, and the guide
		// finishes.
		guide.pause().resume();
		assertTrue(guide.get().isFinishing());
		// a day later at most twice more
		assertEquals(1, AppSettings.getDefaultBrowserShowCount());
	}

	@Test
	public void promotionPopupShowsStoredPromotion() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path, the image and the package alike, gets the same four-byte body.
		server.createContext("/", exchange -> {
			byte[] png = new byte[] {(byte) 0x89, 'P', 'N', 'G'};
			Launch.answer(exchange, png);
		});
		server.start();
		try {
			activity = start(PAGE);
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// One stored promotion in the app directory, with its image and package addresses on
			// the local server, for the resume to read.
			FileWriter list = new FileWriter(FileUtils.getAppDir("") + "promotion.json");
			list.write("[{\"pkg\":\"org.example.app\",\"img\":\"" + base + "/promo.png\",\"url\":\"" + base + "/app.apk\"}]");
			list.close();
			// offline a week after the last look, the resume does the rest of its work
			AppSettings.setPromotionCheckTime(System.currentTimeMillis() - 8 * DAY);
			AppSettings.setPlDay(System.currentTimeMillis() - 8 * DAY);
			ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo online = network.getActiveNetworkInfo();
			// With no active network the resume records the check day but shows nothing.
			shadowOf(network).setActiveNetworkInfo(null);
			controller.pause().resume();
			assertTrue(System.currentTimeMillis() - AppSettings.getPlDay() < DAY);
			assertFalse(PromotionPopup.isShowing());
			// online, the next resume shows the promotion
			shadowOf(network).setActiveNetworkInfo(online);
			controller.pause().resume();
			// Online, the image is fetched on a background thread, so up to 100 steps are allowed
			// for the popup.
			assertTrue(Launch.await(PromotionPopup::isShowing, 100));
			ImageView image = (ImageView) PromotionPopup.popupWindow.getContentView().findViewById(R.id.img);
			assertNotNull(image.getDrawable());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void sixTabsAtMostThenLinksLoadInCurrentTab() throws Exception {
		activity = start(PAGE + 0);
		for (int i = 1; i <= 6; i++) {
			send(PAGE + i);
		}
		List<BrowserTab> open = tabs().getTabs();
		assertEquals(6, open.size());
		// Trace: PAGE0 starts tab 0, and PAGE1 to PAGE5 open tabs 1 to 5, reaching six. PAGE6 then
		// loads in the current tab 5 in place of PAGE5, while tab 4 keeps PAGE4.
		assertEquals(PAGE + 4, open.get(4).getWebView().getUrl());
		assertSame(open.get(5), tabs().getCurrentTab());
		assertEquals(PAGE + 6, open.get(5).getWebView().getUrl());
	}

	@Test
	public void startTrimsHistoryOlderThanKeepTimeTo99RowsAndImportsBookmarksOffTheMainThread() throws Exception {
		final BrowserDatabase db = BrowserDatabase.getInstance();
		long now = System.currentTimeMillis();
		for (int i = 0; i < 150; i++) {
			// 150 rows 31 days old, then 5 rows 29 days old, inserted in that order so _id follows
			// insertion.
			history(db, "old" + i, now - 31 * DAY);
		}
		for (int i = 0; i < 5; i++) {
			history(db, "new" + i, now - 29 * DAY);
		}
		// External storage is reported mounted so the start looks for the bookmark file under the
		// external root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File bookmarks = new File(FileUtils.getExternalRoot() + "/cool_browser_setting/Bookmark/Bookmark.xml");
		bookmarks.getParentFile().mkdirs();
		FileWriter file = new FileWriter(bookmarks);
		file.write("<bookmarks><item url=\"http://a.example/\" title=\"A\"/></bookmarks>");
		file.close();
		// while the main thread holds the database, the start goes on without the trim and the import
		SQLiteDatabase held = db.getWritableDatabase();
		held.beginTransaction();
		try {
			start(null);
			assertEquals(155, count(db, "history_table"));
			assertEquals(0, count(db, "bookmark_table"));
		} finally {
			held.endTransaction();
		}
		// 104 is 99 of the old rows plus the 5 newer ones, which the trim keeps; the bookmark file
		// gives one row.
		assertTrue(Launch.await(() -> count(db, "history_table") == 104 && count(db, "bookmark_table") == 1, 100));
		Cursor rows = db.queryRows("history_table", new String[] {"url"}, null, null, null, null, "_id");
		assertEquals(104, rows.getCount());
		// old0 to old149 got _id 1 to 150, and keeping the newest 99 leaves old51 to old149 (149 -
		// 51 + 1 = 99), so old51 comes first by _id.
		rows.moveToFirst();
		// the newest 99 of the old ones
		assertEquals("old51", rows.getString(0));
		rows.moveToLast();
		assertEquals("new4", rows.getString(0));
		rows.close();
	}

	private static int count(BrowserDatabase db, String table) {
		Cursor rows = db.queryRows(table, null, null, null, null, null, null);
		int count = rows.getCount();
		rows.close();
		return count;
	}

	private static void history(BrowserDatabase db, String url, long time) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("mark_date", String.valueOf(time));
		db.insertRow("history_table", null, values);
	}
}
