/*
 * When the overlay reports it is ready, replays the owner's overlay animation, but only after the
 * show animation has finished and an overlay view still exists.
 */
package vn.com.telremex.Lyric;

final class AnimationStarter implements AnimationCallback {
    final LyricPanel owner;

    AnimationStarter(LyricPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationReady() {
        if (this.owner.animationReady && this.owner.overlayView != null) {
            this.owner.overlayView.startAnimation(this.owner.overlayAnimation);
        }
    }
}
