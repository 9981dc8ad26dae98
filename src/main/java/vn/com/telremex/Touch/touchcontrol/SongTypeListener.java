/*
 * Sends the chosen song type index unchanged to the activity's searchView; SongTypeListenerAlt
 * does the same.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.SongType.SongTypeCallback;

final class SongTypeListener
    implements SongTypeCallback
{
    final TouchMainActivity activity;

    SongTypeListener(TouchMainActivity touchmainactivity)
    {
        activity = touchmainactivity;
    }

    public final void onSongTypeSelected(int i)
    {
        activity.searchView.setSongType(i);
    }
}
