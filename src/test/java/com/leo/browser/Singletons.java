/*
 * reset loads each listed class by name and sets to null every static, non-final field whose
 * declared type is exactly that class. An accessor that makes its instance when null, as
 * SkinManager.getInstance does, then builds a fresh one against the current test's application.
 * Other static fields, such as flags or fields of other types, keep their values and must be reset
 * by the test itself.
 */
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
			"com.leo.browser.app.BrowserFacade",
			"com.leo.browser.framework.ui.AnimationLayerHelper",
			"com.leo.browser.setting.FeedBackSender",
			"com.leo.browser.skin.SkinRepository",
			"com.leo.browser.util.SkinManager",
			"com.leo.browser.notify.ProgressNotifier",
			"com.leo.browser.search.SearchClient",
			"com.leo.browser.bookmarkHistory.HistoryManager",
			"com.leo.browser.download.DownloadManager",
			"com.leo.browser.download.DownloadNotificationHelper",
			"com.leo.browser.util.NotificationHelper",
			"com.leo.browser.download.privacyguard.PrivacyGuardManager",
			"com.leo.browser.detector.UpdateChecker",
			"com.leo.browser.detector.SniffManager",
			"com.leo.browser.promotion.PushManager",
			"com.leo.browser.promotion.PromotionDownloader",
			"com.leo.browser.promotion.PromotionPopup",
			"com.leo.browser.promotion.PromotionLoader",
			"com.leo.browser.promotion.PromotionManager",
			"com.leo.browser.promotion.PromotionDao",
			"com.leo.browser.promotion.ApkDownloadDao",
			"com.leo.browser.trends.TrendsFetcher",
			"com.leo.browser.trends.KeywordTable",
			"de.greenrobot.event.EventBus",
	};

	private Singletons() {
	}

	public static void reset() throws Exception {
		for (String name : CLASSES) {
			Class<?> type;
			try {
				type = Class.forName(name);
			} catch (ClassNotFoundException e) {
				// A class absent from the class path has nothing to clear and is skipped.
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
