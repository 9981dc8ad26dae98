package vn.com.telremex.Touch.CustomView;

/**
 * Confirms a delete.
 */
public interface DeleteListener {
    void onDelete();
}
