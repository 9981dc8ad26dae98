/*
 * Sets the BlockDialog's dialogShown flag only when its show animation ends; the start and repeat
 * events are ignored.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.animation.Animation;

final class PopupShowListener implements
        Animation.AnimationListener {

    final BlockDialog owner;

    PopupShowListener(BlockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.dialogShown = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
