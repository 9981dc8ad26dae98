/*
 * Runs a search when the keyboard's Done action fires while the YouTube tab is current, unless the
 * UI is locked, in which case the disabled notice is shown.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final TouchMainActivity activity;
    SearchEditorActionListener(TouchMainActivity activity) { this.activity = activity; }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && TouchMainActivity.currentTab == "YOUTUBE") {
            String searchData = activity.searchInput.getText().toString();
            if (activity.isUiLocked) activity.showDisabledInfo();
            else {
                activity.searchView.setFullSearch(searchData);
                // Search mode is switched on only when it is off and the query is not empty, so an
                // empty query leaves search mode as it was.
                if (!activity.searchView.getActiveSearch() && !searchData.isEmpty())
                    activity.searchView.setActiveSearch(true);
            }
        }
        // Returning false leaves the editor action unconsumed, so the default handling still runs.
        return false;
    }
}
