package vn.com.telremex.Touch.CustomView;

/**
 * Listener contract with two no-argument callbacks, onAttach and onDetach.
 */
public abstract interface AttachCallback
{
  public abstract void onAttach();

  public abstract void onDetach();
}
