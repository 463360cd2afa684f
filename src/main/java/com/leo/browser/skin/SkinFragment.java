/*
 * Online skin picker: on creation it colours the title bar from the stored selected skin and lists
 * the stored skins in a grid. When online, it also queues downloads for missing icons and images
 * and starts a background fetch of the theme list. downloadFile saves that list as theme.json and
 * posts arg1 codes to the handler, which calls parseThemeList to merge the list into
 * SkinRepository and the skins field. Skins live under getAppDir("skin") as title.png for the icon
 * and title/top.png plus title/back.png for the theme. Decoded title-bar bitmaps are shared
 * through bitmapCache as soft references keyed by the skin's directory.
 */
package com.leo.browser.skin;

import static com.leo.browser.util.FileUtils.bitmapCache;
import static com.leo.browser.util.FileUtils.getAppDir;
import static com.leo.browser.util.FileUtils.getTitleBarHeight;
import static com.leo.browser.util.FileUtils.readFile;
import static com.leo.browser.util.FileUtils.showToast;

import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.imageloader.ImageOptions;
import com.leo.imageloader.ImageOptionsBuilder;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.Statistics;
import com.leo.browser.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SkinFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TitleBar titleBar;
    /**
     * The views and state below are package-private because SkinHandler reads and changes them
     * directly.
     */
    GridView gridView;
    LinearLayout backgroundLayout;
    /**
     * parseThemeList clears this when the fetched list has the same version as the stored one, and
     * SkinHandler then skips re-downloading every icon.
     */
    boolean shouldDownload = true;
    Button retryButton;
    TextView loadingText;
    SkinAdapter adapter;
    ArrayList<SkinInfo> skins;
    /**
     * Image-loader options: empty drawables as the loading and failure placeholders, memory and
     * disk caching, and RGB_565 decoding at two bytes per pixel.
     */
    ImageOptions imageOptions = new ImageOptionsBuilder().loadingDrawable(new BitmapDrawable()).failDrawable(new BitmapDrawable()).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Bound to the looper of the thread that constructs the fragment, so messages posted from the
     * download thread are handled there.
     */
    Handler handler = new SkinHandler(this);
    /**
     * Watches SkinRepository.CONTENT_URI between onCreate and onDestroy, and is given the handler
     * as well.
     */
    private ContentObserver observer = new SkinObserver(this, handler);

    /**
     * Icon downloads are keyed by title, so a skin whose title.png already exists is skipped.
     */
    private void downloadMissingSkins() {
        for (int i = 0; i < skins.size(); i++) {
            if (!new File(getAppDir("skin") + skins.get(i).title + ".png").exists()) {
                new SkinDownloadTask(this, (byte) 0).execute(skins.get(i).icon, skins.get(i).title);
            }
        }
        // A skin needs its theme images only when its icon is present, it is marked downloaded
        // ("1"), and top.png or back.png is missing; its list index is passed along as a string.
        for (int i = 0; i < skins.size(); i++) {
            if (new File(getAppDir("skin") + skins.get(i).title + ".png").exists() && "1".equals(skins.get(i).downloaded) && (
                    !new File(getAppDir("skin") + skins.get(i).title + "/top.png")
                            .exists() ||
                            !new File(getAppDir("skin") + skins.get(i).title + "/back.png")
                                    .exists())) {
                new ThemeImageTask(this, (byte) 0).execute(skins.get(i).path, skins.get(i).title, "" + i);
            }
        }
        adapter.notifyDataSetChanged();
        // ThemeListLoader blocks on the network, so it runs on its own thread, and its result
        // arrives later through the handler.
        new Thread(new ThemeListLoader(this)).start();
        adapter.notifyDataSetChanged();
    }

    /**
     * Skins the title bar with top.png only when both top.png and back.png exist; otherwise it
     * falls back to the default skin colour.
     */
    final void applySkin(String skinTitle) {
        if (new File(getAppDir("skin") + skinTitle + "/top.png").exists() && new File(getAppDir("skin") + skinTitle + "/back.png").exists()) {
            Bitmap topBitmap;
            // Decode only when there is no cache entry or its soft reference has been cleared by
            // the garbage collector.
            if (bitmapCache.get(getAppDir("skin") + skinTitle) == null || bitmapCache.get(getAppDir("skin") + skinTitle).get() == null) {
                int titleBarHeight;
                int height;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass reads only the image size, so the sample size can be chosen
                // before any pixels are allocated.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(getAppDir("skin") + skinTitle + "/top.png", opts);
                opts.inJustDecodeBounds = false;
                titleBarHeight = getTitleBarHeight(getActivity());
                height = opts.outHeight;
                // Integer ratio of image height to title-bar height: a 300 px image with a 75 px
                // bar decodes at inSampleSize 4, while a 50 px image gives 0 and falls back to 1,
                // full size.
                opts.inSampleSize = height / titleBarHeight > 0 ? opts.outHeight / titleBarHeight : 1;
                topBitmap = BitmapFactory.decodeFile(getAppDir("skin") + skinTitle + "/top.png", opts);
                SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(topBitmap);
                bitmapCache.put(getAppDir("skin") + skinTitle, softReference);
            } else {
                // The cache is read again here, so a reference cleared between the two reads
                // yields null rather than an exception.
                if (bitmapCache.get(getAppDir("skin") + skinTitle) != null && bitmapCache.get(getAppDir(
                        "skin") + skinTitle).get() != null) {
                    topBitmap = bitmapCache.get(getAppDir("skin") + skinTitle).get();
                } else {
                    topBitmap = null;
                }
            }
            // Recorded whenever both theme images exist.
            Statistics.onEvent(getActivity(), "Theme", "change_suc");
            titleBar.setTitleBarSkin(topBitmap);
        } else {
            titleBar.setTitleBarColor(getActivity().getResources().getColor(R.color.skin_default));
        }
    }

    /**
     * Applies the repository's selected skin at startup; when several rows are marked "1", the
     * last one wins.
     */
    private void applySelectedSkin() {
        List<SkinInfo> storedSkins = SkinRepository.getInstance().getSkins(0);
        int selectedIndex = 0;
        int unselectedCount = 0;
        for (int i = 0; i < storedSkins.size(); i++) {
            if ("1".equals(storedSkins.get(i).selected)) {
                selectedIndex = i;
            } else {
                unselectedCount++;
            }
        }
        // No row selected, including an empty list where 0 equals 0, means the default colour.
        if (unselectedCount == storedSkins.size()) {
            titleBar.setBackgroundColor(getActivity().getResources().getColor(R.color.skin_default));
        } else if (new File(getAppDir("skin") + storedSkins.get(selectedIndex).title + "/top.png").exists() && new File(getAppDir("skin") + storedSkins.get(selectedIndex).title + "/back.png").exists()) {
            Bitmap topBitmap;
            if (bitmapCache.get(getAppDir("skin") + storedSkins.get(selectedIndex).title) == null || bitmapCache.get(getAppDir("skin") + storedSkins.get(selectedIndex).title).get() == null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(getAppDir("skin") + storedSkins.get(selectedIndex).title + "/top.png", opts);
                opts.inJustDecodeBounds = false;

                int titleBarHeight = getTitleBarHeight(getActivity());
                int height = opts.outHeight;
                opts.inSampleSize = height / titleBarHeight > 0 ? opts.outHeight / titleBarHeight : 1;
                topBitmap = BitmapFactory.decodeFile(getAppDir("skin") + storedSkins.get(selectedIndex).title + "/top.png", opts);
                SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(topBitmap);
                bitmapCache.put(getAppDir("skin") + storedSkins.get(selectedIndex).title, softReference);
            } else if (bitmapCache.get(getAppDir("skin") + storedSkins.get(selectedIndex).title) == null || bitmapCache.get(getAppDir("skin") + storedSkins.get(selectedIndex).title).get() == null) {
                topBitmap = null;
            } else {
                topBitmap = bitmapCache.get(getAppDir("skin") + storedSkins.get(selectedIndex).title).get();
            }
            titleBar.setTitleBarSkin(topBitmap);
        } else {
            titleBar.setTitleBarColor(getActivity().getResources().getColor(R.color.skin_default));
        }
    }

    /**
     * Merges the downloaded theme.json into SkinRepository and skins. An unchanged version returns
     * early, but the finally block still deletes theme.json, so the next fetch always starts from
     * a fresh file.
     */
    final void parseThemeList() {
        String themeJson = readFile(getAppDir("skin") + "theme.json");
        try {
            JSONObject themeObject = new JSONObject(themeJson);
            String version = themeObject.getString("version");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LeoApplication.getInstance());
            if (version.equals(preferences.getString("version", "-1"))) {
                shouldDownload = false;
                return;
            }
            // From here the repository is rebuilt: every row is deleted and re-inserted below.
            JSONArray jsonSkins = themeObject.getJSONArray("skin");
            SkinRepository.getInstance();
            SkinRepository.deleteAll();
            for (int i = 0; i < skins.size(); i++) {
                // Icons of skins never downloaded are removed; downloaded skins keep their files.
                if (!"1".equals(skins.get(i).downloaded) && new File(getAppDir("skin") + skins.get(i).title + ".png").exists()) {
                    new File(getAppDir("skin") + skins.get(i).title + ".png").delete();
                }
            }
            List<SkinInfo> downloadedSkins = new ArrayList<>();
            for (int i = 0; i < skins.size(); i++) {
                if ("1".equals(skins.get(i).downloaded)) {
                    // Kept downloaded skins lose their new mark unless the list matches them again
                    // below.
                    skins.get(i).isNew = "0";
                    downloadedSkins.add(skins.get(i));
                }
            }
            skins.clear();
            for (int i = 0; i < jsonSkins.length(); i++) {
                SkinInfo skinInfo = new SkinInfo();
                JSONObject jsonSkin = jsonSkins.getJSONObject(i);
                skinInfo.id = jsonSkin.getString("id");
                skinInfo.title = jsonSkin.getString("title");
                // Entries whose title would resolve outside the skin directory, for example
                // through .. segments, are dropped before any other field is read.
                if (!isInSkinDir(skinInfo.title + ".png") || !isInSkinDir(skinInfo.title + "/top.png")) {
                    continue;
                }
                skinInfo.icon = jsonSkin.getString("icon");
                skinInfo.isNew = jsonSkin.getString("isnew");
                skinInfo.path = jsonSkin.getString("path");
                skinInfo.selected = "0";
                skinInfo.downloaded = "0";
                // numRemain counts the downloaded skins with a different id. When it equals the
                // list size, the entry is new and is inserted unselected and not downloaded; a
                // match instead copies the list's isnew onto the kept skin. Example: downloaded
                // {A} and list [A, B] give skins [B, A], with A taking its isnew from the list.
                int numRemain = 0;
                for (int j = 0; j < downloadedSkins.size(); j++) {
                    if (!downloadedSkins.get(j).id.equals(skinInfo.id)) {
                        numRemain++;
                    } else {
                        downloadedSkins.get(j).isNew = skinInfo.isNew;
                    }
                }
                if (numRemain == downloadedSkins.size()) {
                    SkinRepository.getInstance();
                    SkinRepository.insert(skinInfo);
                    skins.add(skinInfo);
                }
            }
            // Downloaded skins go back last, keeping their selected and downloaded flags.
            for (int i = 0; i < downloadedSkins.size(); i++) {
                SkinRepository.getInstance();
                SkinRepository.insert(downloadedSkins.get(i));
                skins.add(downloadedSkins.get(i));
            }
            // The version is stored only after a full merge, so a JSONException leaves it
            // unchanged and the next fetch merges again.
            preferences.edit().putString("version", version).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (new File(getAppDir("skin") + "theme.json").exists()) {
                new File(getAppDir("skin") + "theme.json").delete();
            }
        }
    }

    /**
     * True only if the name resolves strictly below the skin directory. Canonical paths fold ..
     * and symbolic links, and the trailing separator rejects both the directory itself and
     * siblings sharing its prefix. An IOException counts as outside.
     */
    private static boolean isInSkinDir(String relativeName) {
        try {
            String base = new File(getAppDir("skin")).getCanonicalPath();
            String target = new File(getAppDir("skin") + relativeName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final void onClick(View v) {
        // The retry button hides itself, shows the loading text again and repeats the same
        // downloads as startup.
        switch (v.getId()) {
            case R.id.try_again:
                retryButton.setVisibility(View.GONE);
                loadingText.setText(getActivity().getResources().getString(R.string.loading));
                downloadMissingSkins();
            default:
        }
    }

    /**
     * Fetches fileUrl into localPathName under the skin directory on the calling thread, renames
     * it to theme.json and posts arg1 1, or posts arg1 0 on failure. synchronized keeps two
     * fetches on this fragment from writing the same files at once.
     */
    public final synchronized void downloadFile(String fileUrl, String localPathName) {
        File dir = null;
        File targetFile = null;
        HttpURLConnection conn;
        InputStream input = null;
        FileOutputStream fos = null;
        String jsonName = "theme.json";

        try {

            // Makes sure the app directory and its skin subdirectory exist before the target file
            // is named.
            dir = new File(getAppDir(""));
            if (!dir.exists()) {
                dir.mkdirs();
            }

            dir = new File(getAppDir("skin"));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            targetFile = new File(getAppDir("skin") + localPathName);
        } catch (Exception e) {
            // a missing target surfaces as a failed download below
        }

        try {
            URL url = new URL(fileUrl);
            conn = (HttpURLConnection) url.openConnection();
            // The ten-second limit applies to connecting only; reads use the connection's default.
            conn.setConnectTimeout(10000);
            // Asks for an uncompressed body, so the bytes written are the file itself.
            conn.setRequestProperty("Accept-Encoding", "identity");

            conn.getContentLength();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = conn.getInputStream();
                fos = new FileOutputStream(targetFile);

                byte[] buf = new byte[1024];
                int count = -1;
                while ((count = input.read(buf)) != -1) {
                    fos.write(buf, 0, count);
                }
            } else {
                // A non-200 status is handled like any other failure.
                throw new IOException("HTTP " + conn.getResponseCode());
            }
        } catch (ConnectTimeoutException e) {
            // Both failure paths post arg1 0 only while the fragment is attached, and delete any
            // partly written file so the rename below has nothing to move.
            if (isAdded() && handler != null) {
                Message msgLoadError = handler.obtainMessage();
                msgLoadError.arg1 = 0;
                handler.sendMessage(msgLoadError);
            }

            if (new File(getAppDir("skin") + localPathName).exists()) {
                new File(getAppDir("skin") + localPathName).delete();
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (isAdded() && handler != null) {
                Message msgLoadError = handler.obtainMessage();
                msgLoadError.arg1 = 0;
                handler.sendMessage(msgLoadError);
            }
            if (new File(getAppDir("skin") + localPathName).exists()) {
                new File(getAppDir("skin") + localPathName).delete();
            }
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Streams are closed before the rename. A surviving download becomes theme.json, and
            // arg1 1 is posted only if theme.json exists and the fragment is attached.
            File themeJsonFile = new File(getAppDir("skin") + jsonName);
            if (new File(getAppDir("skin") + localPathName).exists()) {
                new File(getAppDir("skin") + localPathName).renameTo(themeJsonFile);
            }
            if (isAdded() && handler != null && new File(getAppDir("skin") + jsonName).exists()) {
                Message msgLoaded = handler.obtainMessage();
                msgLoaded.arg1 = 1;
                handler.sendMessage(msgLoaded);
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar = (TitleBar) getActivity().findViewById(R.id.skin_title_bar);
        gridView = (GridView) rootView.findViewById(R.id.net_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        backgroundLayout = (LinearLayout) rootView.findViewById(R.id.background);
        retryButton = (Button) rootView.findViewById(R.id.try_again);
        retryButton.setOnClickListener(this);
        loadingText = (TextView) rootView.findViewById(R.id.loading);
        loadingText.setText(getActivity().getResources().getString(R.string.loading));
        applySelectedSkin();
        skins = new ArrayList<>();
        // An empty repository shows the background panel with loading text until the fetch reports
        // back.
        skins = SkinRepository.getInstance().getSkins(0);
        if (skins.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            backgroundLayout.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.VISIBLE);
        }
        adapter = new SkinAdapter(this, (byte) 0);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (FileUtils.isNetworkAvailable(getActivity())) {
            downloadMissingSkins();
        } else {
            // Offline with nothing stored, the retry button and failure text are shown instead of
            // waiting.
            showToast(getActivity(), getActivity().getResources().getString(R.string.connect_failed));
            if (skins.size() == 0) {
                gridView.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                loadingText.setText(getActivity().getResources().getString(R.string.loading_failed));
            }
        }
        gridView.setOnItemClickListener(new OnlineSkinItemClickListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registered with descendants included, so a change to any row under the URI notifies the
        // observer; onDestroy unregisters it.
        getActivity().getContentResolver().registerContentObserver(SkinRepository.CONTENT_URI, true, this.observer);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.net_fragment, null);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        getActivity().getContentResolver().unregisterContentObserver(this.observer);
        super.onDestroy();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && skins != null && adapter != null) {
            skins.clear();
            skins = SkinRepository.getInstance().getSkins(0);
            adapter.notifyDataSetChanged();
            for (int i = 0; i < skins.size(); i++) {
                if ("1".equals(skins.get(i).selected)) {
                    applySkin(skins.get(i).title);
                }
            }
        }
    }
}
