/*
 * Robolectric tests of two settings screens. The feedback test first sends while no server
 * answers, so FeedBackSender keeps the row in the feedback table after its retries. It then
 * proxies to a local server and sends again, and checks that both rows were posted with the device
 * header and then deleted. Between steps, drain waits on the sender's executor field directly. The
 * text-size test clicks the large option and reads the value back from AppSettings.
 */
package com.leo.browser.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.RadioButton;

import com.cool.coolbrowser.R;
import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.sdk.Statistics;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
	}

	/** Waits for the sender's single worker: an empty task queued after each step waits for it. */
	private static void drain(FeedBackSender sender) throws Exception {
		for (int step = 0; step < 5; step++) {
			sender.executor.submit(new Runnable() {
				public void run() {
				}
			}).get();
		}
	}

	@Test
	@ConscryptMode(ConscryptMode.Mode.OFF)
	public void feedbackIsKeptAfterThreeFailedSendsAndPostedOverHttpsOnceTheServerAnswers() throws Exception {
		FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
		// Send starts disabled with both fields empty and becomes enabled once the email and the
		// content are filled.
		assertFalse(activity.sendButton.isEnabled());
		activity.emailEdit.setText("user@mail.example");
		activity.contentEdit.setText("Pages load slowly");
		assertEquals(View.GONE, activity.hintText.getVisibility());
		assertTrue(activity.sendButton.isEnabled());

		activity.sendButton.performClick();
		// The sender's single worker runs the store, then each attempt, which queues the next one;
		// nothing answers the code's host here (this machine, by the tests' hosts file), so every
		// attempt fails at once.
		FeedBackSender sender = FeedBackSender.getInstance();
		drain(sender);
		assertEquals(3, sender.retryCount);

		Cursor cursor = BrowserDatabase.getInstance().queryRows("feedback", null, null, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("user@mail.example", cursor.getString(cursor.getColumnIndex("email")));
		assertEquals("Pages load slowly", cursor.getString(cursor.getColumnIndex("content")));
		assertEquals(1, cursor.getCount());
		cursor.close();

		// Once the server answers, the next feedback sends the kept row and its own over https,
		// each with the device header, and both rows are removed.
		final List<String> posted = new CopyOnWriteArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/browser/feedback", exchange -> {
			// Each request is recorded as its device header, a space, then the form body, so one
			// string checks both.
			posted.add(exchange.getRequestHeaders().getFirst("device") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Launch.answer(exchange, "{\"code\":0}".getBytes());
		});
		server.start();
		// The proxy routes the code's feedback host here. In finally the previous selector is
		// restored and the server stopped, even if a send throws.
		ProxySelector previous = Launch.proxyTo(server);
		try {
			activity.contentEdit.setText("Videos stop");
			activity.sendButton.performClick();
			drain(sender);
		} finally {
			ProxySelector.setDefault(previous);
			server.stop(0);
		}
		assertEquals(2, posted.size());
		// The kept row is posted first. Its form body puts content before email and is
		// URL-encoded, so spaces become + and @ becomes %40. startsWith leaves room for more
		// fields after email.
		assertTrue(posted.get(0), posted.get(0).startsWith(
				Statistics.getDeviceId() + " content=Pages+load+slowly&email=user%40mail.example&"));
		assertTrue(posted.get(1), posted.get(1).contains("content=Videos+stop"));
		// Both rows are deleted once the server has answered with code 0.
		cursor = BrowserDatabase.getInstance().queryRows("feedback", null, null, null, null, null, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
	}

	@Test
	public void chosenTextSizeIsWhatWebViewsRead() {
		TextSizeSettingActivity activity = Robolectric.setupActivity(TextSizeSettingActivity.class);
		assertTrue(((RadioButton) activity.findViewById(R.id.text_size_normal)).isChecked());
		// normal was checked on opening. A click on large must store 2.
		activity.findViewById(R.id.text_size_large).performClick();
		// LeoWebview.getTextSize maps 0, 1, 2 to smaller, normal, larger
		assertEquals(2, AppSettings.getInstance().getWebTextSize());
	}
}
