package vn.com.telremex.Touch.CustomView;

/**
 * Marks a listener of the main screen views.
 */
public interface TouchViewListener {
}
