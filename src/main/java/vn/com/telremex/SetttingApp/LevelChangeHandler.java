/*
 * Applies a new level value through MyApplication.setLevel and notifies the handler's listener,
 * but only while a touch device or a KTV song is current.
 */
package vn.com.telremex.SetttingApp;

import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.zktv.main.KTVMainActivity;
import vn.com.telremex.application.MyApplication;

final class LevelChangeHandler
    implements TimerValueListener
{
    final ClickHandler handler;

    LevelChangeHandler(ClickHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onValueChanged(int i)
    {
        // With neither static set, the value is dropped and onDataChanged is not called.
        if (TouchMainActivity.currentDevice != null || KTVMainActivity.currentSong != null)
        {
            MyApplication.setLevel(i);
            if (handler.listener != null)
            {
                handler.listener.onDataChanged();
            }
        }
    }
}
