package vn.com.telremex.Touch.CustomView;

/**
 * Listener with an enable notice and a boolean visibility setter.
 */
public abstract interface VisibilityCallback
{
  public abstract void onEnable();

  public abstract void onSetVisible(boolean paramBoolean);
}
