/*
 * Lazily builds a static list of KeywordEntry objects from a string array the first time
 * getInstance runs. Later calls ignore their context and return the same instance.
 */
package com.leo.browser.trends;

import android.content.Context;

import com.cool.coolbrowser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The location labels of the trends feed with their codes, read from R.array.trend_locations
 * ("LABEL:code" items).
 */
public final class KeywordTable {
    static final List entries = new ArrayList();
    private static KeywordTable instance;

    private KeywordTable() {
    }

    public static synchronized KeywordTable getInstance(Context context) {
        if (instance == null) {
            instance = new KeywordTable();
            // Clearing first keeps the list from holding duplicate entries.
            entries.clear();
            for (String item : context.getResources().getStringArray(R.array.trend_locations)) {
                KeywordEntry entry = new KeywordEntry();
                // Splits at the first ':', so "X:12:3" gives label "X" and code "12:3". An item
                // without ':' makes indexOf return -1, and substring then throws.
                entry.setLabel(item.substring(0, item.indexOf(':')));
                entry.setCode(item.substring(item.indexOf(':') + 1));
                entries.add(entry);
            }
        }
        return instance;
    }
}
