/*
 * Checks the update path from manifest to unpacked files. A manifest entry whose version is newer
 * than the stored one makes the update checker fetch the zip from a local HTTP server, unpack it
 * into the app directory and delete the zip. It then stores the version under "version_main" in
 * the default shared preferences and reports success to its callback. A second manifest with the
 * same version must make no further request. setUp builds and serves a one-entry zip, and manifest
 * builds the one-item list that points at it.
 */
package com.leo.browser.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UpdateQueueTest {

	private HttpServer server;
	/**
	 * Incremented on the server's thread for each hit on /main.zip; the final assertion of 1 shows
	 * the equal-version manifest fetched nothing.
	 */
	private int zipRequests;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("sites.xml"));
		zip.write("<sites/>".getBytes());
		zip.close();
		final byte[] body = bytes.toByteArray();
		// Port 0 lets the system pick a free port, which manifest reads back through getAddress to
		// build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/main.zip", exchange -> {
			zipRequests++;
			Launch.answer(exchange, body);
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private List manifest(String version) {
		ManifestItem item = new ManifestItem(SniffManager.getInstance());
		item.name = "main";
		item.version = version;
		item.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/main.zip";
		List list = new ArrayList();
		list.add(item);
		return list;
	}

	@Test
	public void newerVersionIsDownloadedUnzippedAndStoredEqualOneIsNot() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		final boolean[] told = new boolean[1];
		UpdateChecker.getInstance().setCallback(success -> told[0] = success);
		new ManifestHandler(UpdateChecker.getInstance()).onManifestLoaded(manifest("2"));
		// The download and unzip finish off the test thread, so this polls up to 500 times at 10
		// ms (about 5 s) until the stored version becomes "2".
		for (int i = 0; i < 500 && !"2".equals(prefs.getString("version_main", null)); i++) {
			Thread.sleep(10);
		}
		assertEquals("2", prefs.getString("version_main", null));
		assertEquals("<sites/>", FileUtils.readFile(FileUtils.getAppDir("main") + "sites.xml"));
		// The downloaded archive must be gone once its contents are unpacked.
		assertFalse(new File(FileUtils.getAppDir(""), "main.zip").exists());
		assertTrue(told[0]);

		new ManifestHandler(UpdateChecker.getInstance()).onManifestLoaded(manifest("2"));
		// A fixed wait gives any unwanted second download time to reach the server before the
		// request count is checked.
		Thread.sleep(200);
		assertEquals(1, zipRequests);
	}
}
