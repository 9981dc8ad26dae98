package vn.com.telremex.Touch.CustomView;

import android.view.View;

/**
 * Delayed peek for this callback's edge, using the distance returned by dragHelper.getEdgeSize().
 */
final class PeekRunnable
  implements Runnable
{
  final DrawerEdgeCallback owner;

  PeekRunnable(DrawerEdgeCallback o)
  {
    this.owner = o;
  }

  @Override
  public final void run()
  {
    int minLeft = 0;
    DrawerEdgeCallback localDrawerEdgeCallback = this.owner;
    int peekDistance = localDrawerEdgeCallback.dragHelper.getEdgeSize();
    boolean leftEdge = localDrawerEdgeCallback.edgeGravity == 3;
    View toCapture;
    int targetLeft;
    if (leftEdge)
    {
      toCapture = localDrawerEdgeCallback.drawer.findDrawerWithGravity(3);
      // The left target is -width + peek: a width of 300 and a peek of 20 give -280. Without a
      // drawer nothing moves.
      targetLeft = (toCapture != null ? -toCapture.getWidth() : minLeft) + peekDistance;
    }
    else
    {
      toCapture = localDrawerEdgeCallback.drawer.findDrawerWithGravity(5);
      // The right target is parentWidth - peek: 1080 and 20 give 1060.
      targetLeft = localDrawerEdgeCallback.drawer.getWidth() - peekDistance;
    }
    // slide the drawer out by the edge size if it is not already further out
    if ((toCapture != null) && (((leftEdge) && (toCapture.getLeft() < targetLeft)) || ((!leftEdge) && (toCapture.getLeft() > targetLeft))) && (localDrawerEdgeCallback.drawer.getDrawerLockMode(toCapture) == 0))
    {
      DrawerLayoutParams lp = (DrawerLayoutParams)toCapture.getLayoutParams();
      localDrawerEdgeCallback.dragHelper.smoothSlideViewTo(toCapture, targetLeft, toCapture.getTop());
      // isPeeking stays set until onViewCaptured clears it. The opposite drawer is closed after the move.
      lp.isPeeking = true;
      localDrawerEdgeCallback.drawer.invalidate();
      localDrawerEdgeCallback.closeEdgeDrawer();
      localDrawerEdgeCallback.drawer.cancelChildViewTouch();
    }
  }
}
