/*
 * A plain holder for a preset site's strings; no field is parsed or checked.
 */
package com.leo.browser.detector;

public final class PresetSiteBean {
    public String title;
    public String url;
    public String icon;
    public String red;
    public String type;
    public String canDelete;
}
