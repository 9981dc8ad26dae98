/*
 * Replays the owner's overlay animation on click, using the same check as the ready callback:
 * animationReady must be set and an overlay must exist.
 */
package vn.com.telremex.Lyric;

import android.view.View;

final class ViewAnimationClickListener implements View.OnClickListener {
    final LyricPanel owner;

    ViewAnimationClickListener(LyricPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.animationReady && this.owner.overlayView != null) {
            this.owner.overlayView.startAnimation(this.owner.overlayAnimation);
        }
    }
}
