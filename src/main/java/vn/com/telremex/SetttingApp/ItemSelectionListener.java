/*
 * Callback contract with three hooks for an item being selected, released or cancelled.
 */
package vn.com.telremex.SetttingApp;

public interface ItemSelectionListener {

    public void onSelect();
    public void onRelease();
    public void onCancel();
}
