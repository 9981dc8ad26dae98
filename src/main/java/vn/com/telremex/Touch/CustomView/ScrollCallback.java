package vn.com.telremex.Touch.CustomView;

/**
 * Listener with dismiss and reset notices and two-int scroll updates.
 */
public abstract interface ScrollCallback
{
  public abstract void onDismiss();

  public abstract void onReset();

  public abstract void onScrolled(int arg0, int arg1);
}
