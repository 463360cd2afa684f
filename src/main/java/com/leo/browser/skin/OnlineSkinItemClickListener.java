/*
 * Handles a tap in the online theme grid. When the theme folder lacks its images it starts
 * ThemeImageTask; otherwise it marks that one theme selected in the database, applies it and
 * redraws the grid.
 */
package com.leo.browser.skin;

import android.view.View;
import android.widget.AdapterView;

import com.leo.browser.util.FileUtils;

import java.io.File;

/**
 * A tap on an online theme puts it in use when its images are on storage, else fetches them.
 */
final class OnlineSkinItemClickListener implements AdapterView.OnItemClickListener {
    final SkinFragment fragment;

    OnlineSkinItemClickListener(SkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SkinInfo skin = fragment.skins.get(position);
        // getAppDir ends with a separator, so this is the theme's own folder under skin.
        String dir = FileUtils.getAppDir("skin") + skin.title;
        if (!new File(dir + "/top.png").exists() || !new File(dir + "/back.png").exists()) {
            // The position is passed as text so that ThemeImageTask can find the same list entry
            // when it finishes.
            new ThemeImageTask(fragment, (byte) 0).execute(skin.path, skin.title, "" + position);
            return;
        }
        // Rewrites every theme row so that exactly one is "1"; with three themes and position 1,
        // the flags become "0", "1", "0".
        for (int i = 0; i < fragment.skins.size(); i++) {
            fragment.skins.get(i).selected = i == position ? "1" : "0";
            SkinRepository.saveSkin(fragment.skins.get(i));
        }
        fragment.applySkin(skin.title);
        fragment.adapter.notifyDataSetChanged();
    }
}
