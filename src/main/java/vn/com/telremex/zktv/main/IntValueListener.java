/*
 * Callback interface that reports a single int value to a listener.
 */
package vn.com.telremex.zktv.main;

public interface IntValueListener {
    void onValueChanged(int value);
}
