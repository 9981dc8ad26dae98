package vn.com.telremex.Touch.CustomView;

/**
 * Single-method listener whose onTick takes no arguments.
 */
public abstract interface TickCallback
{
  public abstract void onTick();
}
