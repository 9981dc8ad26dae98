/*
 * Runnable that reaches MyApplication through parent.parent.activity, going from the
 * BlockCommandListener to its DeviceAdminCallback and then the activity; the listener reference is
 * its only state.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.application.MyApplication;

/**
 * Sends opcode 32 with value 0, posted 500 ms after onMasterVolume.
 */
final class SecondDelayedCommand32 implements Runnable {
    final BlockCommandListener parent;

    SecondDelayedCommand32(BlockCommandListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ((MyApplication) parent.parent.activity.getApplication()).sendCommand((byte) 32, 0);
    }
}
