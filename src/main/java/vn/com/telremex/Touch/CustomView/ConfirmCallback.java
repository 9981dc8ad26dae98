package vn.com.telremex.Touch.CustomView;

/**
 * Listener with two no-argument callbacks for accepting or cancelling.
 */
public abstract interface ConfirmCallback
{
  public abstract void onAccept();

  public abstract void onCancelled();
}
