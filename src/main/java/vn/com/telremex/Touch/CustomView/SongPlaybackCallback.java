package vn.com.telremex.Touch.CustomView;

import vn.com.telremex.model.SongItem;

/**
 * Playback listener: index, play state, playlist batch updates with a flag, string and int array,
 * position with two floats, song change and stop.
 */
public abstract interface SongPlaybackCallback
{
  public abstract void onIndexChange(int paramInt);

  public abstract void onPlayState(boolean paramBoolean);

  public abstract void onPlaylistUpdate(boolean paramBoolean, String paramString, int[] paramArrayOfInt);

  public abstract void onPosition(int paramInt, float paramFloat1, float paramFloat2);

  public abstract void onSongChange(SongItem paramSongItem);

  public abstract void onStop();
}
