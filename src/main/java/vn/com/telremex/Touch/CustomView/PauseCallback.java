package vn.com.telremex.Touch.CustomView;

/**
 * Listener with a pause notice and int-indexed select and deselect.
 */
public abstract interface PauseCallback
{
  public abstract void onDeselect(int paramInt);

  public abstract void onPause();

  public abstract void onSelect(int paramInt);
}
