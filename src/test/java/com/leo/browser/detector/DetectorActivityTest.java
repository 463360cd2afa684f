/*
 * Checks the detector screen against a local HttpServer that records each request's Referer. The
 * server returns 404 for gone.mp4 and the five bytes "video" for any other path. The test feeds
 * resource loads to the page's WebViewClient and reads the list rows' subtitles, which gain a size
 * once the size request returns. It then downloads clip.mp4, declines the guard offer, and polls
 * the main looper until the file is on disk.
 */
package com.leo.browser.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.app.AppGlobals;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.setting.AppSettings;
import com.leo.browser.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DetectorActivityTest {

	private HttpServer server;
	/**
	 * Requests are added from the server's thread while the test reads, hence the copy-on-write
	 * list; a request with no Referer adds null.
	 */
	private final List<String> referers = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			referers.add(exchange.getRequestHeaders().getFirst("Referer"));
			byte[] body = "video".getBytes();
			// Only /gone.mp4 is missing; every other path, clip.mp4 included, returns the 5-byte
			// body.
			boolean found = !exchange.getRequestURI().getPath().equals("/gone.mp4");
			// A length of -1 means the 404 has no body.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Builds the row view afresh each time, so a polled call picks up subtitle changes made after
	 * the list was first drawn.
	 */
	private static String subtitle(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.detector_item_subtitle)).getText().toString();
	}

	@Test
	public void listsTheVideosThePageLoadsWithTheirSizesAndDownloadsOne() throws Exception {
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		AppSettings.getInstance();
		AppSettings.markFirstDownloadDone();
		// as the browser's start does
		SniffManager.getInstance().init(RuntimeEnvironment.getApplication());
		DetectorActivity activity = Robolectric.buildActivity(DetectorActivity.class,
				new Intent().putExtra(AppGlobals.EXTRA_URL, base + "watch")).setup().get();
		DetectorWebView page = (DetectorWebView) activity.findViewById(R.id.detector_webview);
		// style.css and the repeated clip.mp4 add no rows, so the four loads leave two rows:
		// gone.mp4 and clip.mp4.
		shadowOf(page).getWebViewClient().onLoadResource(page, base + "style.css");
		shadowOf(page).getWebViewClient().onLoadResource(page, base + "gone.mp4");
		shadowOf(page).getWebViewClient().onLoadResource(page, base + "clip.mp4");
		shadowOf(page).getWebViewClient().onLoadResource(page, base + "clip.mp4");

		// under the page, the sizes are asked one after another with the page as referer; a missing video has none
		final ListView list = (ListView) activity.findViewById(R.id.detector_list);
		assertEquals(2, list.getAdapter().getCount());
		// "5 B" is the length of "video", shown after two spaces following the page URL; the
		// missing gone.mp4 in row 0 keeps the bare URL.
		assertTrue(Launch.await(() -> subtitle(list, 1).equals(base + "watch  5 B"), 100));
		assertEquals(base + "watch", subtitle(list, 0));
		// Only two requests reached the server before the download, both carrying the page as
		// referer, so the stylesheet and the repeated clip were never asked for.
		assertEquals("[" + base + "watch, " + base + "watch]", referers.toString());

		View row = list.getAdapter().getView(1, null, list);
		assertEquals("clip.mp4", ((TextView) row.findViewById(R.id.detector_item_title)).getText().toString());
		row.findViewById(R.id.detector_item_download).performClick();
		// Privacy Guard is missing: the first download offers it, and "No" downloads the video alone
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_area).performClick();
		File file = new File(FileUtils.getDownloadDir() + "clip.mp4");
		// Polls for up to about 500 × 10 ms = 5 s, idling the main looper each round so that
		// posted callbacks can finish the download.
		for (int i = 0; i < 500 && !file.exists(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("video", FileUtils.readFile(file.getPath()));
		// Declining the offer leaves just one download, the video.
		assertEquals(1, DownloadManager.getInstance(activity).getDownloadCount());
	}
}
