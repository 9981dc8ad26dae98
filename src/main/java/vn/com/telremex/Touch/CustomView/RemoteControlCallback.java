package vn.com.telremex.Touch.CustomView;

/**
 * Remote listener: play and stop toggles, rewind, skip, and tab selection.
 */
public abstract interface RemoteControlCallback
{
  public abstract void onPlayToggle();

  public abstract void onRewind();

  public abstract void onSkip();

  public abstract void onStopToggle();

  public abstract void onTabSelected(int paramInt);
}
