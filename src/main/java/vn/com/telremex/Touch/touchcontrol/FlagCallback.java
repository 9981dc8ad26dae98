/*
 * One-shot ValueListener: marks busy2, sets adminFlag only for the exact value "1" (so "null"
 * gives false), and unregisters itself.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.ValueListener;

final class FlagCallback implements ValueListener
{
    final TouchMainActivity activity;

    FlagCallback(TouchMainActivity touchmainactivity)
    {
        activity = touchmainactivity;
    }

    public final void onValue(String s)
    {
        activity.busy2 = true;
        if(!s.equals("null") && s.equals("1"))
            MyApplication.adminFlag = true;
        else
            MyApplication.adminFlag = false;
        ((MyApplication)activity.getApplication()).setValueListener(null);
    }
}
