/*
 * Timer tick for TouchMyGroupView that alternates its title between the default title and the name
 * of the group now in the playlist, then asks the view's handler to redraw on the UI thread.
 * Blinking is forced off when the view has no playlist or the application's playlist is empty.
 */
package vn.com.telremex.Touch.CustomView;

import java.util.ArrayList;
import java.util.TimerTask;

import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.application.MyApplication;

final class GroupPlaylistTimerTask extends TimerTask
{
  final TouchMyGroupView owner;

  GroupPlaylistTimerTask(TouchMyGroupView o)
  {
    this.owner = o;
  }

  @Override
  public final void run()
  {
    // Flips on every tick, so the title alternates once per timer period.
    this.owner.blinkOn = (!this.owner.blinkOn);
    if (!this.owner.hasPlaylist)
      this.owner.blinkOn = false;
    ArrayList<SongItem> dummyPlaylist = ((MyApplication)this.owner.context.getApplicationContext()).getPlaylist();
    if ((dummyPlaylist != null) && (dummyPlaylist.size() == 0))
      this.owner.blinkOn = false;
    SongItem se;
    if (this.owner.blinkOn)
    {
      // The group name is looked up only while playingName is empty, and is taken from the first
      // playlist entry; later ticks reuse it.
      if ((dummyPlaylist != null) && (dummyPlaylist.size() > 0) && (this.owner.playingName.equals("")))
      {
        se = dummyPlaylist.get(0);
        String groupName = SongSearch.lookupKey(this.owner.context, String.valueOf(se.groupId));
        // If the key lookup returns empty and the language value is 6, the pinyin lookup is used
        // instead.
        if ((groupName.equals("")) && (MyApplication.language == 6))
          groupName = SongSearch.lookupPinyin(this.owner.context, String.valueOf(se.groupId));
        this.owner.playingName = groupName;
        this.owner.playingGroupId = se.groupId;
      }
      this.owner.title = this.owner.playingName;
    }
    else
    {
      this.owner.title = this.owner.defaultTitle;
    }
    // The tick runs on the timer thread, so the redraw is requested by message rather than called
    // directly.
    this.owner.refreshHandler.sendEmptyMessage(0);
  }
}
