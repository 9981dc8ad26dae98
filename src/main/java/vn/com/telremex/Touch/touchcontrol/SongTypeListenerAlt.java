/*
 * Does the same as SongTypeListener: the selected song type index goes unchanged to the activity's
 * searchView.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.SongType.SongTypeCallback;

final class SongTypeListenerAlt
    implements SongTypeCallback
{
    final TouchMainActivity activity;

    SongTypeListenerAlt(TouchMainActivity touchmainactivity)
    {
        activity = touchmainactivity;
    }

    public final void onSongTypeSelected(int i)
    {
        activity.searchView.setSongType(i);
    }
}
