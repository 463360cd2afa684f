/*
 * Tests that PromotionDownloader resumes a partly downloaded APK. The test writes the first 1000
 * bytes to "app.apk.file" in the download folder and stores 1000 under the preference key
 * "app.apk". It also registers an ApkDownloadInfo and reports a connected Wi-Fi network before
 * starting the downloads. The local server honours a Range header by answering 206 from its start
 * offset, and it keeps the header so the request can be checked.
 */
package com.leo.browser.promotion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.leo.browser.Singletons;
import com.leo.browser.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PromotionDownloaderTest {

	private static final byte[] APK = new byte[3000];

	private HttpServer server;
	private String range;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		// The first 1000 bytes stay 0 and the rest become 7, so resuming from the wrong offset
		// changes the final content.
		Arrays.fill(APK, 1000, 3000, (byte) 7);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", exchange -> {
			String header = exchange.getRequestHeaders().getFirst("Range");
			int from = 0;
			if (header != null) {
				range = header;
				// For "bytes=1000-3000", substring(6, index of '-') yields "1000"; the end of the
				// range is ignored.
				from = Integer.parseInt(header.substring(6, header.indexOf('-')));
			}
			// With a Range header the reply is 206 carrying 3000 - 1000 = 2000 bytes; without one
			// it is 200 with all 3000.
			exchange.sendResponseHeaders(header == null ? 200 : 206, APK.length - from);
			exchange.getResponseBody().write(APK, from, APK.length - from);
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void partialApkIsResumedAndCompleted() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The downloader keeps the application context of its first use.
		PromotionDownloader.context = app;
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		ApkDownloadInfo info = new ApkDownloadInfo();
		info.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
		ApkDownloadDao.insertApkDownload(info);
		new File(FileUtils.getDownloadDir()).mkdirs();
		FileOutputStream partial = new FileOutputStream(FileUtils.getDownloadDir() + "app.apk.file");
		partial.write(APK, 0, 1000);
		partial.close();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("app.apk", 1000).commit();

		PromotionDownloader.getInstance().startDownloads();
		File apk = new File(FileUtils.getDownloadDir() + "app.apk");
		// Polls up to 500 times at 10 ms until the completed file app.apk appears.
		for (int i = 0; i < 500 && !apk.exists(); i++) {
			Thread.sleep(10);
		}
		assertEquals("bytes=1000-3000", range);
		// The finished file must equal all of APK: the 1000 kept bytes followed by the 2000
		// fetched ones.
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
	}
}
