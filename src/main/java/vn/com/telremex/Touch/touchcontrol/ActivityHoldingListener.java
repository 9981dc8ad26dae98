/*
 * Implements ListenerMarker with no methods of its own, only holding the TouchMainActivity it was
 * built with.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.ListenerMarker;

final class ActivityHoldingListener implements ListenerMarker {
    final TouchMainActivity activity;
    ActivityHoldingListener(TouchMainActivity activity) { this.activity = activity; }
}
