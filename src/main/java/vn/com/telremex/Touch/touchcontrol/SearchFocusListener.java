/*
 * Ties search mode to the focus of the search field: losing focus closes the search input, and
 * gaining focus turns search mode on if it is off.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
    final TouchMainActivity activity;
    SearchFocusListener(TouchMainActivity activity) { this.activity = activity; }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) activity.closeSearchInput();
        else if (!activity.searchView.getActiveSearch()) activity.searchView.setActiveSearch(true);
    }
}
