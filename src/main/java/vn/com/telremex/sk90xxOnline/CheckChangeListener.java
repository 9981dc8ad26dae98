/*
 * Single boolean callback for a changed check state; SongCheckListener implements it per song row.
 */
package vn.com.telremex.sk90xxOnline;

public interface CheckChangeListener {
    void onCheckChanged(boolean flag);
}
