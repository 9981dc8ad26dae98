package vn.com.telremex.Touch.CustomView;

/**
 * Single-method listener whose onRelease takes no arguments.
 */
public abstract interface ReleaseCallback
{
  public abstract void onRelease();
}
