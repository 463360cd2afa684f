/*
 * Handler, bound to the thread that builds the web view, that turns detector messages into UI.
 * Message 8 shows the video-detector popup and starts its timer, but only when no timer is
 * running, so repeated detections do not stack popups. DetectorCountDownTimer clears the field
 * once the popup goes. Message 16 shows the image-download error toast; other codes are ignored.
 */
package com.leo.browser.explorer;

import android.os.Handler;
import android.os.Message;

import com.cool.coolbrowser.R;
import com.leo.browser.framework.ui.DetectorPopupController;
import com.leo.browser.util.FileUtils;

final class VideoDetectHandler extends Handler
{

    VideoDetectHandler(LeoWebview webview)
    {
        super();
        this.webview = webview;
    }

    LeoWebview webview;

    @Override
    public final void handleMessage(Message msg)
    {
    	switch (msg.what)
        {
            default:
                break;

            case 8:
                if (webview.countDownTimer == null)
                {
                    DetectorPopupController popup = new DetectorPopupController();
                    popup.show(webview.mContext, webview, 0, 150);
                    webview.countDownTimer = new DetectorCountDownTimer(webview,5000L, 1000L, popup);
                    webview.countDownTimer.start();
                }
                break;

            case 16: 
                String txt = webview.mContext.getString(R.string.download_imgerror);
                FileUtils.showToast(webview.mContext, "" + txt);
                break; 

        }
    }
}
