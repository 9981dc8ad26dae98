package vn.com.telremex.Touch.CustomView;

/**
 * Asks the owner to refresh its content.
 */
public interface RefreshCallback {
    void onRefresh();
}
