/*
 * Single-method callback that receives an int position through onIndexSelected.
 */
package vn.com.telremex.zktv.main;

public interface IndexCallback {
    void onIndexSelected(int position);
}
