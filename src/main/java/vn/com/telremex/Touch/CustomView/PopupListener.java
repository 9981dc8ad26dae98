package vn.com.telremex.Touch.CustomView;

/**
 * Listener of the top bar (TouchMyGroupView): each of its buttons.
 */
public interface PopupListener {
    void onAddSongClick();

    void onSettingClick();

    void onPlaylistClick();

    void onConnectClick();

    void onShowDeviceList();

    void onSelectModeToggle();

    void onDanceLinkShow();

    void onDanceModeShow();
}
