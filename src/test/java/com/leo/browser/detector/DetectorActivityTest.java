package com.leo.browser.detector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cool.coolbrowser.R;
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

import java.io.File;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class DetectorActivityTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "video".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void listsTheVideosThePageLoadsAndDownloadsOne() throws Exception {
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		AppSettings.getInstance();
		AppSettings.markFirstDownloadDone();
		DetectorActivity activity = Robolectric.buildActivity(DetectorActivity.class,
				new Intent().putExtra(AppGlobals.EXTRA_URL, base + "watch")).setup().get();
		DetectorWebView page = (DetectorWebView) activity.findViewById(R.id.detector_webview);
		shadowOf(page).getWebViewClient().onLoadResource(page, base + "style.css");
		shadowOf(page).getWebViewClient().onLoadResource(page, base + "clip.mp4");
		shadowOf(page).getWebViewClient().onLoadResource(page, base + "clip.mp4");

		ListView list = (ListView) activity.findViewById(R.id.detector_list);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("clip.mp4", ((TextView) row.findViewById(R.id.detector_item_title)).getText().toString());
		row.findViewById(R.id.detector_item_download).performClick();
		File file = new File(FileUtils.getDownloadDir() + "clip.mp4");
		for (int i = 0; i < 500 && !file.exists(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("video", FileUtils.readFile(file.getPath()));
		assertEquals(1, DownloadManager.getInstance(activity).getDownloadCount());
	}
}
