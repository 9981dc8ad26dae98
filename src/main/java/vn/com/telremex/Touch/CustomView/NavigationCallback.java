package vn.com.telremex.Touch.CustomView;

/**
 * Listener with two no-argument callbacks for next and previous.
 */
public abstract interface NavigationCallback
{
  public abstract void onNext();

  public abstract void onPrevious();
}
