package vn.com.telremex.AddDataSong;

import vn.com.telremex.model.CodeLabel;

/**
 * A USB drive of the machine was chosen.
 */
public interface UsbSelectListener {
    void onUsbSelected(CodeLabel item);
}
