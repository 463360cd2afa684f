/*
 * Tests the home view inside LeoBrowserActivity, set up and torn down through MainScreenTest's
 * reset, start, settle and finish helpers. The helpers here open grid items, report a page as
 * finished loading, press back and read item titles. Tapping preset sites must fill the
 * most-visited list, and edit mode must delete and reorder sites and save them to
 * preset_site_table. The tests also cover the seeded hot videos and video tubes, a hot video feed
 * fetched from a local server, and the download badge following provider rows.
 */
package com.leo.browser.home;

import static com.leo.browser.app.MainScreenTest.settle;
import static com.leo.browser.app.MainScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.browser.Launch;
import com.leo.browser.app.BrowserFacade;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.app.MainScreenTest;
import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.download.DownloadTaskProvider;
import com.leo.browser.home.model.HotVideoItem;
import com.leo.browser.home.model.WebItem;
import com.leo.browser.util.EditModeHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	private LeoBrowserActivity activity;
	private LeoHomeView home;

	@Before
	public void setUp() throws Exception {
		MainScreenTest.reset();
		activity = start(null);
		home = BrowserFacade.getInstance().getDelegate().getHomeView();
	}

	@After
	public void tearDown() {
		MainScreenTest.finish();
	}

	private String shownUrl() {
		// Returns null while the home view is shown, otherwise the current tab's URL.
		return BrowserFacade.getInstance().isHomeVisible() ? null
				: BrowserFacade.getInstance().getDelegate().getCurrentTab().getWebView().getUrl();
	}

	private void open(GridView grid, int position) throws Exception {
		// The position doubles as the item id passed to the click listener.
		grid.performItemClick(grid.getChildAt(position), position, position);
		settle();
	}

	/** The shown page has finished loading, as the web view tells its client. */
	private void loaded() throws Exception {
		WebView page = BrowserFacade.getInstance().getDelegate().getCurrentTab().getWebView();
		// onPageFinished is called by hand with the current URL since no real page loads; settle
		// then runs the work it posts.
		page.getWebViewClient().onPageFinished(page, page.getUrl());
		settle();
	}

	private void back() throws Exception {
		activity.findViewById(R.id.back_button).performClick();
		settle();
	}

	private static String title(GridView grid, int position) {
		return ((WebItem) grid.getAdapter().getItem(position)).title;
	}

	@Test
	public void siteTapLoadsItAndVisitsFillMostVisited() throws Exception {
		GridView grid = (GridView) home.findViewById(R.id.web_grid);
		// a failed fetch's null list leaves the grid as it is
		home.adapterNotifyDataSetChanged(null);
		assertEquals(6, grid.getAdapter().getCount());
		// Mail (position 1) is opened twice and News (position 0) once, so Mail leads the
		// most-visited list.
		open(grid, 1);
		assertEquals("http://mail.example/", shownUrl());
		loaded();
		back();
		open(grid, 0);
		loaded();
		back();
		open(grid, 1);
		loaded();
		back();

		// most visited first
		ListView most = (ListView) home.findViewById(R.id.most_visite);
		assertEquals(View.VISIBLE, home.findViewById(R.id.most_visit_edit).getVisibility());
		// Two visited sites plus one further row.
		assertEquals(2 + 1, most.getAdapter().getCount());
		assertEquals("http://mail.example/", ((TextView) most.getChildAt(0).findViewById(R.id.most_item_url)).getText());
		assertEquals("http://news.example/", ((TextView) most.getChildAt(1).findViewById(R.id.most_item_url)).getText());
		most.performItemClick(most.getChildAt(1), 1, 1);
		settle();
		assertEquals("http://news.example/", shownUrl());
	}

	private static void touch(View view, int action, View at) {
		// Targets the centre of the given child in the grid's coordinates.
		float x = at.getLeft() + at.getWidth() / 2f, y = at.getTop() + at.getHeight() / 2f;
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void gridEditModeDeletesAndReordersAndSavesOnLeaving() throws Exception {
		GridView grid = (GridView) home.findViewById(R.id.web_grid);
		// a long press starts edit mode
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(1));
		// Idles past the tap timeout plus the long-press timeout and 100 ms, so the long press
		// fires while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(1));
		assertTrue(EditModeHelper.isEditMode);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.finish_operation).getVisibility());
		// News may not be deleted, Mail may
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.home_item_delete).getVisibility());
		grid.getChildAt(1).findViewById(R.id.home_item_delete).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The menu's first item confirms the delete: six sites become five and Shop moves up into
		// position 1.
		menu.getMenu().performIdentifierAction(menu.getMenu().getItem(0).getItemId(), 0);
		settle();
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("Shop", title(grid, 1));

		// News dragged onto Shop's place
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(1));
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(1));
		settle();
		assertEquals("Shop", title(grid, 0));
		assertEquals("News", title(grid, 1));

		// Leaving edit mode writes the order, so rows sorted by pos read Shop then News and Mail
		// has no row.
		activity.findViewById(R.id.finish_operation).performClick();
		settle();
		assertFalse(EditModeHelper.isEditMode);
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.home_item_delete).getVisibility());
		Cursor rows = BrowserDatabase.getInstance().queryRows("preset_site_table", new String[] {"title"}, null, null,
				null, null, "pos");
		rows.moveToFirst();
		assertEquals("Shop", rows.getString(0));
		rows.moveToNext();
		assertEquals("News", rows.getString(0));
		rows.close();
		rows = BrowserDatabase.getInstance().queryRows("preset_site_table", null, "title = ?", new String[] {"Mail"},
				null, null, null);
		assertEquals(0, rows.getCount());
		rows.close();
	}

	@Test
	public void hotVideosAndVideoTubesFromSeedData() throws Exception {
		GridView hot = (GridView) home.findViewById(R.id.hotvideo_gridview);
		assertEquals(4, hot.getAdapter().getCount());
		// The seed data puts four rows both in the grid and in HotVideoTable.
		assertEquals(4, HotVideoTable.queryAll().size());
		hot.getChildAt(2).performClick();
		settle();
		assertEquals("http://video.example/watch/3", shownUrl());
		back();

		GridView tubes = (GridView) home.findViewById(R.id.video_tube_gridview);
		assertEquals(2, tubes.getAdapter().getCount());
		// getView builds a fresh cell for position 1 instead of using a laid-out child.
		View cell = tubes.getAdapter().getView(1, null, tubes);
		assertEquals("Tube Two", ((TextView) cell.findViewById(R.id.home_item_title)).getText());
		cell.performClick();
		settle();
		assertEquals("http://tube-two.example/", shownUrl());
	}

	@Test
	public void hotVideoFeedReplacesTheGridsListOnTheUiThread() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The feed holds one video, "Rain", to replace the four seeded ones.
		server.createContext("/", exchange -> Launch.answer(exchange, ("{\"key\":\"k\",\"videos\":[{\"vid\":\"v9\",\"title\":\"Rain\","
				+ "\"thumbnail\":\"\",\"url\":\"http://video.example/watch/9\",\"username\":\"u\",\"viewCount\":\"5\",\"duration\":\"01:00\"}]}").getBytes()));
		server.start();
		try {
			GridView hot = (GridView) home.findViewById(R.id.hotvideo_gridview);
			// downLoadFile runs on its own thread and is joined, so fetching and parsing are done
			// before the assertions.
			Thread download = new Thread(() -> home.downLoadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/", "video.tmp", activity, 1));
			download.start();
			download.join();
			// the download's thread leaves the shown list to the UI thread
			assertEquals(4, hot.getAdapter().getCount());
			settle();
			assertEquals(1, hot.getAdapter().getCount());
			assertEquals("Rain", ((HotVideoItem) hot.getAdapter().getItem(0)).title);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void downloadBadgeFollowsDownloadTasks() throws Exception {
		TextView badge = (TextView) home.findViewById(R.id.download_count);
		for (int i = 0; i < 2; i++) {
			// Each row carries only a URL; two inserts show "2", and deleting file0 leaves "1".
			ContentValues task = new ContentValues();
			task.put("url", "http://127.0.0.1/file" + i);
			activity.getContentResolver().insert(DownloadTaskProvider.CONTENT_URI, task);
		}
		settle();
		assertEquals("2", badge.getText().toString());
		activity.getContentResolver().delete(DownloadTaskProvider.CONTENT_URI, "url = ?", new String[] {"http://127.0.0.1/file0"});
		settle();
		assertEquals("1", badge.getText().toString());
	}
}
