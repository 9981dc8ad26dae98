/*
 * Single-method callback that delivers one name string to its implementer.
 */
package vn.com.telremex.application;

public interface NameListener {

    void onName(String name);
}
