/*
 * Handles the delete-search action from the search view, either re-running a YOUTUBE query or
 * resetting the local search.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.view.View;

import vn.com.telremex.application.MyApplication;

final class SearchCallback implements vn.com.telremex.Touch.CustomView.OnDeleteSearchListener {
    final TouchMainActivity activity;

    SearchCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDeleteSearch() {
        // On the YOUTUBE tab, the current text is kept as lastKeyword and the fragment is queried
        // again with the last search type and focus index; none of the clearing below runs.
        if (TouchMainActivity.currentTab == "YOUTUBE") {
            activity.lastKeyword = activity.searchView.getTextSearch();
            activity.currentFragmentCallback.onItemChanged(activity.lastSearchType, activity.lastFocusIdx, activity.lastKeyword);
            return;
        }
        // The typed text is wiped only when autoClearSearch is on; the search view is reset either
        // way.
        if (MyApplication.autoClearSearch) {
            activity.searchInput.setText("");
            activity.currentData = "";
        }
        activity.searchView.resetSearch();
        // INVISIBLE hides the clear button but keeps its space in the layout.
        activity.clearSearchLayout.setVisibility(View.INVISIBLE);
        if (activity.drawerHelper != null) {
            TouchTickListener helper = activity.drawerHelper;
        }
        // Focus handling runs last, after the reset.
        activity.onSearchFocused();
    }
}
