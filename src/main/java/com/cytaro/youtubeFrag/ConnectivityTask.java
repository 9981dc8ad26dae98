/*
 * Checks network availability on a background thread, then switches the search fragment's
 * placeholder views. With no network it shows the Wi-Fi guide layout, otherwise the normal guide,
 * and in both cases it hides the no-results layout and the grid.
 */
package com.cytaro.youtubeFrag;

import android.content.Context;
import android.os.AsyncTask;

import vn.com.telremex.application.MyApplication;

final class ConnectivityTask extends AsyncTask {
	final SoundCloudSearchFragment fragment;

	ConnectivityTask(SoundCloudSearchFragment aThis) {
		super();
		this.fragment = aThis;
	}

	/**
	 * Returns 0 when the network is available and 1 when it is not. Any exception also yields 0,
	 * so a failed check shows the normal guide.
	 */
	private Integer checkConnectivity() {
		Integer result;
		try {
			Context context = this.fragment.context;
			int state;
			if (MyApplication.isNetworkAvailable()) {
				state = 0;
			} else {
				state = 1;
			}

			result = Integer.valueOf(state);
		} catch (Exception e) {
			result = Integer.valueOf(0);
		}

		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.checkConnectivity();
	}

	@Override
	protected final void onPostExecute(Object result) {
		if ((Integer) result == 1) {
			// 0 is View.VISIBLE and 4 is View.INVISIBLE, so hidden views keep their layout space.
			this.fragment.guideWifiLayout.setVisibility(0);
			this.fragment.guideLayout.setVisibility(4);
			this.fragment.noResultsLayout.setVisibility(4);
			this.fragment.gridView.setVisibility(4);
			this.fragment.guideLayout.setVisibility(4);
		} else {
			this.fragment.guideLayout.setVisibility(0);
			this.fragment.guideWifiLayout.setVisibility(4);
			this.fragment.noResultsLayout.setVisibility(4);
			this.fragment.gridView.setVisibility(4);
			this.fragment.gridView.setVisibility(4);
		}
	}
}
