/*
 * Called with the complete search text after each key press.
 */
package vn.com.telremex.zktv.Keyboard;

public interface SearchListener {
    void onSearch(String str);
}
