package vn.com.telremex.Touch.CustomView;

import vn.com.telremex.model.SongItem;

/**
 * Listener for playlist editing: begin, end and refresh signals; per-song change, move, update and
 * selection events; and batch updates carrying a flag, a string and an int array.
 */
public abstract interface PlaylistEditCallback
{
  public abstract void onBatchUpdate(boolean paramBoolean, String paramString, int[] paramArrayOfInt);

  public abstract void onBegin();

  public abstract void onEnd();

  public abstract void onItemChange(SongItem paramSongItem);

  public abstract void onItemMove(SongItem paramSongItem, int paramInt, float paramFloat1, float paramFloat2);

  public abstract void onItemUpdate(SongItem paramSongItem, String paramString, float paramFloat1, float paramFloat2);

  public abstract void onRefresh();

  public abstract void onSelection(boolean paramBoolean, SongItem paramSongItem);
}
