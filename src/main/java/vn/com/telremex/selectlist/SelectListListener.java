package vn.com.telremex.selectlist;

/**
 * The host of the select list screen (the main activity): back closes the drawer.
 */
public interface SelectListListener {
    void onCloseDrawer();
    void clearSelection();
}
