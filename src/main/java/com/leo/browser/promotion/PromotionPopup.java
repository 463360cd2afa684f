/*
 * Shows a promotion banner at the bottom of the current activity, and installs or downloads the
 * promoted apk when the banner is tapped. getInstance stores the context and the PromotionInfo in
 * static fields that every other method reads, so it must be called first. startDownload fetches
 * the banner image on a new thread. downloadImage sends message 1 to a PromotionHandler once the
 * image file exists. showPopup decodes the saved image, wires InstallClickListener and
 * CancelClickListener to the static popupWindow those listeners also use, and shows it only under
 * the browser-state checks below.
 */
package com.leo.browser.promotion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cool.coolbrowser.R;
import com.leo.browser.app.BrowserFacade;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.sdk.Statistics;
import com.leo.browser.setting.AppSettings;
import com.leo.browser.setting.DefaultBrowserActivity;
import com.leo.browser.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

public final class PromotionPopup {
    public static PromotionPopup instance = null;
    public static PopupWindow popupWindow;
    static Context context;
    private static PromotionInfo promotion;
    private Handler handler = new PromotionHandler(this);

    private PromotionPopup() {
    }

    /**
     * Each call replaces context and promotion even when the instance already exists, while the
     * handler is created only once, with the first instance.
     */
    public static PromotionPopup getInstance(Context ctx,
            PromotionInfo promotionInfo) {
        promotion = promotionInfo;
        context = ctx;
        if (instance == null) {
            instance = new PromotionPopup();
        }
        return instance;
    }

    /**
     * Returns false before any popup has been built.
     */
    public static boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public static void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Looks first for the apk under its url file name, then for com.leo.appmaster at
     * privacy_guard.apk; otherwise it downloads through DownloadManager to the same path it
     * checked, so a later tap finds the file.
     */
    public static void installPromotion() {
        String downloadedPath;
        downloadedPath = FileUtils.getDownloadDir()
                + (FileUtils.getFileName(promotion.apkUrl));
        final File file = new File(downloadedPath);
        if (file.exists()) {
            if (Statistics.enabled) {
                Statistics.onEvent(context,
                        "Web_Promotion", "install_begin");
            }
            FileUtils.installApk(context, downloadedPath);
        } else {
            // This decision uses promotion.packageName from the PromotionInfo, not the contents of
            // any file.
            if ("com.leo.appmaster".equals(promotion.packageName)) {
                File privacyGuardApk = new File(FileUtils.getDownloadDir()
                        + "privacy_guard.apk");
                if (privacyGuardApk.exists()) {
                    if (Statistics.enabled) {
                        Statistics.onEvent(context,
                                "Web_Promotion", "install_begin");
                    }
                    FileUtils.installApk(context, FileUtils.getDownloadDir()
                            + "privacy_guard.apk");
                } else {
                    if (Statistics.enabled) {
                        Statistics.onEvent(context,
                                "Web_Promotion", "download_begin");
                    }
                    DownloadManager.getInstance(context).download(promotion.apkUrl, FileUtils.getDownloadDir()
                            + "privacy_guard.apk", "", 0);
                }
            } else {
                if (Statistics.enabled) {
                    Statistics.onEvent(context,
                            "Web_Promotion", "download_begin");
                }
                DownloadManager.getInstance(context).download(promotion.apkUrl, downloadedPath, "", 0);
            }
        }
    }

    public final void startDownload() {
        // A new thread runs an ImageDownloadRunnable holding this popup, so the calling thread is
        // not blocked by network work.
        new Thread(new ImageDownloadRunnable(this)).start();
    }

