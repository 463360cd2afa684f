/*
 * Handles status messages posted from background threads, keyed by arg1, and updates the
 * fragment's views and lists on the handler's thread.
 */
package com.leo.browser.skin;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.cool.coolbrowser.R;

final class SkinHandler
        extends Handler {
    final SkinFragment fragment;

    SkinHandler(SkinFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(android.os.Message message) {
        super.handleMessage(message);
        // arg1 0 is a load failure: with no skins the retry panel is shown; otherwise the grid
        // stays visible and the panel is hidden.
        if (message.arg1 == 0) {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(R.string.connect_failed), Toast.LENGTH_LONG).show();
            if (this.fragment.skins.size() == 0) {
                this.fragment.gridView.setVisibility(View.GONE);
                this.fragment.backgroundLayout.setVisibility(View.VISIBLE);
                this.fragment.retryButton.setVisibility(View.VISIBLE);
                this.fragment.loadingText.setText(this.fragment.getActivity().getResources().getString(R.string.loading_failed));
                return;
            }
            this.fragment.gridView.setVisibility(View.VISIBLE);
            this.fragment.backgroundLayout.setVisibility(View.GONE);
            this.fragment.retryButton.setVisibility(View.GONE);
            this.fragment.loadingText.setText(this.fragment.getActivity().getResources().getString(R.string.loading));
            return;
        }
        // arg1 1 means theme.json is ready: it is parsed and the grid is refreshed. Unless the
        // version was unchanged, every listed icon is then queued for download.
        if (message.arg1 == 1) {
            fragment.parseThemeList();
            fragment.gridView.setVisibility(View.VISIBLE);
            fragment.backgroundLayout.setVisibility(View.GONE);
            fragment.retryButton.setVisibility(View.GONE);
            fragment.adapter.notifyDataSetChanged();
            if (fragment.shouldDownload) {
                for (int i = 0; i < fragment.skins.size(); i++) {
                    new SkinDownloadTask(fragment, (byte) 0).execute(fragment.skins.get(i).icon, fragment.skins.get(i).title);
                }
            }
        } else if (message.arg1 == 2) {
            Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.theme_download_failed), Toast.LENGTH_SHORT).show();
            if (fragment.isAdded() && fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
