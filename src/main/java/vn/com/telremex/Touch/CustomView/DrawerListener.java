package vn.com.telremex.Touch.CustomView;

/**
 * Listener of the tab bar (BaseTabView) and of the search bar (TouchSearchView).
 */
public interface DrawerListener {
    void onSelectType(String type, BaseTabView view);

    void onSearchClick();

    void onDeleteSearchClick();

    void onTabChanged();
}
