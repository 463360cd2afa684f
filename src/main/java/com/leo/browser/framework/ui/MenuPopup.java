/*
 * Builds the main menu popup on the first show and reuses it after that. Each show turns on the
 * activity's gray layer, and the dismiss listener turns it off again however the popup closes. A
 * click on any item first closes the menu, then opens the matching screen, toggles full screen or
 * exits the app. The click and dismiss handlers use the activity from the latest show, so show
 * must come first.
 */
package com.leo.browser.framework.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cool.coolbrowser.R;
import com.leo.browser.app.BrowserFacade;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.bookmarkHistory.BookmarkHistoryActivity;
import com.leo.browser.download.DownloadFragmentActivity;
import com.leo.browser.setting.AppSettings;
import com.leo.browser.setting.CleanDataActivity;
import com.leo.browser.setting.DefaultBrowserActivity;
import com.leo.browser.setting.FeedBackActivity;
import com.leo.browser.setting.TextSizeSettingActivity;
import com.leo.browser.skin.SkinActivity;
import com.leo.browser.util.SkinManager;

/**
 * The main menu, over the toolbar: the screens (theme, clean data, text size, feedback, default
 * browser, downloads, bookmarks and history), full screen on/off, and exit. The gray layer dims the
 * page while it shows.
 */
public class MenuPopup implements View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * Every id here must exist in R.layout.menu_popup, because show sets a click listener on each.
	 * An id that the switch does not match falls to the default branch and exits the app.
	 */
	private static final int[] ITEMS = {R.id.menu_skin, R.id.menu_clean_data, R.id.menu_text_size, R.id.menu_feedback,
			R.id.menu_default_browser, R.id.menu_full_screen, R.id.menu_downloads, R.id.menu_bookmarks, R.id.menu_exit};

	private PopupWindow popup;
	private LeoBrowserActivity activity;

	public void show(LeoBrowserActivity activity, ToolbarView toolbar) {
		this.activity = activity;
		if (popup == null) {
			View content = activity.getLayoutInflater().inflate(R.layout.menu_popup, null);
			for (int id : ITEMS) {
				content.findViewById(id).setOnClickListener(this);
			}
			popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background is set so that the outside-touch setting takes effect and a touch
			// outside the popup closes it.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOutsideTouchable(true);
			popup.setAnimationStyle(R.style.PopupListAnimUpDown2);
			popup.setOnDismissListener(this);
		}
		activity.getGrayLayer().setVisibility(View.VISIBLE);
		// Gravity.BOTTOM with a y offset of the toolbar's height puts the popup's bottom edge just
		// above the toolbar: a 48 pixel toolbar lifts it 48 pixels from the screen bottom.
		popup.showAtLocation(toolbar, Gravity.BOTTOM, 0, toolbar.getHeight());
	}

	public void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	@Override
	public void onDismiss() {
		activity.getGrayLayer().setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Closing first clears the gray layer through onDismiss before any new screen starts.
		dismiss();
		switch (v.getId()) {
		case R.id.menu_skin:
			activity.startActivity(new Intent(activity, SkinActivity.class));
			break;
		case R.id.menu_clean_data:
			activity.startActivity(new Intent(activity, CleanDataActivity.class));
			break;
		case R.id.menu_text_size:
			activity.startActivity(new Intent(activity, TextSizeSettingActivity.class));
			break;
		case R.id.menu_feedback:
			activity.startActivity(new Intent(activity, FeedBackActivity.class));
			break;
		case R.id.menu_default_browser:
			activity.startActivity(new Intent(activity, DefaultBrowserActivity.class));
			break;
		case R.id.menu_full_screen: {
			// the reset button on the page leaves full screen the same way
			boolean fullScreen = !AppSettings.getInstance().isFullScreen();
			AppSettings.getInstance().setFullScreen(fullScreen);
			BrowserFacade.getInstance().getDelegate().getCurrentTab().getWebView().setFullScreen(fullScreen);
			SkinManager.getInstance().refresh(activity);
			break;
		}
		case R.id.menu_downloads:
			activity.startActivity(new Intent(activity, DownloadFragmentActivity.class));
			break;
		case R.id.menu_bookmarks:
			// picked links come back to LeoBrowserActivity.onActivityResult
			activity.startActivityForResult(new Intent(activity, BookmarkHistoryActivity.class).putExtra("tag", 0), 1000);
			break;
		default:
			// Every id not matched above ends the app; among ITEMS that is only menu_exit.
			LeoApplication.exitApplication();
			break;
		}
	}
}
