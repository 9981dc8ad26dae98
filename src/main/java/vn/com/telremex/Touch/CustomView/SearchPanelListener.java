package vn.com.telremex.Touch.CustomView;

/**
 * Asks the owner to run the search typed so far.
 */
public interface SearchPanelListener {
    void onSearch();
}
