package vn.com.telremex.Touch.CustomView;

/**
 * Listener with two no-argument callbacks for confirming or dismissing.
 */
public abstract interface ConfirmDismissCallback
{
  public abstract void onConfirm();

  public abstract void onDismiss();
}
