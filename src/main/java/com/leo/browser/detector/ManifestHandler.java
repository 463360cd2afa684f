/*
 * Compares each entry of the fetched manifest with the version stored locally and queues a
 * download for every entry whose version differs, then starts the queue. The local version comes
 * from default shared preferences under version_<name>, falling back to UpdateChecker's built-in
 * default.
 */
package com.leo.browser.detector;

import android.preference.PreferenceManager;

import com.leo.browser.util.Logger;

import java.util.Iterator;
import java.util.List;

final class ManifestHandler implements ManifestListener {
    final UpdateChecker manager;

    ManifestHandler(UpdateChecker updateChecker) {
        this.manager = updateChecker;
    }

    @Override
    public final void onManifestLoaded(List list) {
        if (!(list.isEmpty())) {
            UpdateQueue updateQueue = new UpdateQueue(manager);
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ManifestItem manifestItem = (ManifestItem) it.next();
                Logger.debug(UpdateChecker.logTag, manifestItem.name + "," + manifestItem.url);
                String localVersion = PreferenceManager.getDefaultSharedPreferences(manager.context).getString("version_" + manifestItem.name, (String) UpdateChecker.defaultVersions.get(manifestItem.name));
                Logger.debug(UpdateChecker.logTag, "OnGetManifest_remoteVersion:" + manifestItem.version);
                Logger.debug(UpdateChecker.logTag, "OnGetManifest_localVersion:" + localVersion);
                // An entry with neither a stored version nor a default is skipped. The comparison
                // ignores case, so 1.2A matches 1.2a.
                if (localVersion != null && !localVersion.equalsIgnoreCase(manifestItem.version)) {
                    updateQueue.enqueue(manifestItem.name, manifestItem.version, manifestItem.url);
                }
            }
            // Called even when nothing was queued, in which case it only records the update time.
            updateQueue.start();
        }
    }
}
