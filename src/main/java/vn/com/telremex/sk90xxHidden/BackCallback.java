package vn.com.telremex.sk90xxHidden;

/**
 * Back key of the hidden-songs screen: back to the online list, or leave.
 */
public interface BackCallback {
    void onBackPressed();
    void onExit();
}
