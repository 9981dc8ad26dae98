package vn.com.telremex.Touch.CustomView;

/**
 * Drawer listener: cancel, close and open notices, plus a boolean toggle.
 */
public abstract interface DrawerCallback
{
  public abstract void onCancel();

  public abstract void onClose();

  public abstract void onOpen();

  public abstract void onToggle(boolean paramBoolean);
}
