/*
 * Process-wide singleton that coordinates offering the guard app during browser downloads and
 * hiding downloaded videos with it. A download prompt queues the target path in a shared set,
 * starts the browser download, and fetches the guard APK on a single-thread executor. installApk
 * opens the system installer. When the user comes back, checkInstallPrompt either confirms and
 * hides the queued files or offers a reinstall. The listener and task classes read the context,
 * URL and title fields, so setDownloadArgs and a context must be in place before a download prompt
 * is used.
 */
package com.leo.browser.download.privacyguard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.cool.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.dialog.HintDialog;
import com.leo.browser.download.DownloadTaskProvider;
import com.leo.browser.utils.FileHelper;
import com.leo.browser.util.FileUtils;
import com.leo.browser.sdk.Statistics;
import com.leo.browser.setting.AppSettings;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PrivacyGuardManager {

    private static PrivacyGuardManager instance;
    /**
     * Paths waiting to be hidden once the guard is installed; being a HashSet, a path added twice
     * is kept once.
     */
    Set pendingPaths = new HashSet();
    private String pendingPath;
    String downloadTitle;
    String downloadUrl;
    Context context;
    public boolean downloadInProgress = false;
    public boolean pendingInstall;
    public boolean installStarted = false;
    boolean apkReady = false;
    public ExecutorService executor;

    private PrivacyGuardManager() {
        // A single worker thread makes APK download tasks run one after another instead of in
        // parallel.
        this.executor = Executors.newFixedThreadPool(1);
        this.pendingInstall = false;
    }

    /**
     * 是否匹配版本
     */
    public static boolean isGuardVersionCompatible(Context c) {
        // Returns false when the package is absent or its info lookup throws; otherwise it
        // compares the package's version code with 42.
        boolean isCompaitble = false;
        if (FileUtils.isPackageInstalled(c, "com.leo.appmaster")) {
            try {
                int versionCode = c.getPackageManager().getPackageInfo("com.leo.appmaster",0).versionCode;
                isCompaitble = versionCode >= 42;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return isCompaitble;
    }

    public static String getUrlByPath(String path) {
        if (path == null || "".equals(path))
            return "";
        Cursor cursor = null;
        try {
            // Queries the download record whose _path equals path and returns url from the first
            // matching row. No row, a query error or an empty path all yield an empty string, and
            // finally closes the cursor even after the early return.
            cursor = LeoApplication.getInstance().getContentResolver().query(DownloadTaskProvider.CONTENT_URI, new String[]{"url"}, "_path = ? ", new String[]{path}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex("url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    public final void setDownloadArgs(String url, String title) {
        this.downloadUrl = url;
        this.downloadTitle = title;
    }

    public static PrivacyGuardManager getInstance() {
        if (instance == null) {
            instance = new PrivacyGuardManager();
        }
        return instance;
    }

    public final void installIfReady() {
        if (this.apkReady) {
            this.installApk();
        }
    }

    public final void setContext(Context c) {
        this.context = c;
    }


    public final void showInstallDialog(Context context, String path) {
        // The context is stored because DownloadClickListener and the download task read
        // manager.context later.
        this.context = context;
        // The path is queued here, and the right-hand button adds it again; the set keeps a single
        // copy.
        pendingPaths.add(path);
        Dialog dialog = new HintDialog(context);
        ((HintDialog) dialog).setOnButtonClickListener(new DownloadClickListener(this, dialog, path));
        dialog.show();
    }

    public final void setPendingPath(String pending) {
        this.pendingPath = pending;
    }

    public final void startDownloadTask(Dialog dialog, int showPrompt) {
        PrivacyGuardDownloadTask task = new PrivacyGuardDownloadTask(this, dialog, showPrompt);
        task.executeOnExecutor(executor, new Boolean[]{true});
    }

    public final Dialog showVideoHintDialog(Context context, String path, ResultCallback callback) {
        Dialog dialog = new HintDialog(context);
        // Returns null without showing anything unless the path's MIME type starts with video; a
        // video/mp4 path, for example, gets the dialog.
        if (path != null && !"".equals(path)) {
            String mimeType = FileUtils.getMimeType(path);
            if (mimeType != null && mimeType.startsWith("video")) {
                ((HintDialog) dialog).setContentLayout(R.layout.hide_file_pg_dialog_hint);
                ((HintDialog) dialog).setOnButtonClickListener(new InstallDialogClickListener(this, dialog, callback, path));
                dialog.show();
                return dialog;
            }
        }
        return null;
    }

    public final Set getPendingPaths() {
        return this.pendingPaths;
    }

    public final void hideDownloadedFile(String path) {
        // Does nothing at all unless the guard package is installed.
        if (FileUtils.isPackageInstalled(LeoApplication.getInstance(), "com.leo.appmaster")) {
            Statistics.logEvent(this.context, "Privacy_download", "hide");
            if (path != null && !"".equals(path)) {
                String mimeType = FileUtils.getMimeType(path);
                if (mimeType != null && mimeType.startsWith("video")) {
                    File srcFile = new File(path);
                    // Videos are renamed in place by appending .leotmv to the full path, so a.mp4
                    // becomes a.mp4.leotmv.
                    if (srcFile.exists()) {
                        String absolutePath = srcFile.getAbsolutePath();
                        File newFile = new File(absolutePath.concat(".leotmv"));
                        srcFile.renameTo(newFile);
                    }
                }
                if (AppSettings.getInstance().isPgDownloadCompleted()) {
                    AppSettings.getInstance().setPgGuardForDownload(true);
                    AppSettings.getInstance().setPgDownloadCompleted();
                }
                // The scan step runs for any non-empty path, not only videos. The suffixed name is
                // joined to the parent directory and scanned, and the original path is removed
                // from the media store.
                String hiddenName = new File(path).getName() + ".leotmv";
                String parentDir = FileHelper.getParentDir(path);
                String hiddenPath = FileHelper.joinPath(parentDir, hiddenName);
                FileHelper.scanFile(hiddenPath, LeoApplication.getInstance().getApplicationContext());
                FileHelper.removeFromMediaStore(path, LeoApplication.getInstance().getApplicationContext());
            }
        }
    }

    public final void installApk() {
        File downloadedFile = new File(FileUtils.getDownloadDir(), "privacy_guard.apk");
        if (downloadedFile.exists()) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setDataAndType(Uri.fromFile(downloadedFile), "application/vnd.android.package-archive");
                // With no context nothing is launched and installStarted stays false, so the check
                // task will not offer a reinstall.
                if (this.context != null) {
                    installStarted = true;
                    Statistics.logEvent(this.context, "Privacy_Guard", "install");
                    this.context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void checkInstallPrompt(Activity activity) {
        if (activity != null) {
            // Running the check on the UI thread lets it build and show dialogs for this activity.
            activity.runOnUiThread(new PrivacyGuardCheckTask(this, activity));
        }
    }
}
