package vn.com.telremex.Touch.CustomView;

/**
 * Listener with two no-argument callbacks, fired at first and last.
 */
public abstract interface BoundaryCallback
{
  public abstract void onFirst();

  public abstract void onLast();
}
