/*
 * Checks the offer to install a separate guard app that appears when a detected video is
 * downloaded, and checks that the guard then hides the finished video. The app runs under
 * Robolectric and talks to a local HttpServer, reached through Launch.proxyTo. The server sends
 * the guard's apk in two halves, with two latches between them, so the test can check what happens
 * while the apk is only half written. downloadFromDetector takes the detector screen up to the
 * offer dialog. The first test then follows the install path, checking started intents and dialogs
 * across pause and resume; the second installs the guard first and keeps the video.
 */
package com.leo.browser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.cool.coolbrowser.R;
import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.detector.DetectorActivity;
import com.leo.browser.detector.DetectorWebView;
import com.leo.browser.dialog.HintDialog;
import com.leo.browser.dialog.MessageDialog;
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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Privacy Guard (another app) offered with a detected video, and hiding finished videos with it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PrivacyGuardTest {

	/**
	 * Sent up front as Content-Length, so the body has to add up to exactly this many bytes; the
	 * saved apk's length is later checked against it.
	 */
	private static final int APK_SIZE = 160000;
	/**
	 * Written before the handler blocks, which leaves 160000 - 24576 = 135424 bytes for the second
	 * write.
	 */
	private static final int APK_FIRST_PART = 24576;

	private HttpServer server;
	private String base;
	private ProxySelector previousProxy;
	/**
	 * Counted down by the apk handler once the first part is flushed, so the test knows the
	 * download is under way and not finished.
	 */
	private final CountDownLatch apkFirstPartSent = new CountDownLatch(1);
	/**
	 * Released by the test, and again in tearDown, so a handler thread left waiting by a failed
	 * test does not sit out its full 10 seconds.
	 */
	private final CountDownLatch apkRestAllowed = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		// Port 0 lets the system choose a free port; base reads it back from getAddress after
		// start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Without an executor the server handles every exchange on its one dispatcher thread, so
		// the blocked apk handler would stall the clip.mp4 request.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/clip.mp4", exchange -> {
			Launch.answer(exchange, "video".getBytes());
		});
		// the guard's apk comes in two parts, the second only when the test allows it
		server.createContext("/am/cbpg.apk", exchange -> {
			exchange.sendResponseHeaders(200, APK_SIZE);
			OutputStream out = exchange.getResponseBody();
			out.write(new byte[APK_FIRST_PART]);
			// Flushing pushes the first part to the client before the handler blocks; without it
			// the bytes could stay buffered and the client would see nothing.
			out.flush();
			apkFirstPartSent.countDown();
			try {
				// The return value of await is ignored, so after 10 seconds the rest of the apk is
				// sent anyway.
				apkRestAllowed.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// If interrupted, the response stops short of its declared length.
				return;
			}
			out.write(new byte[APK_SIZE - APK_FIRST_PART]);
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// proxyTo returns the ProxySelector it replaced, and tearDown puts it back.
		previousProxy = Launch.proxyTo(server);
	}

	@After
	public void tearDown() {
		// Frees any handler still blocked before the server is stopped.
		apkRestAllowed.countDown();
		server.stop(0);
		ProxySelector.setDefault(previousProxy);
	}

	/**
	 * Makes the shadow PackageManager list com.leo.appmaster as installed for the rest of the
	 * test.
	 */
	private static void installGuard() {
		PackageInfo guard = new PackageInfo();
		guard.packageName = "com.leo.appmaster";
		guard.versionCode = 42;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(guard);
	}

	/**
	 * Each call takes one queued intent off the application's list, or returns null when nothing
	 * was started.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the detector on a page that plays clip.mp4 and taps the video's download button. */
	private void downloadFromDetector() {
		AppSettings.markFirstDownloadDone();
		DetectorActivity detector = Robolectric.buildActivity(DetectorActivity.class,
				new Intent().putExtra(AppGlobals.EXTRA_URL, base + "watch")).setup().get();
		DetectorWebView page = (DetectorWebView) detector.findViewById(R.id.detector_webview);
		// The WebViewClient's onLoadResource is called directly with the video URL; this is how
		// the detector learns of the video.
		shadowOf(page).getWebViewClient().onLoadResource(page, base + "clip.mp4");
		ListView list = (ListView) detector.findViewById(R.id.detector_list);
		// Row 0 is built through the adapter, and its download button is clicked on that fresh
		// view.
		list.getAdapter().getView(0, null, list).findViewById(R.id.detector_item_download).performClick();
	}

	@Test
	public void offerDownloadsVideoAndGuardInstallsTheWholeApkAndHidesTheVideoOnceInstalled() throws Exception {
		// Kept as a controller, not an activity, so the test can pause and resume it later.
		ActivityController<LeoBrowserActivity> browser = Launch.browser(null);
		final String video = FileUtils.getDownloadDir() + "clip.mp4";
		final File apk = new File(FileUtils.getDownloadDir(), "privacy_guard.apk");
		downloadFromDetector();
		// The right-hand button of the offer dialog accepts the guard along with the video.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_area).performClick();

		// while the apk is half written the guard's download task ends: no installer yet
		assertTrue(apkFirstPartSent.await(10, TimeUnit.SECONDS));
		// Gives the client time to take in the first part before the checks below.
		Thread.sleep(300);
		// While the apk is incomplete, a MessageDialog is up and no installer intent has been
		// started.
		assertTrue(Launch.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog, 100));
		assertNull(nextStarted());

		apkRestAllowed.countDown();
		final Intent[] install = new Intent[1];
		// The one-element array lets the lambda keep the intent it popped, because nextStarted
		// consumes it.
		assertTrue(Launch.await(() -> (install[0] = nextStarted()) != null, 250));
		assertEquals(Uri.fromFile(apk), install[0].getData());
		assertEquals(APK_SIZE, apk.length());
		// the apk came over TLS
		assertTrue(Launch.tlsHosts.contains("files.example"));
		// The video finishes as well; it is not held back by the apk.
		assertTrue(Launch.await(() -> DownloadManager.getInstance(browser.get()).isDownloadCompleted(video), 250));

		// back from the installer without the guard: the reminder once, and its button installs again
		browser.pause().resume();
		MessageDialog reminder = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals(browser.get().getString(R.string.download_no_privacy_guard), shadowOf(reminder).getMessage().toString());
		// A second resume shows no new dialog; the latest dialog is still the same reminder.
		browser.pause().resume();
		assertEquals(reminder, ShadowDialog.getLatestDialog());
		reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click, so the started intent is queued before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.fromFile(apk), nextStarted().getData());

		// back from the installer with the guard installed: the message, then the video is hidden
		installGuard();
		browser.pause().resume();
		MessageDialog done = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals(browser.get().getString(R.string.download_privacy_guard_install_suc_content_completed),
				shadowOf(done).getMessage().toString());
		// Dismissing the message starts the hiding; idling the looper lets it run.
		done.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// Hidden means the file is renamed with a .leotmv suffix and the media scanner is given
		// the new path.
		assertFalse(new File(video).exists());
		assertTrue(new File(video + ".leotmv").exists());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video + ".leotmv"));
	}

	@Test
	public void withTheGuardAFinishedVideoOffersToHideItAndKeepingShowsTheFinishedPopup() throws Exception {
		installGuard();
		LeoBrowserActivity browser = Launch.browser(null).get();
		downloadFromDetector();
		// With the guard already there, a finished video brings up a HintDialog asking whether to
		// hide it.
		assertTrue(Launch.await(() -> ShadowDialog.getLatestDialog() instanceof HintDialog, 250));
		// The left button keeps the video, so the finished popup shows and clip.mp4 stays where it
		// was.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_area).performClick();
		assertTrue(browser.downloadFinishedPopup.isShowing());
		assertTrue(new File(FileUtils.getDownloadDir() + "clip.mp4").exists());
	}
}
