/*
 * Declares the delete-panel actions that DelPanelController carries out for the dialog.
 */
package vn.com.telremex.AddDataSong;

public interface DelPanelListener {
    void showLayout();
    void applyFilter(String filter);
    void hideLayout();
    void submit();
    void openDelete();
}
