/*
 * Passes each item selection from the ItemCallback on to the SingerLinkDialog's callback as an
 * int, and drops it when no callback is set.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.CustomView.ItemCallback;

final class ForwardingIntListener implements ItemCallback {
    final SingerLinkDialog parent;

    ForwardingIntListener(SingerLinkDialog dialog) {
        parent = dialog;
    }

    @Override
    public final void onItemSelected(int value) {
        if (parent.callback != null)
            parent.callback.onIntValue(value);
    }
}