    /**
     * synchronized stops two calls on this instance from writing the image file at the same time.
     */
    public final synchronized void downloadImage() {
        File file = null;
        try {
            // Any exception here leaves file null; new FileOutputStream(null) then throws, and the
            // catch below handles it.
            File downloadDir = new File(FileUtils.getDownloadDir());
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            file = new File(FileUtils.getDownloadDir() + "/"
                    + FileUtils.getFileName(promotion.imageUrl));
        } catch (Exception e) {
        }
        InputStream is = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(promotion.imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // A 10-second connect timeout is set, and no read timeout.
            conn.setConnectTimeout(10000);
            // Requesting identity encoding asks the server not to compress, so the saved bytes are
            // the image itself.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.getContentLength();
            // A non-200 response writes nothing, but the existence check below can still pass with
            // a file saved earlier.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                output = new FileOutputStream(file);
                int count;
                byte[] buffer = new byte[1024];
                while ((count = is.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            } else {
                output = null;
            }
            // Message 1 is sent whenever the image file exists, including one left by a previous
            // run.
            if (new File(FileUtils.getDownloadDir()
                    + (FileUtils.getFileName(promotion.imageUrl))).exists()) {
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        } catch (ConnectTimeoutException e) {
            // Both catch branches delete the partly written image, so a later existence check or
            // decode does not treat it as complete.
            File f = new File(FileUtils.getDownloadDir()
                    + (FileUtils.getFileName(promotion.imageUrl)));
            if (f.exists()) {
                f.delete();
            }

            e.printStackTrace();
        } catch (Exception e) {
            File f = new File(FileUtils.getDownloadDir()
                    + (FileUtils.getFileName(promotion.imageUrl)));
            if (f.exists()) {
                f.delete();
            }

            e.printStackTrace();
        } finally {

            try {
                if (output != null)
                    output.close();
                if (is != null)
                    is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * context must be an Activity; when the saved image is missing or cannot be decoded, nothing
     * is shown.
     */
    public final void showPopup() {

        View parent = ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        View contentView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.promote_popupwindow, null);
        final ImageView img = (ImageView) contentView.findViewById(R.id.img);
        ImageView close = (ImageView) contentView
                .findViewById(R.id.close_notify);
        Log.e("showPromoteWindow", "decode");
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 1 decodes the image at full resolution.
        opts.inSampleSize = 1;
        String downImgPath = FileUtils.getDownloadDir()
                + FileUtils.getFileName(promotion.imageUrl);
        Bitmap bm = BitmapFactory.decodeFile(downImgPath, opts);
        if (bm != null) {
            final BitmapDrawable drawableImg = new BitmapDrawable(bm);
            int screenWidth = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params = img.getLayoutParams();
            // The image height is 35% of the screen width; for example, a screen 1080 px wide
            // gives 378 px.
            params.height = (int) (screenWidth * 0.35);
            img.setImageDrawable(drawableImg);

            // A popup that is already showing is dismissed first, so there is never a second
            // window on top of it.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The focusable flag passed to the constructor is set back to false before the popup
            // is shown.
            popupWindow.setFocusable(false);
            img.setOnClickListener(new InstallClickListener(this));
            close.setOnClickListener(new CancelClickListener(this));
            try {
                // The popup appears only when the home page is hidden, the browser is in the
                // foreground and no default-browser prompt is open.
                if (!BrowserFacade.getInstance().isHomeVisible()
                        && BrowserFacade.getInstance().isForeground()
                        && !DefaultBrowserActivity.isPromptShowing()) {
                    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    // With Gravity.BOTTOM, the y offset raises the popup by the tool_bar_hight
                    // dimension.
                    popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, context.getResources().getDimensionPixelSize(R.dimen.tool_bar_hight));
                    // showCount is increased and saved through PromotionDao, and AppSettings
                    // records that a promotion appeared, only when the popup is actually shown.
                    promotion.showCount = (promotion.showCount + 1);
                    PromotionDao.getInstance();
                    PromotionDao.updatePromotion(promotion);
                    AppSettings.getInstance();
                    AppSettings.setHasPromote(true);
                    if (Statistics.enabled) {
                        Statistics.onEvent(context,
                                "Web_Promotion", "up");
                    }
                }
            } catch (Exception e) {
                // A failure while checking or showing is only logged, and popupWindow keeps the
                // new, unshown window.
                e.printStackTrace();
            }
        }
    }
}
