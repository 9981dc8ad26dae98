package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.CustomView.ValueCallback;

final class ForwardingIntListener implements ValueCallback {
    final SingerLinkDialog parent;

    ForwardingIntListener(SingerLinkDialog dialog) {
        parent = dialog;
    }

    @Override
    public final void onValueChanged(int value) {
        // The dialog's callback is read at call time. With no callback set, the value is dropped.
        if (parent.callback != null)
            parent.callback.onIntValue(value);
    }
}
