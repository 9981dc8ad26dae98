package vn.com.telremex.selectlist;

/**
 * The back button of TopSelectListView was released.
 */
public interface TopSelectListener {
    void onSelect();
}
