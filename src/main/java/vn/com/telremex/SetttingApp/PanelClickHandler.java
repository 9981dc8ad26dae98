/*
 * On action, raises a flag on the active activity and then starts its video update with argument
 * 1; deviceType 4 uses ktvActivity, any other value touchActivity.
 */
package vn.com.telremex.SetttingApp;

import vn.com.telremex.Touch.CustomView.SimpleCallback;
import vn.com.telremex.application.MyApplication;

final class PanelClickHandler
    implements SimpleCallback
{

    final ClickHandler handler;

    PanelClickHandler(ClickHandler clickhandler)
    {
        handler = clickhandler;
    }

    @Override
    public final void onAction()
    {
        String s = handler.label;
        if (MyApplication.deviceType == 4)
        {
            // The flag is set before the update call, so it is already true when the update
            // begins.
            handler.ktvActivity.notifyNoUpdate = true;
            handler.ktvActivity.startVideoInfoUpdate(1);
        } else
        {
            handler.touchActivity.isVideoReady = true;
            handler.touchActivity.showVideoUpdate(1);
        }
    }
}
