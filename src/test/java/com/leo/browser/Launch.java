package com.leo.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.leo.browser.app.LeoBrowserActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the browser the way the program does (the launcher's intent, with the given extras, then
 * the intent the launcher starts) and waits for posted and background work. Not a test.
 */
public final class Launch {

	private Launch() {
	}

	/** The browser screen, started through the launcher with the extras and data of intent (may be null). */
	public static ActivityController<LeoBrowserActivity> browser(Intent intent) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			launch.putExtras(intent).setData(intent.getData());
		}
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		ActivityController<LeoBrowserActivity> browser = Robolectric.buildActivity(LeoBrowserActivity.class, next).setup();
		await(() -> false, 10);
		return browser;
	}

	/** Lets the main looper and background threads run until done holds, at most steps * 100 ms of clock. */
	public static boolean await(Callable<Boolean> done, int steps) throws Exception {
		for (int i = 0; i < steps; i++) {
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return done.call();
	}
}
