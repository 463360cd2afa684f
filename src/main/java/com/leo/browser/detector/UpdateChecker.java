/*
 * A process-wide singleton on the application context. It finds the folder each data set is
 * unpacked into, reads the replace_url that FetchManifestTask saved, and passes updates on to one
 * listener. defaultVersions gives each known set name its built-in version. getExtractDir maps a
 * set name to its folder through FileUtils, and needsUpdate looks at what that folder holds.
 */
package com.leo.browser.detector;

import android.content.Context;
import android.preference.PreferenceManager;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the detector data sets (zip files named in the server's manifest) up to date. A set is
 * unpacked into the app folder under its name; the version of each set is stored as
 * "version_" + name, starting from the version the app ships with.
 */
public final class UpdateChecker {
    static final String logTag = "UpdateChecker";
    /** Version of each data set the app ships with; a set not named here is never updated. */
    static final Map defaultVersions = new HashMap();
    private static UpdateChecker instance;
    final Context context;
    UpdateListener updateListener;

    static {
        defaultVersions.put("main", "1");
    }

    /** Told after a data set has been unpacked. */
    public interface UpdateListener {
        void onUpdated(UpdateChecker checker, String name);
    }

    private UpdateChecker() {
        // The application context lives as long as the process, so the singleton keeps no activity
        // alive.
        this.context = LeoApplication.getInstance().getApplicationContext();
    }

    /**
     * synchronized, so two threads calling it for the first time at once cannot build two
     * instances.
     */
    public static synchronized UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    /** The callback is told, with true, each time a data set has been updated. */
    public final void setCallback(final ResultListener callback) {
        // Replaces any earlier callback. The set name is not passed on, so the callback only
        // learns that some set changed.
        this.updateListener = new UpdateListener() {
            @Override
            public void onUpdated(UpdateChecker checker, String name) {
                callback.onResult(true);
            }
        };
    }

    /** The page that home items holding AppGlobals.replaceUrlTag open, as the manifest last gave it. */
    public final String getReplaceUrl() {
        // Reads the value FetchManifestTask stored under replace_url, and gives a built-in default
        // page until a manifest has supplied one.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("replace_url", "http://m.vendor.example/");
    }

    static String getExtractDir(UpdateChecker checker, String name) {
        return FileUtils.getAppDir(name);
    }

    /** True when the data set has been unpacked, i.e. its folder holds files. */
    static boolean needsUpdate(UpdateChecker checker, String name) {
        // list returns null when the folder does not exist or cannot be read, and that counts as
        // not unpacked.
        String[] files = new File(getExtractDir(checker, name)).list();
        return files != null && files.length > 0;
    }
}
