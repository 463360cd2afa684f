/*
 * Reads and writes skin_table through BrowserDatabase. getSkins turns rows into SkinInfo objects,
 * insert and saveSkin write all seven columns through toValues, and deleteAll empties the table.
 * Only getSkins is reached through the lazily made singleton; the writers are static.
 */
package com.leo.browser.skin;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.leo.browser.database.BrowserDatabase;

import java.util.ArrayList;

/**
 * The themes in skin_table. Every query builds new SkinInfo objects.
 */
public final class SkinRepository {
    /** Key under which skin changes are observed. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.cool.coolbrowser.skin/skin");

    private static SkinRepository instance;

    private SkinRepository() {
    }

    /**
     * Synchronized so that two threads calling this first cannot create two instances.
     */
    public static synchronized SkinRepository getInstance() {
        if (instance == null) {
            instance = new SkinRepository();
        }
        return instance;
    }

    /** 0: every theme; 1: only the downloaded ones. */
    public ArrayList<SkinInfo> getSkins(int type) {
        ArrayList<SkinInfo> skins = new ArrayList<SkinInfo>();
        // Type 1 filters on isdownload = "1". Any other type, not only 0, passes a null selection
        // and returns every row.
        Cursor cursor = BrowserDatabase.getInstance().queryRows("skin_table", null,
                type == 1 ? "isdownload = ?" : null, type == 1 ? new String[] {"1"} : null, null, null, null);
        try {
            // The cursor is closed in finally even when a column read throws; an empty table gives
            // an empty list, never null.
            while (cursor.moveToNext()) {
                skins.add(new SkinInfo(cursor.getString(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("icon")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("new")),
                        cursor.getString(cursor.getColumnIndex("path")),
                        cursor.getString(cursor.getColumnIndex("isselect")),
                        cursor.getString(cursor.getColumnIndex("isdownload"))));
            }
        } finally {
            cursor.close();
        }
        return skins;
    }

    public static void insert(SkinInfo skin) {
        BrowserDatabase.getInstance().insertRow("skin_table", null, toValues(skin));
    }

    /** Stores every field of the theme with the same id. */
    public static void saveSkin(SkinInfo skin) {
        // Because toValues also puts _id, the row keeps the same key; a theme whose id matches no
        // row changes nothing.
        BrowserDatabase.getInstance().updateRows("skin_table", toValues(skin), "_id = ?", new String[] {skin.id});
    }

    public static void deleteAll() {
        // A null where clause removes every row.
        BrowserDatabase.getInstance().deleteRows("skin_table", null, null);
    }

    /**
     * Maps fields to column names: isNew to "new", selected to "isselect" and downloaded to
     * "isdownload". A null field is stored as null.
     */
    private static ContentValues toValues(SkinInfo skin) {
        ContentValues values = new ContentValues();
        values.put("_id", skin.id);
        values.put("title", skin.title);
        values.put("icon", skin.icon);
        values.put("path", skin.path);
        values.put("new", skin.isNew);
        values.put("isselect", skin.selected);
        values.put("isdownload", skin.downloaded);
        return values;
    }
}
