package vn.com.telremex.Touch.CustomView;

/**
 * Marks a listener that holds its activity.
 */
public interface ListenerMarker {
}
