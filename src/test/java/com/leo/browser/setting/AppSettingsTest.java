/*
 * Robolectric tests of AppSettings. One checks the pending-popup path set by reading the
 * preferences XML on disk, not the in-memory values. The other checks that checkFirstStart clears
 * the first-start flag. setUp calls getInstance right after the reset, so an instance exists
 * before any static method runs.
 */
package com.leo.browser.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.leo.browser.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		AppSettings.getInstance();
	}

	/** What the preferences file holds, as a fresh start would read it. */
	private static String storedPreferences() throws Exception {
		// This is the default preferences file, <package>_preferences.xml under shared_prefs in
		// the app's data directory. Reading it shows whether a change was written out, not merely
		// held in memory.
		File file = new File(RuntimeEnvironment.getApplication().getDataDir(),
				"shared_prefs/" + RuntimeEnvironment.getApplication().getPackageName() + "_preferences.xml");
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void pendingPopupTakenOutStaysOutOnDisk() throws Exception {
		AppSettings.putPendingPopupPath("/sdcard/a.apk", true);
		AppSettings.putPendingPopupPath("/sdcard/b.apk", true);

		// as LeoBrowserActivity.onResume takes one path out
		Set<String> set = AppSettings.getDownloadCompletedResponse();
		// The path is removed from the set that getDownloadCompletedResponse returned, and the set
		// is then written back. The file must keep b.apk and drop a.apk.
		set.remove("/sdcard/a.apk");
		AppSettings.setDownloadCompletedResponse(set);

		assertFalse(storedPreferences().contains("/sdcard/a.apk"));
		assertTrue(storedPreferences().contains("/sdcard/b.apk"));
	}

	@Test
	public void checkFirstStartEndsTheFirstRun() {
		assertTrue(AppSettings.isAppFirstStart());
		AppSettings.checkFirstStart();
		assertFalse(AppSettings.isAppFirstStart());
	}
}
