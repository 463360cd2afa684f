/*
 * Only static fields, with a private constructor so no instance is ever made. Nothing here
 * synchronizes access.
 */
package com.leo.browser.app;

import com.leo.browser.home.search.SearchEngineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state shared by the screens.
 */
public final class AppGlobals {

	public static final int launchStateBrowser = 1;

	/** Set to launchStateBrowser once the browser screen has been created. */
	public static int launchState;

	public static boolean fullScreen;

	public static boolean nightMode;

	/** Key of the url handed to the browser screen. */
	public static final String EXTRA_URL = "url";

	/** A home page url holding this tag is replaced by the update checker's url when opened. */
	public static String replaceUrlTag = "{replace_url}";

	public static boolean isPartnerEnabled;

	/**
	 * Both engine lists start empty and are mutable, so every screen that fills or reads them
	 * shares the same list objects.
	 */
	public static List<SearchEngineItem> searchEngines = new ArrayList<SearchEngineItem>();

	public static List<SearchEngineItem> videoSearchEngines = new ArrayList<SearchEngineItem>();

	private AppGlobals() {
	}
}
