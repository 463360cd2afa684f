/*
 * Backs the theme ViewPager with SkinActivity.fragments. Each element must be a support Fragment,
 * because it is cast here.
 */
package com.leo.browser.skin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The theme screen's pages, in the order of the activity's fragments list.
 */
final class SkinPagerAdapter extends FragmentPagerAdapter {
    final SkinActivity activity;

    SkinPagerAdapter(SkinActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position whose fragment the manager does not
        // hold yet, so the list must keep its order while the pager lives.
        return (Fragment) activity.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return activity.fragments.size();
    }
}
