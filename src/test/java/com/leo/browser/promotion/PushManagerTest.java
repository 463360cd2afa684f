/*
 * Robolectric tests of PushManager against a local HttpServer. Every path returns the JSON held in
 * the message field, except /tool.zip and /icon.png, which get fixed bodies; each test sets
 * message before it calls downloadPushFile or fetchPush. awaitNotification then polls the shadow
 * NotificationManager under the message's pullId, and the test checks what PushStore.loadAll kept.
 * setUp pins the default time zone and tearDown restores it and stops the server, so later tests
 * never see the shifted zone.
 */
package com.leo.browser.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.download.DownloadService;
import com.leo.browser.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushManagerTest {

	private HttpServer server;
	private String base;
	private TimeZone zone;
	private String message;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		// Notifications are shown from 8 to 24 o'clock only: run at noon local time.
		zone = TimeZone.getDefault();
		// The offset is 12 minus the current UTC hour. At 15:40 UTC the zone becomes GMT-3 and
		// local time reads 12:40. At 00:10 UTC it becomes GMT+12. Minutes are untouched, so local
		// time is always noon plus the current minutes.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
		// Port 0 lets the system pick a free port. base is built from the port actually bound, so
		// each message can point its icon back at this server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			// message is read on every request, so a test can change it between pulls. getBytes
			// uses the platform charset, which is enough for the ASCII messages built here.
			byte[] body = message.getBytes();
			if (exchange.getRequestURI().getPath().equals("/tool.zip")) {
				body = "zip".getBytes();
			} else if (exchange.getRequestURI().getPath().equals("/icon.png")) {
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				body = new byte[] { (byte) 0x89, 'P', 'N', 'G' };
			}
			Launch.answer(exchange, body);
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
		TimeZone.setDefault(zone);
	}

	/**
	 * Builds a pull message whose pullId is id, with dialog always "false" and the icon always at
	 * this server's /icon.png. The values are pasted in without escaping, so they must not hold
	 * quotes or backslashes.
	 */
	private String message(String id, String actionType, String actionValue) {
		return "{\"pullId\":\"" + id + "\",\"title\":\"News\",\"icon\":\"" + base + "/icon.png\",\"content\":\"Read it\","
				+ "\"action_value\":\"" + actionValue + "\",\"action_type\":\"" + actionType + "\",\"dialog\":\"false\"}";
	}

	/**
	 * Waits until the shadow manager holds a notification under id, then looks it up again. If the
	 * wait runs out, the second lookup returns null and the caller's assertion fails.
	 */
	private static Notification awaitNotification(int id) throws Exception {
		final ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		Launch.await(() -> notifications.getNotification(id) != null, 100);
		return notifications.getNotification(id);
	}

	@Test
	public void pulledMessageIsStoredOnceAndNotifiedWithItsImage() throws Exception {
		message = message("42", "url", "http://news.example/");
		PushManager.getInstance().downloadPushFile(base + "/pullmsg", "push.file");
		assertNotNull(awaitNotification(42));
		assertEquals(".png", PushStore.loadAll().get(0).fileExt);
		assertEquals("1", PushStore.loadAll().get(0).status);
		assertEquals("false", PushStore.loadAll().get(0).delayInstall);

		// A second pull of the same message, pullId 42, must still leave exactly one stored row.
		PushManager.getInstance().downloadPushFile(base + "/pullmsg", "push.file");
		assertEquals(1, PushStore.loadAll().size());
	}

	@Test
	public void emptyOrIncompleteMessagesAreDroppedWithoutAFault() throws Exception {
		// "{}" lacks every field. The next message lacks only dialog. Neither may throw or store a
		// row.
		message = "{}";
		PushManager.getInstance().downloadPushFile(base + "/pullmsg", "push.file");
		message = message("44", "url", "http://news.example/").replace(",\"dialog\":\"false\"", "");
		PushManager.getInstance().downloadPushFile(base + "/pullmsg", "push.file");
		// The condition never holds, so this waits out the whole period and gives both pulls time
		// to finish before the store is checked.
		Launch.await(() -> false, 5);
		assertEquals(0, PushStore.loadAll().size());
	}

	@Test
	public void autodownloadMessageIsNotifiedAndItsTapDownloadsTheFile() throws Exception {
		// the app's message and file hosts are answered by the local server
		ProxySelector previous = Launch.proxyTo(server);
		try {
			message = message("43", "autodownload", "http://files.example/tool.zip");
			// fetchPush takes no URL, so it asks the app's own message host, which the proxy sends
			// here.
			PushManager.getInstance().fetchPush();
			Notification notification = awaitNotification(43);
			// the message came over TLS
			assertTrue(Launch.tlsHosts.contains("api.vendor.example"));
			// The tap is a PendingIntent. Its shadow returns the wrapped Intent, which is handed
			// to DownloadService as its start command.
			Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
			Robolectric.buildService(DownloadService.class, tap).create().startCommand(0, 1);
			final File file = new File(FileUtils.getDownloadDir() + "tool.zip");
			// The download finishes off the test thread, so the file is polled for. Its text "zip"
			// is the body served for /tool.zip.
			assertTrue(Launch.await(file::exists, 100));
			assertEquals("zip", FileUtils.readFile(file.getPath()));
		} finally {
			ProxySelector.setDefault(previous);
		}
	}
}
