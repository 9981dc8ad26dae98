package vn.com.telremex.Touch.CustomView;

/**
 * Seek listener: start notice plus int progress and seek values.
 */
public abstract interface SeekCallback
{
  public abstract void onProgress(int paramInt);

  public abstract void onSeek(int paramInt);

  public abstract void onStart();
}
