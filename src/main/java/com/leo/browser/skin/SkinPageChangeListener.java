package com.leo.browser.skin;

import android.support.v4.view.ViewPager;

/**
 * ViewPager listener for the theme screen that acts only when a page becomes selected, passing its
 * index to SkinActivity.updateTabColors; scroll events are ignored.
 */
final class SkinPageChangeListener implements ViewPager.OnPageChangeListener {
    final SkinActivity activity;

    SkinPageChangeListener(SkinActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.updateTabColors(position);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
