/*
 * When a ScoreDialog's hide animation ends, reports onHidden and then detaches its view from the
 * parent.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.ViewManager;
import android.view.animation.Animation;

final class ScoreHideListener implements
        Animation.AnimationListener {

    final ScoreDialog owner;

    ScoreHideListener(ScoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animaton) {
        if (owner.callback != null) {
            owner.callback.onHidden();
        }

        // Removal needs both the view and the owner's context to be set. Nulling view afterwards
        // makes a later run of this listener skip it.
        if (owner.view != null && owner.context != null) {
            ((ViewManager) owner.view.getParent())
                    .removeView(owner.view);
            owner.view = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
