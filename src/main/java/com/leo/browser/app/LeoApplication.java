/*
 * Keeps a static reference to itself, set in onCreate, so getInstance returns null until the
 * application has been created. Activities are recorded with addActivity and removeActivity, and
 * exitApplication finishes all that are recorded.
 */
package com.leo.browser.app;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object: the context of the process-wide stores, and the list of live
 * activities so that the whole app can be left at once.
 */
public class LeoApplication extends Application {

	private static LeoApplication instance;

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static LeoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every live activity. */
	public static void exitApplication() {
		// A copy is iterated so the list can change during finish, for example through
		// removeActivity, without breaking the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Cleared afterwards, so entries for activities that never called removeActivity are
		// dropped as well.
		activities.clear();
	}

	/** The ad stand-in holds no app-wide ad resource, so there is nothing to release. */
	public void releaseAds() {
	}
}
