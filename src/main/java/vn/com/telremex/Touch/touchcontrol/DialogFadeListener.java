/*
 * When the dialog shows, mainLayout2 drops at once to half opacity: zero duration with fill-after
 * keeps it at alpha 0.5 after the animation ends.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.content.DialogInterface;
import android.view.animation.AlphaAnimation;

final class DialogFadeListener
    implements android.content.DialogInterface.OnShowListener
{
    final TouchMainActivity activity;

    DialogFadeListener(TouchMainActivity touchmainactivity)
    {
        activity = touchmainactivity;
    }

    public final void onShow(DialogInterface dialoginterface)
    {
        AlphaAnimation alphaanimation = new AlphaAnimation(1.0F, 0.5F);
        alphaanimation.setDuration(0L);
        alphaanimation.setFillAfter(true);
        activity.mainLayout2.startAnimation(alphaanimation);
    }
}
