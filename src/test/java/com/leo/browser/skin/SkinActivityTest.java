/*
 * Robolectric tests of SkinActivity and its two pages, the online SkinFragment and the
 * LocalSkinFragment. setUp clears the active network so the screen does not go online. The first
 * test inserts two skins through SkinRepository, picks one in the local grid and reads the
 * selection back. The second feeds SkinFragment.downloadFile two theme lists from a local server,
 * then checks the skin table and the icon file. The main looper is idled after each step so that
 * work posted to it runs before the checks.
 */
package com.leo.browser.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.cool.coolbrowser.R;
import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.util.FileUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		// Offline, so the screen does not fetch the theme list from the code's host.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void localThemeChosenBecomesTheOneInUse() {
		SkinRepository.insert(new SkinInfo("7", "", "blue", "0", "", "0", "1"));
		SkinRepository.insert(new SkinInfo("8", "", "red", "0", "", "0", "0"));
		SkinActivity activity = Robolectric.setupActivity(SkinActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(activity.fragments.get(0) instanceof SkinFragment);
		assertTrue(activity.fragments.get(1) instanceof LocalSkinFragment);

		// Idling after the page switch lets the local fragment build its grid before findViewById
		// looks it up.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) activity.findViewById(R.id.local_gridview);
		// the built-in default theme, then the downloaded one
		assertEquals(2, grid.getAdapter().getCount());
		// Position and id 1 pick the second item, the downloaded theme after the built-in default.
		// No view is passed.
		grid.performItemClick(null, 1, 1);

		List<SkinInfo> skins = SkinRepository.getInstance().getSkins(0);
		assertEquals("1", skins.get(0).selected);
		// the listener's second pass marks the all-themes list at the grid's position on fresh copies
		assertEquals("0", skins.get(1).selected);
	}

	@Test
	public void themeListFromServerFillsSkinTable() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// create has already bound the port, so base can be built before start.
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// first a list whose theme lacks its fields
		final String[] themes = {"{\"version\":\"2\",\"skin\":[{\"id\":\"5\",\"title\":\"green\"}]}"};
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Only /themes/ returns the list. The icon and every other path return three
				// bytes, which is why the icon file must end up 3 bytes long.
				byte[] body = exchange.getRequestURI().getPath().equals("/themes/") ? themes[0].getBytes() : new byte[] {1, 2, 3};
				Launch.answer(exchange, body);
			}
		});
		server.start();
		try {
			SkinActivity activity = Robolectric.setupActivity(SkinActivity.class);
			SkinFragment online = (SkinFragment) activity.fragments.get(0);
			// The first list lacks icon and path. It must neither block the second download nor
			// leave a second row, since the table ends with one skin carrying the second list's
			// fields.
			online.downloadFile(base + "/themes/", "theme.txt");
			shadowOf(Looper.getMainLooper()).idle();
			// the same version, whole, is read then
			themes[0] = "{\"version\":\"2\",\"skin\":[{\"id\":\"5\",\"title\":\"green\",\"icon\":\"" + base
					+ "/green.png\",\"isnew\":\"1\",\"path\":\"" + base + "/green.zip\"}]}";
			// what ThemeListLoader does, from the local server
			online.downloadFile(base + "/themes/", "theme.txt");
			shadowOf(Looper.getMainLooper()).idle();

			List<SkinInfo> skins = SkinRepository.getInstance().getSkins(0);
			assertEquals(1, skins.size());
			assertEquals("green", skins.get(0).title);
			assertEquals(base + "/green.zip", skins.get(0).path);
			assertEquals("0", skins.get(0).downloaded);
			// then each theme's icon is fetched
			File icon = new File(FileUtils.getAppDir("skin") + "green.png");
			// Polls up to 50 times, 100 ms apart (about five seconds), until the icon file holds
			// the three bytes served.
			for (int wait = 0; wait < 50 && icon.length() != 3; wait++) {
				Thread.sleep(100);
			}
			assertEquals(3, icon.length());
		} finally {
			server.stop(0);
		}
	}
}
