/*
 * Implements TouchHelloMarker with no methods of its own, only holding the TouchMainActivity it
 * was built with.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.TouchHelloMarker;

final class ActivityBoundListener implements TouchHelloMarker {
    final TouchMainActivity activity;
    ActivityBoundListener(TouchMainActivity activity) { this.activity = activity; }
}
