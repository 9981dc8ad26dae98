package vn.com.telremex.Touch.CustomView;

/**
 * Listener with two no-argument callbacks for zooming in and out.
 */
public abstract interface ZoomCallback
{
  public abstract void onZoomIn();

  public abstract void onZoomOut();
}
