/*
 * Persists the browser's settings, flags, counters and timestamps in the app's default
 * SharedPreferences. It does this through static getters and setters, most tied to one fixed
 * string key and a few that build the key from an argument. getInstance is the only place that
 * assigns the shared preferences field, so it must run once before any static accessor, or every
 * accessor hits a null reference. Every write goes through commit, which saves to disk before
 * returning. Getters fall back to a default when a key is absent: -1 for stored times and days,
 * and true for first-run flags that a later call switches off.
 */
package com.leo.browser.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cool.coolbrowser.R;
import com.leo.browser.app.AppGlobals;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.home.search.SearchEngineItem;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class AppSettings {

	private final String hasGuestItemKey = "is_have_guest_item";

	private final String saveFormTagKey = "save_form_tag";
	private final String savePasswordTagKey = "save_password_tag";
	private final String saveAllowTagKey = "save_allow_tag";
	/**
	 * getSearchUrlIndex reads through this field while setSaveSearchUrlIndex and
	 * clearSaveSearchUrlIndex use the literal string, so the two must stay identical or a saved
	 * choice is never found.
	 */
	private final String saveSearchUrlIndexKey = "save_search_url_index";
	/**
	 * Must match the literal in setSaveSearchVideoUrlIndex character for character, because
	 * getSearchVideoUrlIndex reads through this field while the setter writes the literal.
	 */
	private final String saveSearchVideoUrlIndexKey = "save_search_vidoe_url_index";
	private final String downloadHintTagKey = "download_hint_tag";
	private final String appFirstStartKey = "app_first_start";
	private final String webTextSizeKey = "web_text_size";
	private final String webBlockImageKey = "web_block_image";
	private final String webNoHistoryKey = "web_no_history";
	private final String firstDownloadKey = "first_download";
	private final String runParjeatSdkKey = "run_parjeat_sdk";
	private final String webUaStringKey = "web_ua_string";
	private final String webUaProfKey = "web_ua_prof";

	private final String startupDaysKey = "startup_days";
	private final String lastStartupDateKey = "last_startup_date";
	private final String locationOfIpKey = "location_of_ip";

	private final String downloadCompletedResponseKey = "download_completed_response";

	private final String pgEntranceRedImgKey = "pg_entrance_red_img";
	private final String pgDownloadCompletedKey = "pg_download_completed";
	private final String pgGuardForDownloadKey = "pg_guard_for_download_should_be_show";
	private final String pgInstallSucHintKey = "pg_install_suc_hint";
	private final String pgFirstUsePrivacyKey = "pg_first_use_privacy";
	// 是否移动过resource文件夹
	private final String isMoveResourceKey = "is_move_resource";
	// 是否全屏
	private final String isFullScreenKey = "is_full_screen";
	
	private final String startDateLastTimeKey = "start_date_lasttime";

	private final String gogpFatalismKey = "gogp_fatalism";

	private final String lastIgnoredClipTextKey = "last_ignored_clip_text";
	private final String lastUsedClipTextKey = "last_used_clip_text";

	private final String selectFolderKey = "select_folder";
	private final String ifFirstDownloadKey = "if_first_download";

	private final String pastPostTimeKey = "past_post_time";
	private final String postRetryCountKey = "post_retry_count";

	private final String hasPromoteKey = "has_promote";
	private final String pastPromoteTimeKey = "past_promote_time";
	private final String promoteCancelTimeKey = "promote_cancel_time";

	/**
	 * Assigned only inside getInstance and shared by every static and instance accessor; it stays
	 * null until getInstance has run.
	 */
	private static SharedPreferences preferences;

	private static AppSettings instance;

	public AppSettings() {

	}

	/**
	 * Synchronized so that concurrent first calls create a single instance and fetch the
	 * preferences once; every later call returns the cached instance without touching preferences
	 * again.
	 */
	public static synchronized AppSettings getInstance() {

		if (instance == null) {
			instance = new AppSettings();
			preferences = PreferenceManager
					.getDefaultSharedPreferences(LeoApplication.getInstance());
		}
		return instance;
	}

	public static void setIfPrompt(boolean b) {
		preferences.edit().putBoolean("ifPrompt", b).commit();

	}

	public static void setClearHistory(boolean b) {
		preferences.edit().putBoolean("clearhistory", b).commit();
	}

	public static void setVideoVisible(boolean visible) {
		preferences.edit().putBoolean("videovisible", visible).commit();
	}

	public static void markShowDialog(boolean isShowDialog) {
		preferences.edit().putBoolean("ifShowDialog", true).commit();
	}

	public static boolean isVideoVisible() {
		return preferences.getBoolean("videovisible", false);
	}

	public static boolean isIfPrompt() {
		return preferences.getBoolean("ifPrompt", false);
	}

	public static boolean isClearHistory() {
		return preferences.getBoolean("clearhistory", false);
	}

	public static void setVideoPastDay(int day) {
		preferences.edit().putInt("videopastday", day).commit();
	}

	public static int getVideoPastDay() {
		return preferences.getInt("videopastday", -1);
	}

	public static int getMonth() {
		return preferences.getInt("month", -1);
	}

	public static void setMonth(int month) {
		preferences.edit().putInt("month", month).commit();
	}

	/**
	 * Defaults to true; only clearFirstEnter writes the key, and it writes false, so once cleared
	 * this stays false.
	 */
	public static boolean isFirstEnter() {
		return preferences.getBoolean("isFirstEnter", true);
	}

	/**
	 * Defaults to true until resetClickTheme stores false.
	 */
	public static boolean isClickTheme() {
		return preferences.getBoolean("isClickTheme", true);
	}

	public static void resetClickTheme() {
		preferences.edit().putBoolean("isClickTheme", false).commit();
	}

	/**
	 * Missing key reads as 0, which is also the value resetDefaultBrowserShowCount writes back.
	 */
	public static int getDefaultBrowserShowCount() {
		return preferences.getInt("defaultBrowser_show_count", 0);
	}

	public static void resetDefaultBrowserShowCount() {
		preferences.edit().putInt("defaultBrowser_show_count", 0).commit();
	}

	/**
	 * Both setDefaultBrowserShowTime and saveDefaultBrowserShowTime write this same key; -1 means
	 * neither has run.
	 */
	public static long getDefaultBrowserShowTime() {
		return preferences.getLong("defaultBrowser_show_time", -1);
	}

	/**
	 * The key holds an int counter, read by getDefaultBrowserEnterTime and raised by
	 * incrementDefaultBrowserEnterTime.
	 */
	public static void resetDefaultBrowserEnterTime() {
		preferences.edit().putInt("defaultBrowser_enter_time", 0).commit();
	}

	public static int getDefaultBrowserEnterTime() {
		return preferences.getInt("defaultBrowser_enter_time", 0);
	}

	/**
	 * Stores the current wall-clock time in milliseconds; the getter returns -1 until this has
	 * run, so callers can tell "never" from a real time.
	 */
	public static void setPopViewTopTime() {
		preferences.edit().putLong("popviewtop_time", System.currentTimeMillis())
				.commit();

	}

	public static long getPopViewTopTime() {
		return preferences.getLong("popviewtop_time", -1);

	}

	/**
	 * Same pattern as setPopViewTopTime: current time in milliseconds, -1 from the getter until
	 * first set.
	 */
	public static void setGifferShowTime() {
		preferences.edit().putLong("giffer_show_time", System.currentTimeMillis())
				.commit();

	}

	public static long getGifferShowTime() {
		return preferences.getLong("giffer_show_time", -1);

	}

	public static void setDefaultBrowserShowTime(long time) {
		preferences.edit().putLong("defaultBrowser_show_time", time).commit();
	}

	/**
	 * Instance method that only touches the static preferences: it reads the count and writes
	 * count + 1, so on a fresh install the first call stores 1.
	 */
	public void incrementDefaultBrowserShowCount() {
		preferences.edit().putInt("defaultBrowser_show_count", getDefaultBrowserShowCount() + 1).commit();
	}

	public void incrementDefaultBrowserEnterTime() {
		preferences.edit().putInt("defaultBrowser_enter_time", getDefaultBrowserEnterTime() + 1).commit();
	}


	/**
	 * The key is used as given and shares storage with getIntValue and resetUrlCounts; an absent
	 * key reads as 0, so the first call stores 1 and a second call stores 2.
	 */
	public void incrementKeyCount(String key){
		preferences.edit().putInt(key,getIntValue(key) + 1).commit();
	}

	public int getSearchUrlIndex() {
		int defaultIndex=0;
		boolean isChinese = Locale.getDefault().getLanguage()
				.equalsIgnoreCase("zh");
		if (isChinese) {
			// the default engine does not depend on the language
		}
		// The fallback is the position of the first engine in AppGlobals.searchEngines whose name
		// equals the literal below, or 0 when none matches or the list is empty. For example, with
		// that engine third in the list, the fallback is 2. A stored index overrides it.
		for (int i = 0; i < AppGlobals.searchEngines.size(); i++) {
			SearchEngineItem item = AppGlobals.searchEngines.get(i);
			if(item.name.equals("百度")){
				defaultIndex = i;
				break;
			}
		}
		return preferences.getInt(saveSearchUrlIndexKey, defaultIndex);
	}

	public int getSearchVideoUrlIndex() {
		int defaultIndex=0;
		// Same fallback search as getSearchUrlIndex, over AppGlobals.videoSearchEngines with its
		// own literal engine name.
		for (int i = 0; i < AppGlobals.videoSearchEngines.size(); i++) {
			SearchEngineItem item = AppGlobals.videoSearchEngines.get(i);
			if(item.name.equals("搜库")){
				defaultIndex = i;
				break;
			}
		}
		return preferences.getInt(saveSearchVideoUrlIndexKey, defaultIndex);
	}

	public static void setSaveSearchUrlIndex(int index) {
		preferences.edit().putInt("save_search_url_index", index).commit();
	}

	public static void clearSaveSearchUrlIndex() {
		// Removing the key makes getSearchUrlIndex return its computed fallback index again.
		if (preferences.contains("save_search_url_index")) {
			preferences.edit().remove("save_search_url_index").commit();
		}
	}

	public static void setSaveSearchVideoUrlIndex(int index) {
		preferences.edit().putInt("save_search_vidoe_url_index", index).commit();
	}

	public static void saveDefaultBrowserShowTime(long time) {
		preferences.edit().putLong("defaultBrowser_show_time", time).commit();
	}

	public static long getMobvistaAdShow() {
		return preferences.getLong("mobvista_ad_show", -1);
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null or non-numeric text, and nothing here
	 * catches it. Zero or negative hours store -1; otherwise the duration is stored in
	 * milliseconds. The long cast before multiplying keeps large inputs from overflowing int: 600
	 * hours is 2,160,000,000 ms, above Integer.MAX_VALUE.
	 */
	public static void setMobvistaAdShowHours(String showHours) {
		int hours = Integer.parseInt(showHours);
		if (hours <= 0) {
			preferences.edit().putLong("mobvista_ad_show", -1).commit();
		} else {
			preferences.edit().putLong("mobvista_ad_show", (long) hours * 60 * 60 * 1000).commit();
		}

	}

	public static long getMobvistaGiffAdShowTime() {
		return preferences.getLong("mobvista_giff_ad_show_time", -1);
	}

	/**
	 * Same conversion as the setter above, into a separate key: for example "3" becomes 10,800,000
	 * ms, and "0" becomes -1.
	 */
	public static void setMobvistaGiffAdShowHours(String showHours) {
		int hours = Integer.parseInt(showHours);
		if (hours <= 0) {
			preferences.edit().putLong("mobvista_giff_ad_show_time", -1).commit();
		} else {
			preferences.edit().putLong("mobvista_giff_ad_show_time", (long) hours * 60 * 60 * 1000).commit();
		}

	}

	/**
	 * Stores the current time in milliseconds; the getter returns -1 until this has run.
	 */
	public static void setMobvistaAdPushTime() {
		preferences.edit().putLong("mobvista_ad_push_time", System.currentTimeMillis()).commit();

	}

	public static long getMobvistaAdPushTime() {
		return preferences.getLong("mobvista_ad_push_time", -1);
	}

	public static void setMobvistaAdFullShowTime() {
		preferences.edit().putLong("mobvista_ad_full_showtime", System.currentTimeMillis()).commit();

	}

	public static long getMobvistaAdFullShowTime() {
		return preferences.getLong("mobvista_ad_full_showtime", -1);
	}

	public static void setSaveFormTag(boolean save) {
		preferences.edit().putBoolean("save_form_tag", save).commit();
	}

	public static void setSavePasswordTag(boolean save) {
		preferences.edit().putBoolean("save_password_tag", save).commit();
	}

	public static void setSaveAllowTag(boolean allow) {
		preferences.edit().putBoolean("save_allow_tag", allow).commit();
	}

	public static void disableDownloadHint(boolean disable) {
		preferences.edit().putBoolean("download_hint_tag", false)
				.commit();
	}

	/**
	 * The three save flags below all default to true, so saving stays on until a setter stores
	 * false.
	 */
	public static boolean isSaveFormTag() {
		return preferences.getBoolean("save_form_tag", true);
	}

	public static boolean isSavePasswordTag() {
		return preferences.getBoolean("save_password_tag", true);
	}

	public static boolean isSaveAllowTag() {
		return preferences.getBoolean("save_allow_tag", true);
	}

	public static boolean isDownloadHintTag() {
		return preferences.getBoolean("download_hint_tag",
				true);
	}

	public static void setAppFirstStart(boolean isFirst) {
		preferences.edit().putBoolean("app_first_start", isFirst).commit();
	}

	public static boolean isAppFirstStart() {
		return preferences.getBoolean("app_first_start", true);
	}

	/**
	 * Defaults to 1 when no size has been stored.
	 */
	public static int getWebTextSize() {
		return preferences.getInt("web_text_size", 1);
	}

	public static void setWebTextSize(int size) {
		preferences.edit().putInt("web_text_size", size).commit();
	}

	public static boolean isWebBlockImage() {
		return preferences.getBoolean("web_block_image", false);
	}

	public static void setWebBlockImage(boolean block) {
		preferences.edit().putBoolean("web_block_image", block).commit();
	}

	public static boolean isWebNoHistory() {
		return preferences.getBoolean("web_no_history", false);
	}

	public static void setWebNoHistory(boolean noHistory) {
		preferences.edit().putBoolean("web_no_history", noHistory).commit();
	}

	/**
	 * Uses the key first_download, which is separate from the if_first_download key behind
	 * isFirstDownload; the two flags are read and cleared independently.
	 */
	public static boolean isFirstDownloadFlag() {
		return preferences.getBoolean("first_download", true);
	}
	
	public static void clearFirstDownloadFlag(boolean clear) {
		preferences.edit().putBoolean("first_download", false).commit();
	}

	public static boolean isRunParjeatSdk() {
		return preferences.getBoolean("run_parjeat_sdk", true);
	}

	public static void setWebUaString(String webUaString) {
		preferences.edit().putString("web_ua_string", webUaString).commit();
	}

	public static String getWebUaProf() {
		return preferences.getString("web_ua_prof", "");
	}

	public static void setWebUaProf(String webUaProf) {
		preferences.edit().putString("web_ua_prof", webUaProf).commit();
	}

	/**
	 * Defaults to "EN" until setLocationOfIp stores a value.
	 */
	public static String getLocationOfIp() {
		return preferences.getString("location_of_ip", "EN");
	}

	public static void setLocationOfIp(String location) {
		preferences.edit().putString("location_of_ip", location).commit();
	}

	/**
	 * Returns null, not an empty set, when nothing is stored. The result is a copy, so a caller may
	 * change it and store it back with setDownloadCompletedResponse.
	 */
	public static Set getDownloadCompletedResponse() {
		Set<String> set = preferences.getStringSet("download_completed_response", null);
		return set == null ? null : new HashSet<String>(set);
	}

	/**
	 * Reads a copy of the stored set, adds path only when add is true, and writes the set back in
	 * either case. With add false and nothing stored, this stores an empty set, so
	 * getDownloadCompletedResponse then returns an empty set instead of null. A path that is
	 * already present leaves the set unchanged.
	 */
	public static void putPendingPopupPath(String path, boolean add) {
		Set<String> set = getDownloadCompletedResponse();
		if (set == null) {
			set = new HashSet<String>();
		}
		if (add) {
			set.add(path);
		}
		setDownloadCompletedResponse(set);
	}

	/**
	 * The key is the flag written twice, so "abc" is stored under "abcabc"; it reads false until
	 * setDoubleKeyFlag runs.
	 */
	public static boolean isDoubleKeyFlagSet(String flag) {
		return preferences.getBoolean(flag + flag, false);
	}

	public static void setDoubleKeyFlag(String flag) {
		preferences.edit().putBoolean(flag + flag, true).commit();
	}

	/**
	 * The key is flag + "0" + flag, so "abc" becomes "abc0abc". resetUrlPairFlags builds the same
	 * shape for each url, so both sides must form the key the same way.
	 */
	public static boolean isPairFlag(String flag) {
		return preferences.getBoolean(flag + "0" + flag, false);
	}

	public static void setPairFlag(String flag) {
		preferences.edit().putBoolean(flag + "0" + flag, true).commit();
	}

	/**
	 * An absent key reads as 0; incrementKeyCount builds on this value.
	 */
	public final static int getIntValue(String key) {
		return preferences.getInt(key, 0);
	}

	public static void markFlag(String flag, boolean completed) {
		preferences.edit().putBoolean(flag + "_", true).commit();
	}

	/**
	 * Zeroes the counter stored under each url string from R.array.urls, the same bare keys that
	 * incrementKeyCount and getIntValue use. Each url is committed on its own, so n urls cause n
	 * disk writes.
	 */
	public static void resetUrlCounts(Context context) {
		String[] urls = context.getResources().getStringArray(R.array.urls);
		for (int i = 0; i < urls.length; i++) {
			String url = urls[i];
			preferences.edit().putInt(url, 0).commit();
		}
	}

	/**
	 * Sets each url's pair flag, built as url + "0" + url like setPairFlag, back to false.
	 */
	public static void resetUrlPairFlags(Context context) {
		String[] urls = context.getResources().getStringArray(R.array.urls);
		for (int i = 0; i < urls.length; i++) {
			String url = urls[i];
			preferences.edit().putBoolean(url + "0" + url, false).commit();
		}
	}

	/**
	 * One-way marker stored as an int: the getter returns 0 until this writes 1.
	 */
	public static void setPgEntranceRedImg() {
		preferences.edit().putInt("pg_entrance_red_img", 1).commit();
	}

	public static int getPgEntranceRedImg() {
		return preferences.getInt("pg_entrance_red_img", 0);
	}

	/**
	 * Defaults to true; setPgDownloadCompleted stores false, so after it runs this returns false.
	 */
	public static boolean isPgDownloadCompleted() {
		return preferences.getBoolean("pg_download_completed", true);
	}

	public static void setPgDownloadCompleted() {
		preferences.edit().putBoolean("pg_download_completed", false).commit();
	}

	/**
	 * Reads false until setPgInstallSucHint stores true.
	 */
	public static boolean isPgInstallSucHint() {
		return preferences.getBoolean("pg_install_suc_hint", false);
	}

	public static void setPgInstallSucHint() {
		preferences.edit().putBoolean("pg_install_suc_hint", true).commit();
	}

	/**
	 * Reads true until setPgFirstUsePrivacy stores false.
	 */
	public static boolean isPgFirstUsePrivacy() {
		return preferences.getBoolean("pg_first_use_privacy", true);
	}

	public static void setPgFirstUsePrivacy() {
		preferences.edit().putBoolean("pg_first_use_privacy", false).commit();
	}

	public static void setPgGuardForDownload(boolean show) {
		preferences.edit().putBoolean("pg_guard_for_download_should_be_show", show).commit();
	}

	public static void setDownloadCompletedResponse(Set<String> resposne) {
		preferences.edit().putStringSet("download_completed_response", resposne).commit();
	}

	/**
	 * Returns "system" when no folder has been stored.
	 */
	public static String getSelectFolder() {
		return preferences.getString("select_folder", "system");
	}

	public static void setSelectFolder(String uri) {
		preferences.edit().putString("select_folder", uri).commit();
	}

	/**
	 * Reads true until markFirstDownloadDone stores false; independent of isFirstDownloadFlag.
	 */
	public static boolean isFirstDownload() {
		return preferences.getBoolean("if_first_download", true);
	}

	public static void markFirstDownloadDone() {
		preferences.edit().putBoolean("if_first_download", false).commit();
	}

	/**
	 * Returns -1 until setPastPostTime stores a time.
	 */
	public static long getPastPostTime() {
		return preferences.getLong("past_post_time", -1);
	}

	public static void setPastPostTime(long time) {
		preferences.edit().putLong("past_post_time", time).commit();
	}

	public static int getPostRetryCount() {
		return preferences.getInt("post_retry_count", 0);
	}

	/**
	 * An absent count reads as 0, so the first call stores 1; resetPostRetryCount puts it back to
	 * 0.
	 */
	public static void incrementPostRetryCount() {
		preferences.edit().putInt("post_retry_count", getPostRetryCount() + 1).commit();
	}

	public static void resetPostRetryCount() {
		preferences.edit().putInt("post_retry_count", 0).commit();
	}

	public static boolean hasPromote() {
		return preferences.getBoolean("has_promote", false);
	}

	public static void setHasPromote(boolean has) {
		preferences.edit().putBoolean("has_promote", has).commit();
	}

	/**
	 * Returns -1 until setPastPromoteTime stores a time.
	 */
	public static long getPastPromoteTime() {
		return preferences.getLong("past_promote_time", -1);
	}

	public static void setPastPromoteTime(long time) {
		preferences.edit().putLong("past_promote_time", time).commit();
	}
	
	public static boolean isFullScreen() {
		return preferences.getBoolean("is_full_screen", false);
	}
	/**
	 * Updates the in-memory AppGlobals flag before saving, so code reading AppGlobals sees the
	 * change at once, while isFullScreen reads only the stored value.
	 */
	public static void setFullScreen(boolean isFullScreen) {
		AppGlobals.fullScreen=isFullScreen;
		preferences.edit().putBoolean("is_full_screen", isFullScreen).commit();
	}

	/**
	 * plDay is auto-unboxed, so a null argument throws NullPointerException before anything is
	 * written.
	 */
	public static void setPlDay(Long plDay) {
		preferences.edit().putLong("plday", plDay).commit();
	}

	public static long getPlDay() {
		return preferences.getLong("plday", -1);
	}
	
	public static void setStartDateLastTime(int time) {
		preferences.edit().putInt("start_date_lasttime", time).commit();
	}
	
	public static void clearFirstEnter() {
		preferences.edit().putBoolean("isFirstEnter", false).commit();
	}

	public static void setMoveResource(boolean isMoveResource) {
		preferences.edit().putBoolean("is_move_resource", isMoveResource).commit();
	}

	public static boolean isMoveResource() {
		return preferences.getBoolean("is_move_resource", false);
	}

	/**
	 * Reads true until setImportSettings stores false.
	 */
	public static boolean shouldImportSettings() {
		return preferences.getBoolean("import_settings", true);
	}

	public static void setImportSettings(boolean importSettings) {
		preferences.edit().putBoolean("import_settings", importSettings).commit();
	}

	/**
	 * Reads true until clearMenuDot stores false.
	 */
	public static boolean isMenuDotShown() {
		return preferences.getBoolean("menu_dot", true);
	}

	public static void clearMenuDot() {
		preferences.edit().putBoolean("menu_dot", false).commit();
	}

	public static void setWeeklyFlag(boolean flag) {
		preferences.edit().putBoolean("weekly_flag", flag).commit();
	}

	public static boolean isQuickExit() {
		return preferences.getBoolean("quick_exit", false);
	}

	public static boolean isNightMode() {
		return preferences.getBoolean("night_mode", false);
	}

	public static void setNightMode(boolean nightMode) {
		preferences.edit().putBoolean("night_mode", nightMode).commit();
	}

	/**
	 * Day of the week (0-6) night mode was last switched on; -1 until then.
	 */
	public static int getNightModeDay() {
		return preferences.getInt("night_mode_day", -1);
	}

	public static void setNightModeDay(int day) {
		preferences.edit().putInt("night_mode_day", day).commit();
	}

	/**
	 * Returns -1 until setPromotionCheckTime stores a time.
	 */
	public static long getPromotionCheckTime() {
		return preferences.getLong("promotion_check_time", -1);
	}

	public static void setPromotionCheckTime(long time) {
		preferences.edit().putLong("promotion_check_time", time).commit();
	}

	/**
	 * Called once the home page has been built: the first-run home data is in place, so later
	 * starts keep it.
	 */
	public static void checkFirstStart() {
		if (isAppFirstStart()) {
			setAppFirstStart(false);
		}
	}
}
