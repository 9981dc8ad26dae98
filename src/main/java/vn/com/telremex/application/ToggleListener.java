/*
 * Single-method callback that passes one boolean connected state to its implementer.
 */
package vn.com.telremex.application;

public interface ToggleListener {
    void onToggle(boolean connected);
}
