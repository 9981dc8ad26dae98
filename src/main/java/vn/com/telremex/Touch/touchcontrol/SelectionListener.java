/*
 * Device-list callback: hides the left panel (8 is View.GONE), then connects to the chosen index
 * passed as a decimal string, or disconnects when the index is -1.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.ItemCallback;
import vn.com.telremex.application.MyApplication;

final class SelectionListener
    implements ItemCallback
{
    final TouchMainActivity activity;
    private final boolean showDetails;

    SelectionListener(TouchMainActivity touchmainactivity, boolean flag)
    {
        activity = touchmainactivity;
        showDetails = flag;
    }

    public final void onItemSelected(int i)
    {
        activity.leftPanel.setVisibility(8);
        if (i != -1)
            activity.onDeviceConnect(showDetails, String.valueOf(i));
        else
            ((MyApplication)activity.appContext).disconnect();
    }
}
