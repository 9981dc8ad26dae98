package vn.com.telremex.Touch.CustomView;

/**
 * Listener with a reset notice and an int index setter.
 */
public abstract interface IndexCallback
{
  public abstract void onReset();

  public abstract void onSetIndex(int paramInt);
}
