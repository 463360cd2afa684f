package com.leo.browser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps static fields between tests while each test gets a new application, so the
 * app's singletons are dropped before each test and made again on first use.
 */
public final class Singletons {

	private static final String[] CLASSES = {
			"com.leo.browser.setting.AppSettings",
			"com.leo.browser.database.BrowserDatabase",
	};

	private Singletons() {
	}

	public static void reset() throws Exception {
		for (String name : CLASSES) {
			Class<?> type;
			try {
				type = Class.forName(name);
			} catch (ClassNotFoundException e) {
				continue;
			}
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
						&& field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}
}
