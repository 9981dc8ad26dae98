package vn.com.telremex.Touch.CustomView;

/**
 * Listener of TouchDeleteSearchView: the search text is to be cleared.
 */
public interface OnDeleteSearchListener {
    void onDeleteSearch();
}
