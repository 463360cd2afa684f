/*
 * Robolectric tests of FileUtils: toSafeFileName replacing reserved characters,
 * getHistoryCutoffTime falling between one day and 366 days ago, and unzip handling archives that
 * the zip helper builds in the cache directory.
 */
package com.leo.browser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Test
	public void safeFileNameHasNoPathOrReservedCharacters() {
		// Each of / \ : * ? " < > | becomes an underscore, while letters, the dot and the
		// extension stay. For example, "a/b" becomes "a_b".
		assertEquals("a_b_c_d_e_f_g_h_i_.mp4", FileUtils.toSafeFileName("a/b\\c:d*e?f\"g<h>i|.mp4"));
	}

	@Test
	public void historyCutoffIsAMomentInThePast() {
		long cutoff = FileUtils.getHistoryCutoffTime();
		assertTrue(cutoff < System.currentTimeMillis() - 24L * 60 * 60 * 1000);
		assertTrue(cutoff > System.currentTimeMillis() - 366L * 24 * 60 * 60 * 1000);
	}

	/**
	 * Each entry's content is its own name, so a read-back shows which entry landed where. Every
	 * call rewrites the same p.zip in the cache directory.
	 */
	private static File zip(String... entries) throws IOException {
		File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String entry : entries) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(entry.getBytes("UTF-8"));
			out.closeEntry();
		}
		out.close();
		return zip;
	}

	@Test
	public void unzipWritesEveryEntryAndRefusesOnesLeavingTheFolder() throws IOException {
		File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out");
		FileUtils.unzip(zip("rules.js", "img/a.png"), dest.getPath());
		assertEquals("rules.js", FileUtils.readFile(new File(dest, "rules.js").getPath()));
		assertEquals("img/a.png", FileUtils.readFile(new File(dest, "img/a.png").getPath()));

		try {
			// The entry ../evil.txt would land beside dest. unzip must throw IOException and leave
			// no such file there.
			FileUtils.unzip(zip("../evil.txt"), dest.getPath());
			fail();
		} catch (IOException expected) {
			assertFalse(new File(dest.getParentFile(), "evil.txt").exists());
		}
	}
}
