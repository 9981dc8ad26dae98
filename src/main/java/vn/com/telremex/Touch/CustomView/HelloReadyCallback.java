package vn.com.telremex.Touch.CustomView;

/**
 * Single-method callback interface whose onReady takes no arguments.
 */
public abstract interface HelloReadyCallback
{
  public abstract void onReady();
}
