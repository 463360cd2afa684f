package com.leo.browser.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.leo.browser.Singletons;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.InetSocketAddress;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

	private HttpServer server;
	private String base;
	private TimeZone zone;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		// Notifications are shown from 8 to 24 o'clock only: run at noon local time.
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			byte[] body = ("{\"pullId\":\"42\",\"title\":\"News\",\"icon\":\"" + base + "/icon.png\",\"content\":\"Read it\","
					+ "\"action_value\":\"http://news.example/\",\"action_type\":\"url\",\"dialog\":\"false\"}").getBytes();
			if (exchange.getRequestURI().getPath().equals("/icon.png")) {
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				body = new byte[] { (byte) 0x89, 'P', 'N', 'G' };
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
		TimeZone.setDefault(zone);
	}

	@Test
	public void pulledMessageIsStoredOnceAndNotifiedWithItsImage() throws Exception {
		ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		PushManager.getInstance().downloadPushFile(base + "/pullmsg", "push.file");
		for (int i = 0; i < 500 && notifications.getNotification(42) == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(notifications.getNotification(42));
		assertEquals(".png", PushStore.loadAll().get(0).fileExt);
		assertEquals("1", PushStore.loadAll().get(0).status);
		assertEquals("false", PushStore.loadAll().get(0).delayInstall);

		PushManager.getInstance().downloadPushFile(base + "/pullmsg", "push.file");
		assertEquals(1, PushStore.loadAll().size());
	}
}
