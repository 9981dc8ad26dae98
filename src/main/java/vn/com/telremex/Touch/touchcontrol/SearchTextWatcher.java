/*
 * Turns edits in the search field into searches. The activity's currentData serves as the text
 * before the edit, so a search starts only when the text really changed.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final TouchMainActivity activity;

    SearchTextWatcher(TouchMainActivity activity) { this.activity = activity; }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        String prevInput = activity.currentData;
        // currentData keeps its old value when it is non-empty and longer than the pre-edit text
        // by more than one character, and otherwise takes the pre-edit text. For example, with
        // currentData "abc" and pre-edit text "abc", the difference is 0, so currentData becomes
        // "abc".
        if (prevInput != null && !prevInput.isEmpty() && !prevInput.equals("")
                && prevInput.length() > 0 && !s.equals("")
                && prevInput.length() - s.toString().length() > 1)
            return;
        activity.currentData = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        String searchData = activity.searchInput.getText().toString();
        // The comparison ignores case, so changing only letter case, as from "abc" to "ABC",
        // starts no search.
        if (!searchData.equalsIgnoreCase(activity.currentData)) {
            if (activity.isUiLocked) activity.showDisabledInfo();
            else {
                // The YouTube tab uses the YouTube search, and every other tab uses the normal
                // full search.
                if (TouchMainActivity.currentTab == "YOUTUBE") activity.searchView.setFullSearchYouTube(searchData);
                else activity.searchView.setFullSearch(searchData);
                if (!activity.searchView.getActiveSearch() && !searchData.isEmpty())
                    activity.searchView.setActiveSearch(true);
            }
        }
    }
}
