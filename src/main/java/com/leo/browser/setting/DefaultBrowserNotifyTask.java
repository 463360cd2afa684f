/*
 * Builds a full-width popup offering to make this browser the default. Its close and set-default
 * buttons are wired to listeners that receive this task. The popup is stored in
 * DefaultBrowserActivity.notifyPopup and shown only when the conditions below hold.
 */
package com.leo.browser.setting;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cool.coolbrowser.R;
import com.leo.browser.app.BrowserFacade;
import com.leo.browser.promotion.PromotionPopup;

final class DefaultBrowserNotifyTask implements Runnable {
	Context context;

	public DefaultBrowserNotifyTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		View v = LayoutInflater
				.from(context)
				.inflate(R.layout.default_browser_notify, null);
		// The popup spans the full width. The static field is replaced by
		// each run.
		DefaultBrowserActivity.notifyPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, context
				.getResources().getDimensionPixelSize(
						R.dimen.set_default_notify_height));
		v.findViewById(R.id.close_notify).setOnClickListener(
				new NotifyCloseListener(this));
		v.findViewById(R.id.set_default).setOnClickListener(
				new NotifySetDefaultListener(this));
		DefaultBrowserActivity.notifyPopup.setContentView(v);
		try {
			DefaultBrowserActivity.notifyPopup
					.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

			// Shows only when the home page is hidden, the app is in the foreground and no
			// promotion popup is up. Otherwise the popup is still built and stored, but not
			// displayed.
			if (!BrowserFacade.getInstance()
					.isHomeVisible()
					&& BrowserFacade.getInstance().isForeground()&&!PromotionPopup.isShowing()) {
				// Anchored to the activity's content view at bottom-left, raised by the
				// tool_bar_hight dimension so it sits above the toolbar. context must be an
				// Activity: any other Context fails the cast, and the catch below only prints the
				// stack trace.
				DefaultBrowserActivity.notifyPopup
						.showAtLocation(
								(View) ((Activity) context)
										.getWindow()
										.getDecorView()
										.findViewById(
												android.R.id.content),
								Gravity.BOTTOM | Gravity.LEFT,
								0,
								context.getResources()
										.getDimensionPixelSize(
												R.dimen.tool_bar_hight));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
