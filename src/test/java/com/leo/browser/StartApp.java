/*
 * Runs the app's real start path under Robolectric and reports what it shows. The launch intent,
 * or with start.url a VIEW intent aimed at the same launcher activity, starts the launcher, and
 * the intent the launcher then starts opens the browser screen. The decor view is drawn into a PNG
 * at the configured 360 by 640 dp size, and the shown page, address text and tab titles are
 * printed.
 */
package com.leo.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cool.coolbrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a launcher would (mvn -q test -Dtest=StartApp, optionally -Dstart.url=URL to
 * open a link as another app would): the package's launch intent goes to its activity, the intent
 * that one starts is followed, and what the browser screen shows is printed and drawn into
 * target/start.png. Not a test: its name is outside surefire's default patterns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		String url = System.getProperty("start.url");
		if (url != null && !url.isEmpty()) {
			// setComponent keeps the launcher activity as the target, so the link takes the same
			// path a launch does rather than the system's resolution.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setComponent(intent.getComponent());
		}
		Activity launcher = start(intent);
		Activity browser = start(shadowOf(launcher).getNextStartedActivity());

		View screen = browser.getWindow().getDecorView();
		// The decor view has its laid-out size after setup, and native graphics mode makes draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		// The target directory may not exist yet when the run starts.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// The first child of the main frame is the current page: a WebView for a site, otherwise
		// the home view.
		View page = ((ViewGroup) browser.findViewById(R.id.frameWindow_mainview)).getChildAt(0);
		System.out.println("screen:  " + browser.getClass().getName());
		System.out.println("shows:   " + (page instanceof WebView ? "web page " + ((WebView) page).getUrl() : "home page"));
		System.out.println("address: " + ((TextView) browser.findViewById(R.id.address_url_edit)).getText());
		// the tab overview lists the tabs by title
		browser.findViewById(R.id.multi_window_button).performClick();
		ViewGroup tabs = (ViewGroup) browser.findViewById(R.id.multi_window_list);
		System.out.println("tabs:    " + tabs.getChildCount());
		for (int i = 0; i < tabs.getChildCount(); i++) {
			System.out.println("  - " + ((TextView) tabs.getChildAt(i).findViewById(R.id.multi_window_title)).getText());
		}
		System.out.println("picture: " + png.getAbsolutePath());
	}

	/** Starts the intent's activity and lets its posted and background work run for two seconds. */
	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// 20 rounds of 20 ms real sleep and 100 ms of looper clock give 2 s of posted work and
		// about 0.4 s of real time to background threads.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return activity;
	}
}
