package vn.com.telremex.Touch.CustomView;

import vn.com.telremex.model.SongItem;

/**
 * Listener receiving a selected position together with its SongItem.
 */
public abstract interface ItemSelectListener
{
  public abstract void onItemSelected(int paramInt, SongItem Value);
}
