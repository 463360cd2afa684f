/*
 * Plain data holder that SkinRepository fills from a cursor and writes back field by field.
 */
package com.leo.browser.skin;

/**
 * One theme, a row of skin_table. Every field is text; the flags are "1" or "0".
 */
public class SkinInfo {
    /**
     * The row key; SkinRepository.saveSkin matches rows on it.
     */
    public String id;
    /**
     * Stored in column "icon".
     */
    public String icon;
    /** The theme's name, also its folder (and "title.png" icon) under the skin dir. */
    public String title;
    /**
     * Stored in column "new"; it is text like the other flags.
     */
    public String isNew;
    /** Where the theme's images are fetched from. */
    public String path;
    /** "1" for the theme in use. */
    public String selected;
    /** "1" once the theme's images are on storage. */
    public String downloaded;

    public SkinInfo() {
    }

    public SkinInfo(String id, String icon, String title, String isNew, String path, String selected,
            String downloaded) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.isNew = isNew;
        this.path = path;
        this.selected = selected;
        this.downloaded = downloaded;
    }
}
