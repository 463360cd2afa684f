package com.leo.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.leo.browser.app.LeoBrowserActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the browser the way the program does (the launcher's intent, with the given extras, then
 * the intent the launcher starts) and waits for posted and background work. Not a test.
 */
public final class Launch {

	private Launch() {
	}

	/** The browser screen, started through the launcher with the extras and data of intent (may be null). */
	public static ActivityController<LeoBrowserActivity> browser(Intent intent) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			launch.putExtras(intent).setData(intent.getData());
		}
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		ActivityController<LeoBrowserActivity> browser = Robolectric.buildActivity(LeoBrowserActivity.class, next).setup();
		await(() -> false, 10);
		return browser;
	}

	/** Lets the main looper and background threads run until done holds, at most steps * 100 ms of clock. */
	public static boolean await(Callable<Boolean> done, int steps) throws Exception {
		for (int i = 0; i < steps; i++) {
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return done.call();
	}

	/** The value of an object's field that the test's package cannot see. */
	public static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Answers the exchange with status 200 and the body. */
	public static void answer(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** The client's requests go to the local server as to a proxy, so it answers the hosts the code names. */
	public static void proxyTo(HttpClient client, HttpServer server) {
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", server.getAddress().getPort()));
	}

	/**
	 * URL connections to the hosts the code names (all but 127.0.0.1) go to the local server as to
	 * a proxy until the returned selector is set back.
	 */
	public static ProxySelector proxyTo(HttpServer server) {
		ProxySelector previous = ProxySelector.getDefault();
		final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getAddress().getPort()));
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY : proxy);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		return previous;
	}
}
