/*
 * Tests DownloadManager, DownloadService and DownloadTask against a local HTTP server that serves
 * BODY at /a.txt and 404 for every other path. A receiver registered in setUp collects each
 * TASK_STATUS_CHANGE broadcast whose state is not CREATED. awaitEnd then polls for the one that
 * ends the task, and status reads the provider row for a path. Per the assertions, state 0 marks a
 * finished download and 1 a failed one.
 */
package com.leo.browser.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import com.leo.browser.Singletons;
import com.leo.browser.util.FileUtils;
import com.leo.common.callback.Callback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	private static final byte[] BODY = "file served over http".getBytes();

	private HttpServer server;
	private String base;
	private Application app;
	/**
	 * Filled by the receiver on the main looper; CREATED broadcasts are left out so only the
	 * ending broadcast is counted.
	 */
	private final List<Intent> finished = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		app = RuntimeEnvironment.getApplication();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/a.txt");
			// A length of -1 sends no body with the 404; the 200 carries exactly BODY.length
			// bytes.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? BODY.length : -1);
			OutputStream out = exchange.getResponseBody();
			if (found) {
				out.write(BODY);
			}
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing state reads as -1 and, differing from CREATED, is collected too.
				if (intent.getIntExtra(DownloadManager.EXTRA_STATE, -1) != DownloadStatus.CREATED.value) {
					finished.add(intent);
				}
			}
		}, new IntentFilter("com.leobrowser.download.receiver.TASK_STATUS_CHANGE"));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** The TASK_STATUS_CHANGE broadcast that ends the task. */
	private Intent awaitEnd() throws InterruptedException {
		// Broadcasts reach the receiver only when the main looper runs, so each 10 ms sleep is
		// followed by idle(), for up to 500 rounds.
		for (int i = 0; i < 500 && finished.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Exactly one ending broadcast is required; a second announcement of the same task would
		// fail here.
		assertEquals(1, finished.size());
		return finished.get(0);
	}

	private String status(String path) {
		Cursor c = app.getContentResolver().query(DownloadTaskProvider.CONTENT_URI, new String[] { "url", "status" },
				"_path = ? ", new String[] { path }, null);
		c.moveToFirst();
		// Joins url and status with a space, for example base + "a.txt 0" for a finished download.
		String row = c.getString(0) + " " + c.getInt(1);
		c.close();
		return row;
	}

	@Test
	public void downloadsIntoTheDownloadFolderAndAnnouncesIt() throws Exception {
		String path = FileUtils.getDownloadDir() + "a.txt";
		final boolean[] begun = new boolean[1];
		DownloadManager.getInstance(app).download(app, base + "a.txt", path, "", new Callback() {
			@Override
			public void onComplete() {
				begun[0] = true;
			}
		});
		Intent end = awaitEnd();
		assertTrue(begun[0]);
		// State 0 with a downloading count of 0 shows the task ended and none are left running.
		assertEquals(0, end.getIntExtra(DownloadManager.EXTRA_STATE, -1));
		assertEquals(path, end.getStringExtra("_path"));
		assertEquals(0, end.getIntExtra("downloading_task_count", -1));
		assertEquals("file served over http", FileUtils.readFile(path));
		assertEquals(base + "a.txt 0", status(path));
		assertEquals(1, DownloadManager.getInstance(app).getDownloadCount());
		// getDownloadedPath returns the same path once the file is complete.
		assertEquals(path, DownloadManager.getInstance(app).getDownloadedPath(path));
	}

	@Test
	public void aFailingUrlGivesTheFailedState() throws Exception {
		String path = FileUtils.getDownloadDir() + "missing.txt";
		// Uses the overload without a callback.
		DownloadManager.getInstance(app).download(base + "missing.txt", path, "", 0);
		// The 404 gives state 1, leaves no file at the path and is not reported as completed.
		assertEquals(1, awaitEnd().getIntExtra(DownloadManager.EXTRA_STATE, -1));
		assertFalse(new File(path).exists());
		assertFalse(DownloadManager.getInstance(app).isDownloadCompleted(path));
	}

	@Test
	public void serviceCreatesTheTaskOfAPushMessage() throws Exception {
		String path = FileUtils.getDownloadDir(app) + "a.txt";
		// The extras mirror a push message: id, url, target path and referer; the referer must
		// come back in the ending broadcast.
		Intent intent = new Intent(app, DownloadService.class).setAction("com.leobrowser.download.CREATE_TASK")
				.putExtra("_id", "7").putExtra("url", base + "a.txt").putExtra("_path", path)
				.putExtra("referer", "http://news.example/page");
		// startCommand(0, 1) delivers the intent with no flags and start id 1.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		Intent end = awaitEnd();
		assertEquals(0, end.getIntExtra(DownloadManager.EXTRA_STATE, -1));
		assertEquals("http://news.example/page", end.getStringExtra("referer"));
		assertEquals("file served over http", FileUtils.readFile(path));
	}

	@Test
	public void taskHandsOverTheWrittenFileBeforeItCompletes() throws Exception {
		final List<String> calls = new ArrayList<String>();
		File dir = app.getCacheDir();
		// The task writes to dir joined with the name u.zip, which the last assertion checks.
		DownloadTask task = DownloadTask.create(base + "a.txt", dir.getPath(), "u.zip", 0);
		task.setListener(new DownloadTaskListener() {
			@Override
			public void onThreadComplete(DownloadTask t) {
				calls.add("thread " + t.getStatus() + " " + new File(t.getFilePath()).length());
			}

			@Override
			public void onStatusChanged(DownloadTask t) {
				calls.add("status " + t.getStatus());
			}

			@Override
			public void onProgress(DownloadTask t) {
			}
		});
		task.start();
		// Waits until both listener calls arrive; onProgress records nothing, so only thread and
		// status calls count.
		for (int i = 0; i < 500 && calls.size() < 2; i++) {
			Thread.sleep(10);
		}
		// onThreadComplete comes first, while the status is still RUNNING and the file already
		// holds all BODY.length bytes; the COMPLETED status change follows.
		assertEquals("[thread RUNNING " + BODY.length + ", status COMPLETED]", calls.toString());
		assertEquals(new File(dir, "u.zip").getPath(), task.getFilePath());
	}
}
