/*
 * Holds one key of a MacKeyboard: its label character, position, size and hit rectangle, and a
 * highlighted flag that KeyFlashTask later clears.
 */
package vn.com.telremex.mac;

import android.graphics.Rect;

final class KeyButton {
    final MacKeyboard keyboard;
    boolean highlighted;
    int x;
    int y;
    Rect bounds;
    char label;
    int width;
    int height;

    public KeyButton(MacKeyboard keyboard, char label, int x, int y, int width, int height, Rect bounds) {
        super();
        this.keyboard = keyboard;
        this.highlighted = false;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.bounds = bounds;
        this.label = label;
        return;
    }
}
