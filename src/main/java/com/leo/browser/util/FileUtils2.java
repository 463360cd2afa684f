package com.leo.browser.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip helpers.
 */
public final class FileUtils2 {

	private FileUtils2() {
	}

	/**
	 * Extracts every entry of the zip under destDir, creating folders as needed. An entry whose
	 * path would leave destDir is refused.
	 */
	public static void unzip(File zip, String destDir) throws IOException {
		File dest = new File(destDir);
		String destPath = dest.getCanonicalPath() + File.separator;
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(dest, entry.getName());
				if (!file.getCanonicalPath().startsWith(destPath)) {
					throw new IOException("Bad zip entry " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				FileUtils.copy(zipFile.getInputStream(entry), new FileOutputStream(file));
			}
		} finally {
			zipFile.close();
		}
	}
}
