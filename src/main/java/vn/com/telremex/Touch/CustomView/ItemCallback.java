package vn.com.telremex.Touch.CustomView;

/**
 * Listener of TouchSingerLinkView: the index of the chosen link, or -1 when closed without a choice.
 */
public interface ItemCallback {
    void onItemSelected(int index);
}
