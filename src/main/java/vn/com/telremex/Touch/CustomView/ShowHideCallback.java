package vn.com.telremex.Touch.CustomView;

/**
 * Listener with two no-argument callbacks for hiding and showing.
 */
public abstract interface ShowHideCallback
{
  public abstract void onHide();

  public abstract void onShow();
}
