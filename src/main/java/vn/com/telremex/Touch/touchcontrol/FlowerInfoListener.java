/*
 * Forwards the three flower panel actions to MyApplication. Roll, share and close each map to one
 * send call on the activity's application object, which must be a MyApplication or the cast
 * throws.
 */
package vn.com.telremex.Touch.touchcontrol;

import app.telremex.flower.FlowerActionListener;
import vn.com.telremex.application.MyApplication;

final class FlowerInfoListener implements FlowerActionListener {
    final TouchMainActivity activity;

    FlowerInfoListener(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRoll() {
        ((MyApplication) activity.getApplication()).sendFlowerRoll();
    }

    /**
     * name, avatar and numberFlower reach sendFlowerInfo unchanged.
     */
    @Override
    public final void onShare(String name, int avatar, int numberFlower) {
        String str1 = this.activity.logTag;
        String str = "OnTangHoaInfo: name = " + name + " -- avatar = " + avatar + " -- numberFlower = " + numberFlower;
        ((MyApplication) activity.getApplication()).sendFlowerInfo(name, avatar, numberFlower);
    }

    @Override
    public final void onClose() {
        ((MyApplication) activity.getApplication()).sendFlowerClose();
    }
}
