package vn.com.telremex.Touch.CustomView;

/**
 * Listener of the tab bar (BaseTabView) and of the search bar (TouchSearchView): a tab chosen, a tap
 * on the bar or on its clear button, the bar set up for another tab, and a new search text.
 */
public interface DrawerListener {
    void onSelectType(String type, BaseTabView view);

    void onSearchClick();

    void onDeleteSearchClick();

    void onTabChanged();

    void onSearchTextChanged(int mode, int songType, String text);
}
