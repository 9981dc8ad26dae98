package vn.com.telremex.Touch.CustomView;

/**
 * Listener of TouchDanceLinkView: the panel closed; start tells whether a dance was chosen, and selected is the chosen option.
 */
public interface OnDanceLinkCloseListener {
    void onClose(boolean start, boolean selected);
}
