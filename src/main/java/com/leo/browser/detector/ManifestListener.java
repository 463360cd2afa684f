/*
 * Receives the list of ManifestItem entries once the manifest has been fetched.
 */
package com.leo.browser.detector;

import java.util.List;

public interface ManifestListener {
    void onManifestLoaded(List list);
}
