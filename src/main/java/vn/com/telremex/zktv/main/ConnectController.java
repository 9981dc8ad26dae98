package vn.com.telremex.zktv.main;

/**
 * Connect panel of the KTV screen: told when the session opens, when a search for machines starts
 * or ends, and when it is busy.
 */
public interface ConnectController {
    void onConnected();

    void refresh();

    void setActive(boolean active);

    void setBusy(boolean busy);
}
