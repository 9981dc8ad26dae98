package vn.com.telremex.Touch.CustomView;

/**
 * Single-method listener whose onTap takes no arguments.
 */
public abstract interface TapCallback
{
  public abstract void onTap();
}
