/*
 * When the animation ends, detaches the handler's panelView from its parent, clears the reference
 * and calls the listener's onDismiss.
 */
package vn.com.telremex.SetttingApp;

import android.view.ViewManager;
import android.view.animation.Animation;

final class AnimationRemover
    implements android.view.animation.Animation.AnimationListener
{
    final ClickHandler handler;

    AnimationRemover(ClickHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Requires both panelView and container; after the first run panelView is null, so a
        // repeated end callback does nothing.
        if (handler.panelView != null && handler.container != null)
        {
            ((ViewManager) handler.panelView.getParent()).removeView(handler.panelView);
            // Cleared before onDismiss, so the listener sees the panel already gone.
            handler.panelView = null;
            if (handler.listener != null)
            {
                handler.listener.onDismiss();
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
