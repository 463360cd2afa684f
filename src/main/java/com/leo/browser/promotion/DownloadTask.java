/*
 * Downloads one promoted APK in the background and can resume from a saved byte offset. The task
 * gets an index into the downloader's apkList and the number of bytes already saved. It flags the
 * url as busy in the default SharedPreferences and reads the full length with a separate GET. It
 * then requests the remaining range, writes it into "<name>.file" in the download dir, and renames
 * that file once the length matches. The finally block always clears the busy flag and stores the
 * new offset under the file name, which PromotionDownloader.startDownloads reads back as the
 * resume point.
 */
package com.leo.browser.promotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.leo.browser.sdk.Statistics;
import com.leo.browser.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

final class DownloadTask extends AsyncTask {

    final PromotionDownloader downloader;

    DownloadTask(PromotionDownloader downloader) {
        this.downloader = downloader;
    }

    /**
     * Returns 0 when the finished apk is already on disk and null in every other case, including
     * failure; errors are only logged and counted as a "continue" event.
     */
    private Integer downloadApk(String... params) {
        // params[0] must index downloader.apkList, which startDownloads fills before launching the
        // task, and params[1] is a decimal offset; a parse error here throws before the try block.
        int position = Integer.parseInt(params[0]);
        long fromPosition = Long.parseLong(params[1]);
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(PromotionDownloader.context);
        // The url flag is set to true before any network work, so startDownloads skips this url
        // while the task runs; commit writes synchronously.
        preferences.edit().putBoolean(
                ((ApkDownloadInfo) downloader.apkList.get(position)).url, true)
                .commit();
        String apkURL = ((ApkDownloadInfo) downloader.apkList.get(position)).url;
        long completeSize = 0L;
        InputStream is = null;
        RandomAccessFile output = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpClient fileLengthCheckClient = new DefaultHttpClient();
            // The request is registered under its url so that
            // PromotionDownloader.cancelDownload(url) or cancelAll can abort it from another
            // thread.
            downloader.currentRequest = new HttpGet(apkURL);
            downloader.activeRequests.put(
                    ((ApkDownloadInfo) downloader.apkList.get(position)).url,
                    downloader.currentRequest);

            // A second client performs a full GET only to read Content-Length, then shuts down its
            // connection manager; HttpEntity reports a negative length when the server sends none.
            HttpResponse fileLengthCheckResponse = fileLengthCheckClient
                    .execute(new HttpGet(apkURL));
            long apkfileLength = fileLengthCheckResponse.getEntity()
                    .getContentLength();
            fileLengthCheckClient.getConnectionManager().shutdown();
            // The whole length was already saved: done if the apk exists, otherwise start over
            if (apkfileLength != 0 && apkfileLength == fromPosition) {
                File downloadedFile = new File(FileUtils.getDownloadDir()
                        + (FileUtils.getFileName(((ApkDownloadInfo) downloader.apkList
                                .get(position)).url)));
                if (downloadedFile.exists()) {
                    return 0;
                }
                // A url containing "privacyGuard" also counts as complete when privacy_guard.apk
                // exists, because a finished com.leo.appmaster package is renamed to that name
                // below.
                boolean isPrivacyGuard = ((ApkDownloadInfo) downloader.apkList
                        .get(position)).url.indexOf("privacyGuard") != -1;
                if (isPrivacyGuard) {
                    File privacyGuardApk = new File(FileUtils.getDownloadDir()
                            + "privacy_guard.apk");
                    if (privacyGuardApk.exists()) {
                        return 0;
                    }
                }
                // Example: if the length is 5000, the stored offset is 5000 and neither apk
                // exists, the range becomes bytes=0-5000 and the temporary file is rewritten from
                // its start.
                fromPosition = 0;
            }

            if (Statistics.enabled) {
                Statistics.onEvent(PromotionDownloader.context,
                        "Promotion_Pre_Download", "try");
            }

            // Example: a saved offset of 2000 and a length of 5000 send "bytes=2000-5000".
            BasicHeader header = new BasicHeader("Range", "bytes="
                    + fromPosition + "-" + apkfileLength);
            downloader.currentRequest.addHeader(header);
            HttpResponse response = client
                    .execute(downloader.currentRequest);
            is = response.getEntity().getContent();

            if (is == null) {
                throw new RuntimeException("stream is null");
            }

            File downloadingFile = new File(FileUtils.getDownloadDir()
                    + (FileUtils.getFileName(((ApkDownloadInfo) downloader.apkList
                            .get(position)).url)) + ".file");
            // Opening in "rw" mode creates the file if it is missing and keeps bytes already
            // written, so seeking to fromPosition continues after the saved part.
            RandomAccessFile tmpFile = new RandomAccessFile(downloadingFile,
                    "rw");
            output = tmpFile;
            tmpFile.seek(fromPosition);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                output.write(buffer, 0, count);
                // completeSize counts only the bytes received in this run; the stored offset adds
                // it to fromPosition.
                completeSize += count;
                Log.e("size", "" + (fromPosition + completeSize));
            }

            File destinationFile = new File(FileUtils.getDownloadDir()
                    + (FileUtils.getFileName(((ApkDownloadInfo) downloader.apkList
                            .get(position)).url)));
            // The file is renamed only when the offset plus the bytes received equals the server
            // length, for example 2000 + 3000 = 5000; otherwise the .file stays for the next
            // resume.
            if (downloadingFile.exists()
                    && (apkfileLength == fromPosition + completeSize)) {
                downloadingFile.renameTo(destinationFile);
                Context context = PromotionDownloader.context;
                String apkPath = FileUtils.getDownloadDir()
                        + (FileUtils.getFileName(((ApkDownloadInfo) downloader.apkList
                                .get(position)).url));
                PackageManager packageManager = context.getPackageManager();
                // Parses the archive to learn its package name; a file that does not parse as an
                // APK gives null and skips the second rename.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath,
                        PackageManager.GET_ACTIVITIES);
                String packageName;
                if (packageInfo != null) {
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    packageManager.getApplicationLabel(appInfo).toString();
                    packageName = appInfo.packageName;
                } else {
                    packageName = null;
                }
                // This is the name that installPromotion and the completed-length check above both
                // look for.
                if ("com.leo.appmaster".equals(packageName)) {
                    destinationFile.renameTo(new File(FileUtils.getDownloadDir()
                            + "privacy_guard.apk"));
                }
            }

            if (Statistics.enabled) {
                Statistics.onEvent(PromotionDownloader.context,
                        "Promotion_Pre_Download", "suc");
            }
        } catch (Exception e) {
            if (Statistics.enabled) {
                Statistics.onEvent(PromotionDownloader.context,
                        "Promotion_Pre_Download", "continue");
            }
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (is != null) {
                    is.close();
                }
                // abort also runs after a successful download and releases the connection;
                // clearing the field drops the shared reference.
                if (downloader.currentRequest != null) {
                    downloader.currentRequest.abort();
                    downloader.currentRequest = null;
                }
                preferences.edit().putBoolean(
                        ((ApkDownloadInfo) downloader.apkList.get(position)).url,
                        false).commit();
                // After a full download the stored offset equals the apk length, so the next run
                // takes the early completed-length branch.
                preferences.edit().putLong(
                        FileUtils
                                .getFileName(((ApkDownloadInfo) downloader.apkList
                                        .get(position)).url),
                        fromPosition + completeSize).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The cast holds because startDownloads passes a String[] to execute.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return downloadApk((String[]) params);
    }
}
