package com.leo.browser.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the analytics SDK's event recorder: each event is kept in memory
 * ("eventId:label", in order) and logged; nothing is sent anywhere. The Context may be null.
 */
public final class Statistics {

	private static final String TAG = "Statistics";

	public static boolean enabled = true;

	/** The events recorded so far. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private static String deviceId;

	private Statistics() {
	}

	public static void onEvent(Context context, String eventId, String label) {
		String event = eventId + ":" + label;
		events.add(event);
		Log.i(TAG, event);
	}

	public static void report(Context context, String eventId, String label) {
		onEvent(context, eventId, label);
	}

	public static void logEvent(Context context, String eventId, String label) {
		onEvent(context, eventId, label);
	}

	/** An id made once per run, the same on every call. */
	public static synchronized String getDeviceId() {
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
		}
		return deviceId;
	}
}
