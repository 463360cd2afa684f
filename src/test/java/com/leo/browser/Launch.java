/*
 * Test helpers that start the browser screen through the launcher, run Robolectric's paused main
 * looper while giving background threads real time, read hidden fields, and point network traffic
 * at a local HttpServer. For https, one loopback tunnel is made on first use; it answers each
 * CONNECT or SOCKS 5 handshake, ends TLS with a keytool-made certificate and pipes the plain bytes
 * to the current server through daemon threads.
 */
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

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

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
			// putExtras copies the given intent's extras onto the launch intent, and its data,
			// such as a VIEW link, becomes the launch data; with null the plain launch is kept.
			launch.putExtras(intent).setData(intent.getData());
		}
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// The intent the launcher activity asked to start during setup; the browser screen is
		// built from it as the system would deliver it.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		ActivityController<LeoBrowserActivity> browser = Robolectric.buildActivity(LeoBrowserActivity.class, next).setup();
		await(() -> false, 10);
		return browser;
	}

	/** Lets the main looper and background threads run until done holds, at most steps * 100 ms of clock. */
	public static boolean await(Callable<Boolean> done, int steps) throws Exception {
		for (int i = 0; i < steps; i++) {
			// done is checked before each step, so a condition that already holds returns at once.
			// Each step sleeps 20 ms of real time for background threads and then runs the main
			// looper tasks due in the next 100 ms, so 250 steps allow about 5 s of sleep and 25 s
			// of looper clock.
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
		// Only fields declared on the object's own runtime class are found, not inherited ones.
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
		// With a proxy set, requests reach the local server carrying the full address, and its
		// contexts match on the path, so a context registered for a path answers whatever host was
		// named.
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", server.getAddress().getPort()));
	}

	/** The hosts whose https connections went through the tunnel since the last proxyTo(server). */
	public static final Set<String> tlsHosts = ConcurrentHashMap.newKeySet();
	private static SSLContext tls;
	private static int tunnelPort;
	/**
	 * Volatile because relay threads read it while a later proxyTo(server) may point the single
	 * tunnel at another server.
	 */
	private static volatile int tunnelTarget;
	private static final byte SOCKS_VERSION = 5;

	/**
	 * URL connections to the hosts the code names (all but 127.0.0.1) go to the local server as to
	 * a proxy until the returned selector is set back; https ones, and plain sockets to their port
	 * 443 as DefaultHttpClient's https makes them, through a tunnel that ends TLS with a certificate
	 * for those hosts, which the connections and the default trust store trust. The JDK's TLS
	 * serves both ends, so a test that calls this runs with @ConscryptMode(OFF).
	 */
	public static ProxySelector proxyTo(HttpServer server) throws Exception {
		ProxySelector previous = ProxySelector.getDefault();
		final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getAddress().getPort()));
		// Every connection relayed from now on goes to this server's port, and tlsHosts starts
		// empty for it.
		tunnelTarget = server.getAddress().getPort();
		tlsHosts.clear();
		final Proxy tunnel = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", tunnel()));
		final Proxy socks = new Proxy(Proxy.Type.SOCKS, tunnel.address());
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// The local server is reached directly, so it never loops back through a proxy.
				// https goes to the tunnel as a CONNECT, a plain socket to port 443 goes to the
				// same tunnel as SOCKS, and everything else goes to the server as an HTTP proxy.
				return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
						: "https".equals(uri.getScheme()) ? tunnel
						: "socket".equals(uri.getScheme()) && uri.getPort() == 443 ? socks : proxy);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		return previous;
	}

	/** The tunnel's port; made once, with a certificate for the code's hosts from the JDK's keytool. */
	private static synchronized int tunnel() throws Exception {
		// tls doubles as the made-once flag and is set last, after tunnelPort; the method is
		// synchronized, so two callers cannot make two tunnels.
		if (tls == null) {
			File store = File.createTempFile("hosts", ".p12");
			// The empty temp file is removed so keytool makes a new keystore at that path instead
			// of trying to read an empty one.
			store.delete();
			char[] password = "test-only".toCharArray();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keyalg", "RSA", "-alias", "hosts", "-dname", "CN=hosts", "-validity", "2",
					"-ext", "SAN=dns:files.example,dns:api.vendor.example,dns:api.stats.example", "-storetype", "PKCS12",
					"-keystore", store.getPath(), "-storepass", new String(password)).inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, password);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			keyManagers.init(keys, password);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
			// The same store is the trust source, so the self-signed certificate is trusted by
			// connections made from this context.
			trustManagers.init(keys);
			SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
			context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			// HttpsURLConnection uses this factory from now on, and the trust store properties
			// point other default TLS clients at the same file.
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			System.setProperty("javax.net.ssl.trustStore", store.getPath());
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
			System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
			final ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			daemon(() -> {
				while (true) {
					final Socket client = tunnel.accept();
					// Each client gets its own thread, so a long relay never blocks the next
					// accept.
					daemon(() -> relay(client));
				}
			});
			tunnelPort = tunnel.getLocalPort();
			tls = context;
		}
		return tunnelPort;
	}

	/**
	 * Answers the CONNECT request, or the SOCKS 5 one of a plain socket, ends TLS and passes the
	 * plain bytes to and from the server.
	 */
	private static void relay(final Socket client) throws IOException {
		InputStream in = client.getInputStream();
		OutputStream out = client.getOutputStream();
		// The first byte tells the two handshakes apart: a SOCKS 5 greeting starts with its
		// version byte 5, a CONNECT line with a letter, and -1 means the peer closed at once.
		int first = in.read();
		if (first < 0) {
			client.close();
			return;
		}
		if (first == SOCKS_VERSION) {
			// the offered methods: no authentication is chosen; then "connect" to an IPv4 address
			// and port, which is reported done
			in.readNBytes(in.read());
			out.write(new byte[] { SOCKS_VERSION, 0 });
			// Ten bytes is the IPv4 form only: version, command, reserved, address type, four
			// address bytes and two port bytes. The reply's address and port are all zero.
			in.readNBytes(10);
			out.write(new byte[] { SOCKS_VERSION, 0, 0, 1, 0, 0, 0, 0, 0, 0 });
		} else {
			StringBuilder head = new StringBuilder().append((char) first);
			// Reading one byte at a time stops right after the blank line, so no byte of the TLS
			// handshake that follows is consumed here.
			while (head.indexOf("\r\n\r\n") < 0) {
				int c = in.read();
				if (c < 0) {
					client.close();
					return;
				}
				head.append((char) c);
			}
			// "CONNECT host:443 HTTP/1.1"
			tlsHosts.add(head.substring("CONNECT ".length(), head.indexOf(":")));
			// The host was taken before this reply, for example a.example from "CONNECT
			// a.example:443"; only after this line does the client start its TLS handshake.
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
		}
		// The accepted socket is wrapped in server-mode TLS with the keytool certificate;
		// autoClose true makes closing the TLS socket close the client socket too.
		final SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
		secure.setUseClientMode(false);
		final Socket server = new Socket("127.0.0.1", tunnelTarget);
		// One copy thread per direction; each closes both sockets when its side ends, which also
		// stops the other.
		copy(secure.getInputStream(), server.getOutputStream(), secure, server);
		copy(server.getInputStream(), secure.getOutputStream(), secure, server);
	}

	private static void copy(final InputStream from, final OutputStream to, final Socket... closed) {
		daemon(() -> {
			try {
				from.transferTo(to);
			} finally {
				for (Socket socket : closed) {
					socket.close();
				}
			}
		});
	}

	private interface Work {
		void run() throws IOException;
	}

	private static void daemon(final Work work) {
		Thread thread = new Thread(() -> {
			try {
				work.run();
			} catch (IOException e) {
				// the peer went away
			}
		});
		// Daemon threads do not keep the JVM alive after the tests end, so the endless accept loop
		// never blocks exit.
		thread.setDaemon(true);
		thread.start();
	}
}
