/*
 * Holds one key of the IP view: the character it enters, its four edge coordinates and a Rect. It
 * also holds a new_tone flag that starts false and is cleared by IpDelayedResetTask.
 */
package vn.com.telremex.Touch.CustomView;

import android.graphics.Rect;

final class IpKeyButton {
    Rect bounds;
    int bottom;
    char keyChar;
    int left;
    boolean new_tone;
    int right;
    int top;
    final TouchDeviceViewIP view;

    public IpKeyButton(TouchDeviceViewIP deviceViewIP, char keyChar, int left, int top, int right, int bottom, Rect bounds) {
        this.view = deviceViewIP;
        this.new_tone = false;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.bounds = bounds;
        this.keyChar = keyChar;
    }
}
