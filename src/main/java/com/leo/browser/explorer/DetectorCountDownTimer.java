package com.leo.browser.explorer;

import android.os.CountDownTimer;

import com.leo.browser.framework.ui.DetectorPopupController;

final class DetectorCountDownTimer extends CountDownTimer {
    private DetectorPopupController callback;

    public DetectorCountDownTimer(LeoWebview webview, long millisInFuture, long countDownInterval,
          DetectorPopupController callback) {
      super(5000, 1000);
      this.webview = webview;
      this.callback = callback; 
    }

    LeoWebview webview;
    @Override
    public final void onFinish() {
      callback.dismiss();
      cancel();
      webview.countDownTimer = null;
    }


    @Override
    public final void onTick(long l) {
      if (!callback.isShowing()) { 
        cancel();
        webview.countDownTimer = null;
      }
    }
  }
