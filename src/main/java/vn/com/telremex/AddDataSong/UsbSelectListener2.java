/*
 * Passes a USB label chosen in the fragment to the dialog's callback and then ends the selection.
 * Without a callback, finishUsbSelection is not called either.
 */
package vn.com.telremex.AddDataSong;

import vn.com.telremex.model.CodeLabel;

final class UsbSelectListener2 implements UsbSelectListener {
    final AddSongDialog owner;

    UsbSelectListener2(AddSongDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onUsbSelected(CodeLabel item) {
        if (owner.callback != null) {
            owner.callback.onUsbSet(item);
            owner.finishUsbSelection();
        }
    }
}
