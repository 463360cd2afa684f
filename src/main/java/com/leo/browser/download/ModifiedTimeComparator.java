/*
 * Orders entries newest first: lastModified 200 against 100 returns -1, so 200 sorts before 100,
 * and equal times give 0.
 */
package com.leo.browser.download;

import java.util.Comparator;

/**
 * 比较修改时间
 *
 */
final class ModifiedTimeComparator implements Comparator {
	@Override
	public final int compare(Object obj1, Object obj2) {
		ImageEntry entry1 = (ImageEntry) obj1;
		ImageEntry entry2 = (ImageEntry) obj2;

		return entry1.lastModified < entry2.lastModified ? 1
				: (entry1.lastModified > entry2.lastModified ? -1 : 0);

	}
}
