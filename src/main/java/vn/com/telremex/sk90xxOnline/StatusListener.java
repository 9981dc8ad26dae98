/*
 * Four callbacks: hide, close, a changed count and a text message.
 */
package vn.com.telremex.sk90xxOnline;

public interface StatusListener {
    void onHide();
    void onClose();
    void onCountChanged(int count);
    void onMessage(String msg);
}
