/*
 * Click listener whose onClick does nothing, so a view it is set on takes clicks without acting on
 * them.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.view.View;

final class NoOpClickListener
    implements android.view.View.OnClickListener
{
    final TouchMainActivity activity;
    
    NoOpClickListener(TouchMainActivity touchmainactivity)
    {
        activity = touchmainactivity;
    }

    public final void onClick(View v)
    {
    }
}
