package vn.com.telremex.Touch.CustomView;

/**
 * Listener of TouchDanceView: show the dance panel, or hide it.
 */
public interface DanceLinkListener {
    void onDanceShow();

    void onDanceHide();
}
