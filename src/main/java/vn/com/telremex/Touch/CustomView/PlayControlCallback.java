package vn.com.telremex.Touch.CustomView;

/**
 * Listener with two no-argument callbacks for play and pause.
 */
public abstract interface PlayControlCallback
{
  public abstract void onPause();

  public abstract void onPlay();
}
