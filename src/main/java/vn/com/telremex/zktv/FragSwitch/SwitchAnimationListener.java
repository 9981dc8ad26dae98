/*
 * Delivers a ViewSwitch's click only when its press animation finishes, by calling the listener
 * stored on the switch with the switch itself.
 */
package vn.com.telremex.zktv.FragSwitch;

import android.view.animation.Animation;

/**
 * Listener cho Animation khi bấm vào Switch.
 */
final class SwitchAnimationListener implements Animation.AnimationListener {
    /**
     * Đối tượng nội bộ.
     */
    final ViewSwitch owner;

    /**
     * Khởi tạo.
     */
    SwitchAnimationListener(final ViewSwitch os) {
        this.owner = os;
    }

    @Override
    public final void onAnimationRepeat(final Animation arg0) {
    }

    @Override
    public final void onAnimationEnd(final Animation aa) {
        String ownerTag = this.owner.tag;
        // A switch with no listener set still animates, but nothing is reported.
        if (this.owner.clickListener != null) {
            this.owner.clickListener.onClick(this.owner);
        }
    }

    @Override
    public final void onAnimationStart(final Animation aa) {
    }
}
