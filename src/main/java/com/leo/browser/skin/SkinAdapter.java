/*
 * Adapter over SkinFragment.skins for the online grid. Each cell is rebuilt from its list entry
 * and from whether the icon file exists on storage, so a finished download shows up as soon as
 * notifyDataSetChanged is called.
 */
package com.leo.browser.skin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.browser.util.FileUtils;
import com.leo.imageloader.ImageLoader;
import com.leo.imageloader.uri.ImageScheme;

import java.io.File;

/**
 * Grid of the online themes: the "title.png" icon once downloaded, the name, and a check on the
 * theme in use.
 */
final class SkinAdapter extends BaseAdapter {
    final SkinFragment fragment;

    SkinAdapter(SkinFragment fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return fragment.skins.size();
    }

    @Override
    public final Object getItem(int position) {
        return fragment.skins.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so it does not stay with a theme when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as it is; a new one is inflated with a null parent, so the
            // layout root's own layout parameters are not applied.
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.local_gridview_item, null);
        }
        SkinInfo skin = fragment.skins.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.local_skin_img);
        // The icon sits beside the theme folder as title.png, not inside it; this is the file
        // SkinDownloadTask writes.
        String icon = FileUtils.getAppDir("skin") + skin.title + ".png";
        boolean hasIcon = new File(icon).exists();
        if (hasIcon) {
            ImageLoader.getInstance().displayImage(ImageScheme.FILE.toUri(icon), image, fragment.imageOptions);
        }
        // Both visibilities are set on every call, because a recycled cell may still show the
        // previous theme's icon or failure mark.
        image.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.load_failed).setVisibility(hasIcon ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.skin_name)).setText(skin.title);
        // Only "1" shows the check; null or any other value hides it.
        convertView.findViewById(R.id.complete).setVisibility("1".equals(skin.selected) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
