/*
 * Single-method callback through which one int value is passed to onIntValue.
 */
package vn.com.telremex.zktv.main;

public interface IntCallback {
    void onIntValue(int id);
}
