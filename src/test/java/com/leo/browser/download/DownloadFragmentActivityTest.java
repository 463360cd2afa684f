/*
 * Tests the downloaded-images screen. setUp creates two empty image files in the download image
 * folder with different modification times. The tests then open DownloadFragmentActivity and check
 * four things: the grid adapter lists the images newest first, the count label is right,
 * select-all plus delete removes both files, and tapping an image whose file has vanished shows a
 * toast and drops only that entry.
 */
package com.leo.browser.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.browser.Singletons;
import com.leo.browser.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentActivityTest {

	private File older;
	private File newer;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		// The times 1000000 and 2000000 ms differ, so newest-first order is unambiguous: newer at
		// position 0, older at 1.
		older = image("older.png", 1000000L);
		newer = image("newer.png", 2000000L);
	}

	private static File image(String name, long modified) throws Exception {
		File file = new File(FileUtils.getDownloadImageDir(), name);
		file.getParentFile().mkdirs();
		// An empty file is enough, since only existence and modification time matter; the time is
		// set after the stream is closed so the write does not overwrite it.
		new FileOutputStream(file).close();
		file.setLastModified(modified);
		return file;
	}

	/**
	 * Reads the path held by the adapter's ImageEntry, so order is compared by path rather than by
	 * view.
	 */
	private static String path(ListAdapter adapter, int position) {
		return ((ImageEntry) adapter.getItem(position)).path;
	}

	@Test
	public void listsImagesNewestFirstThenSelectsAllAndDeletesThem() {
		DownloadFragmentActivity activity = Robolectric.buildActivity(DownloadFragmentActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.download_gridview);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals(newer.getPath(), path(adapter, 0));
		assertEquals(older.getPath(), path(adapter, 1));
		assertEquals("2P", ((TextView) activity.findViewById(R.id.picture_size_tx)).getText().toString());

		activity.getTitleBar().getOptionView().performClick();
		// Runs main-looper work posted during the next second, so whatever the option click
		// schedules is done before select-all is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		activity.findViewById(R.id.select_all_rt).performClick();
		// The title bar's second child shows selected over total, so both of the two images are
		// selected.
		assertEquals("2/2", ((TextView) activity.getTitleBar().getChildAt(1)).getText().toString());
		activity.findViewById(R.id.del_rt).performClick();

		assertFalse(older.exists());
		assertFalse(newer.exists());
		assertEquals(0, adapter.getCount());
		// With no images left, the option button is disabled.
		assertFalse(activity.getTitleBar().getOptionView().isEnabled());
	}

	@Test
	public void tappingAMissingImageSaysSoAndDropsIt() {
		DownloadFragmentActivity activity = Robolectric.buildActivity(DownloadFragmentActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.download_gridview);
		ListAdapter adapter = grid.getAdapter();
		// The file is deleted after the activity has listed it, so the adapter still holds it at
		// position 0 when its view is tapped.
		newer.delete();
		adapter.getView(0, null, grid).findViewById(R.id.item_img).performClick();
		assertEquals(activity.getString(R.string.image_not_exists), ShadowToast.getTextOfLatestToast());
		// Only the missing entry is dropped; older stays listed and its file is untouched.
		assertEquals(1, adapter.getCount());
		assertEquals(older.getPath(), path(adapter, 0));
		assertTrue(older.exists());
	}
}
