package vn.com.telremex.Touch.CustomView;

import java.util.TimerTask;

import vn.com.telremex.Touch.playback.PlaybackController;
import vn.com.telremex.search2.SongSearch;

/**
 * Timer task that flips a song's favourite state in TouchMyGroupSong, mirrors it into song.local,
 * records it through PlaybackController and SongSearch, then hands off to clickHandler on the UI
 * thread.
 */
final class SongToggleTimerTask extends TimerTask
{
  final TouchMyGroupSong owner;

  SongToggleTimerTask(TouchMyGroupSong o)
  {
    this.owner = o;
  }

  @Override
  public final void run()
  {
    this.owner.isFavourite = !this.owner.isFavourite;
    this.owner.song.local = this.owner.isFavourite;
    // init is called with the view's context on every run, before setFavourite uses the
    // controller.
    PlaybackController.init(this.owner.context);
    PlaybackController.setFavourite(this.owner.isFavourite, String.valueOf(this.owner.song.songId), this.owner.song.rank);
    SongSearch.hasEntry(String.valueOf(this.owner.song.songId), String.valueOf(this.owner.song.rank), this.owner.isFavourite, this.owner.context);
    this.owner.clickHandler.sendEmptyMessage(0);
  }
}
