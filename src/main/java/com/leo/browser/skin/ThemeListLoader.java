/*
 * Runnable that fetches the theme list into theme.txt through the fragment's downloadFile, which
 * reports back through the fragment's handler.
 */
package com.leo.browser.skin;

final class ThemeListLoader
        implements Runnable {
    final SkinFragment fragment;

    ThemeListLoader(SkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            fragment.getActivity();
            fragment.downloadFile("http://files.skins.example/themes/", "theme.txt");
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
