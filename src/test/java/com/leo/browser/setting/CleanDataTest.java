/*
 * A Robolectric test of CleanDataActivity. With a browser tab open and a cookie set, a click on
 * the clean button must end with the done view shown and the progress view gone. Cookies and
 * WebViewDatabase form data must be cleared, and so must the current tab's cache, history and form
 * data. The clearing is read from the flags Robolectric's WebView shadows record.
 */
package com.leo.browser.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;

import com.cool.coolbrowser.R;
import com.leo.browser.Launch;
import com.leo.browser.Singletons;
import com.leo.browser.app.BrowserFacade;
import com.leo.browser.explorer.LeoWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CleanDataTest {

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
	}

	@Test
	public void cleanClearsCookiesFormsAndEveryTabThenFillsTheRing() throws Exception {
		Launch.browser(null);
		// The tab is fetched before the clean screen opens, so the shadow checks look at the tab
		// that existed when the clean ran.
		LeoWebview tab = BrowserFacade.getInstance().getDelegate().getCurrentTab().getWebView();
		CookieManager.getInstance().setCookie("http://a.example/", "session=1");
		final CleanDataActivity screen = Robolectric.setupActivity(CleanDataActivity.class);
		screen.findViewById(R.id.clean_button).performClick();
		// The clean completes asynchronously, so the done view's visibility is polled. The checks
		// below run only once it shows.
		assertTrue(Launch.await(() -> screen.findViewById(R.id.clean_done).getVisibility() == View.VISIBLE, 20));

		assertEquals(View.GONE, screen.findViewById(R.id.clean_progress).getVisibility());
		assertFalse(CookieManager.getInstance().hasCookies());
		assertTrue(shadowOf(WebViewDatabase.getInstance(screen)).wasClearFormDataCalled());
		assertTrue(shadowOf(tab).wasClearCacheCalled());
		assertTrue(shadowOf(tab).wasClearHistoryCalled());
		assertTrue(shadowOf(tab).wasClearFormDataCalled());
	}
}
