/*
 * Timer that keeps the video-detector popup on screen. It dismisses the popup when time runs out,
 * and stops early once the popup is no longer showing.
 */
package com.leo.browser.explorer;

import android.os.CountDownTimer;

import com.leo.browser.framework.ui.DetectorPopupController;

final class DetectorCountDownTimer extends CountDownTimer {
    private DetectorPopupController popup;

    public DetectorCountDownTimer(LeoWebview webview, long millisInFuture, long countDownInterval,
          DetectorPopupController popup) {
      // Fixed at 5000 ms with a tick every 1000 ms, so onTick checks the popup about five times.
      super(5000, 1000);
      this.webview = webview;
      this.popup = popup; 
    }

    LeoWebview webview;
    @Override
    public final void onFinish() {
      popup.dismiss();
      cancel();
      // Clearing the field lets VideoDetectHandler create a new popup and timer on its next
      // detection message.
      webview.countDownTimer = null;
    }


    @Override
    public final void onTick(long millisUntilFinished) {
      if (!popup.isShowing()) { 
        cancel();
        webview.countDownTimer = null;
      }
    }
  }
