/*
 * Bridges a custom touch event to the owning singer fragment, so each onEvent call runs that
 * fragment's refreshList.
 */
package vn.com.telremex.Touch.singer;

import vn.com.telremex.Touch.CustomView.TouchEventListener;

final class MusicEventListener implements
    TouchEventListener
{

    MusicEventListener(SingerFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final void onEvent()
    {
        owner.refreshList();
    }

    final SingerFragment owner;
}
