/*
 * Started by OnlineSkinItemClickListener. doInBackground reuses SkinDownloadTask.download and
 * FileUtils.unzip, and onPostExecute updates the same SkinInfo object the fragment's list holds
 * before redrawing the grid.
 */
package com.leo.browser.skin;

import android.os.AsyncTask;
import android.os.Message;

import com.leo.browser.util.FileUtils;

import java.io.File;

/**
 * Fetches a theme's images (path, title, index in the fragment's list): the zip at path is
 * unpacked into the theme's folder, which then holds top.png and back.png. The theme is then
 * stored as downloaded; a failure is told through the fragment's handler (arg1 2).
 */
final class ThemeImageTask extends AsyncTask<String, Void, Boolean> {
    final SkinFragment fragment;
    /**
     * Set in the background step and read in onPostExecute, which AsyncTask runs after that step.
     */
    private int index;

    ThemeImageTask(SkinFragment fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        // params[2] must be an integer string; otherwise parseInt throws in the background.
        index = Integer.parseInt(params[2]);
        String dir = FileUtils.getAppDir("skin") + params[1];
        // The zip is written beside the theme folder, as title.zip.
        File zip = new File(dir + ".zip");
        try {
            if (SkinDownloadTask.download(params[0], zip)) {
                // A failed download skips unzipping; an unzip error is only printed.
                FileUtils.unzip(zip, dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The zip is removed in every case, after success or failure.
            zip.delete();
        }
        // Success is judged by the two images alone, so images already in the folder from an
        // earlier fetch also count.
        return new File(dir + "/top.png").exists() && new File(dir + "/back.png").exists();
    }

    @Override
    protected final void onPostExecute(Boolean done) {
        if (done) {
            // The index must still point at the same theme, since the list is read on the main
            // thread only after the fetch.
            SkinInfo skin = fragment.skins.get(index);
            // The stored flag is set even when the fragment is no longer added; only the redraw
            // and the failure message need the fragment to be added.
            skin.downloaded = "1";
            SkinRepository.saveSkin(skin);
            if (fragment.isAdded()) {
                fragment.adapter.notifyDataSetChanged();
            }
        } else if (fragment.isAdded()) {
            Message message = fragment.handler.obtainMessage();
            message.arg1 = 2;
            fragment.handler.sendMessage(message);
        }
    }
}
