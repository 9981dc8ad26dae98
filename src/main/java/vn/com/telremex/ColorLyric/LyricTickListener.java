/*
 * Callback interface with a single onTick method taking no arguments and returning nothing.
 */
package vn.com.telremex.ColorLyric;

public interface LyricTickListener {
    void onTick();
}
