/*
 * Checks connectivity off the main thread, then picks which guide panel the fragment shows before
 * any search: the Wi-Fi guide when offline, the normal guide otherwise. The results grid and the
 * no-results panel are hidden in both cases.
 */
package com.cytaro.youtubeFrag;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import vn.com.telremex.application.MyApplication;

final class NetworkCheckTask
        extends AsyncTask {

    private final SoundCloudSearchFragment fragment;

    NetworkCheckTask(SoundCloudSearchFragment fragment) {
        this.fragment = fragment;
    }

    // 1 when not connected, 0 otherwise
    private Integer checkNetwork() {
        Integer result;
        try {
            Context context = fragment.context;
            result = MyApplication.isNetworkAvailable() == false ? Integer.valueOf(1) : Integer.valueOf(0);
        } catch (Exception e) {
            // A failed check counts as connected, so the normal guide is shown.
            result = 0;
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Object result = this.checkNetwork();
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // checkNetwork always returns an Integer, so the cast holds; 1 selects the offline layout.
        if ((Integer) result == 1) {
            fragment.guideWifiLayout.setVisibility(View.VISIBLE);
            fragment.guideLayout.setVisibility(View.INVISIBLE);
            fragment.noResultsLayout.setVisibility(View.INVISIBLE);
            fragment.gridView.setVisibility(View.INVISIBLE);
        } else {
            fragment.guideLayout.setVisibility(View.VISIBLE);
            fragment.guideWifiLayout.setVisibility(View.INVISIBLE);
            fragment.noResultsLayout.setVisibility(View.INVISIBLE);
            fragment.gridView.setVisibility(View.INVISIBLE);
        }
    }
}
