/*
 * Animation listener that sets the handler's animationDone flag once an animation finishes; start
 * and repeat events are ignored.
 */
package vn.com.telremex.SetttingApp;

import android.view.animation.Animation;

final class AnimationFlagSetter
    implements android.view.animation.Animation.AnimationListener
{
    final ClickHandler handler;

    AnimationFlagSetter(ClickHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Only ever set to true here; nothing in this class clears it.
        handler.animationDone = true;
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
