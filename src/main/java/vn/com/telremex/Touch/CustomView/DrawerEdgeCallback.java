/*
 * Drives dragging of one edge drawer of a TouchMyDrawerLayout through a ViewDragHelper. It decides
 * which child may be captured, clamps its horizontal position, turns each move into an open
 * fraction stored on the layout, and settles the view open or shut on release. dragHelper must be
 * assigned before any callback fires, since most methods use it. An edge touch schedules a peek
 * 160 ms later through PeekRunnable, and capturing a view clears its peeking flag and closes the
 * drawer on the opposite side.
 */
package vn.com.telremex.Touch.CustomView;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

final class DrawerEdgeCallback extends ViewDragHelper.Callback
{
  /**
   * Gravity of the edge this callback serves; closeEdgeDrawer treats 3 (Gravity.LEFT) as left and
   * any other value as right.
   */
  final int edgeGravity;
  final TouchMyDrawerLayout drawer;
  private final Runnable peekRunnable = new PeekRunnable(this);
  /**
   * Not set by the constructor, so it must be assigned before the helper delivers any callback.
   */
  ViewDragHelper dragHelper;

  public DrawerEdgeCallback(TouchMyDrawerLayout o, int gravity)
  {
    this.drawer = o;
    this.edgeGravity = gravity;
  }

  public final void cancelPeek()
  {
    // Drops a peek posted by onEdgeTouched if it has not run yet.
    this.drawer.removeCallbacks(this.peekRunnable);
  }

  @Override
  public final void onViewDragStateChanged(int state)
  {
    TouchMyDrawerLayout localTouchMyDrawerLayout = this.drawer;
    int i = this.edgeGravity;
    // Forwards the drag state and captured view to the layout; the local gravity value is read but
    // not passed on.
    localTouchMyDrawerLayout.updateDrawerState(state, this.dragHelper.getCapturedView());
  }

  @Override
  public final void onEdgeDragStarted(int edgeFlags, int pointerId)
  {
    View toCapture;
    // Bit 0x1 is ViewDragHelper.EDGE_LEFT, so a left-edge drag targets the gravity 3 drawer and
    // any other edge the gravity 5 one.
    if ((edgeFlags & 0x1) == 1)
      toCapture = this.drawer.findDrawerWithGravity(3);
    else
      toCapture = this.drawer.findDrawerWithGravity(5);
    // Capture happens only if such a drawer exists and its lock mode is 0.
    if ((toCapture != null) && (this.drawer.getDrawerLockMode(toCapture) == 0))
      this.dragHelper.captureChildView(toCapture, pointerId);
  }

  @Override
  public final void onViewReleased(View releasedChild, float xvel, float yvel)
  {
    int left2;
    TouchMyDrawerLayout localTouchMyDrawerLayout1 = this.drawer;
    float offset = TouchMyDrawerLayout.getDrawerViewOffset(releasedChild);
    int childWidth = releasedChild.getWidth();
    TouchMyDrawerLayout localTouchMyDrawerLayout2 = this.drawer;
    if (TouchMyDrawerLayout.checkDrawerViewGravity(releasedChild, 3))
    {
      // Left drawer: a rightward fling opens it at left 0, and with zero velocity it opens only
      // when more than half is shown. Otherwise it hides at minus its width, e.g. -300 for a 300
      // px drawer.
      if ((xvel > 0.0F) || ((xvel == 0.0F) && (offset > 0.5F)))
        left2 = 0;
      else
        left2 = 0 - childWidth;
    }
    else
    {
      // Right drawer starts from the parent width (fully hidden) and moves in by its own width to
      // open, e.g. parent 1080 and child 300 give 780 open and 1080 closed.
      left2 = this.drawer.getWidth();
      if ((xvel < 0.0F) || ((xvel == 0.0F) && (offset > 0.5F)))
        left2 -= childWidth;
    }
    this.dragHelper.settleCapturedViewAt(left2, releasedChild.getTop());
    // Requests a redraw so the settle animation can progress.
    this.drawer.invalidate();
  }

  @Override
  public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
  {
    int childWidth = changedView.getWidth();
    TouchMyDrawerLayout localTouchMyDrawerLayout = this.drawer;
    float offset;
    // Offset is the visible fraction. For a left drawer 300 wide, left -300 gives 0, -150 gives
    // 0.5 and 0 gives 1. For a right drawer in a 1080 parent, left 930 gives 150/300 = 0.5.
    if (TouchMyDrawerLayout.checkDrawerViewGravity(changedView, 3))
      offset = (float)(childWidth + left) / childWidth;
    else
      offset = (float)(this.drawer.getWidth() - left) / childWidth;
    this.drawer.setDrawerViewOffset(changedView, offset);
    // A fully hidden drawer becomes INVISIBLE (4), and any visible part makes it VISIBLE (0).
    changedView.setVisibility(offset == 0.0F ? 4 : 0);
    this.drawer.invalidate();
  }

  @Override
  public final boolean tryCaptureView(View child, int pointerId)
  {
    TouchMyDrawerLayout localTouchMyDrawerLayout1 = this.drawer;
    if (TouchMyDrawerLayout.isDrawerView(child))
    {
      TouchMyDrawerLayout localTouchMyDrawerLayout2 = this.drawer;
      // Only a drawer on this callback's edge with lock mode 0 may be captured.
      if ((TouchMyDrawerLayout.checkDrawerViewGravity(child, this.edgeGravity)) && (this.drawer.getDrawerLockMode(child) == 0))
        return true;
    }
    return false;
  }

  @Override
  public final int clampViewPositionHorizontal(View child, int left, int dx)
  {
    TouchMyDrawerLayout localTouchMyDrawerLayout = this.drawer;
    if (TouchMyDrawerLayout.checkDrawerViewGravity(child, 3))
      return Math.max(-child.getWidth(), Math.min(left, 0));
    int width = this.drawer.getWidth();
    return Math.max(width - child.getWidth(), Math.min(left, width));
  }

  @Override
  public final void onEdgeTouched(int edgeFlags, int pointerId)
  {
    // The peek runs 160 ms after the edge touch unless cancelPeek removes it first.
    this.drawer.postDelayed(this.peekRunnable, 160L);
  }

  @Override
  public final void onViewCaptured(View child, int activePointerId)
  {
    ((DrawerLayoutParams)child.getLayoutParams()).isPeeking = false;
    // Once a drawer is grabbed it is no longer peeking, and the opposite drawer is shut so only
    // one can be open.
    closeEdgeDrawer();
  }

  @Override
  public final int getViewHorizontalDragRange(View child)
  {
    // The drag range equals the drawer width, matching the span that the horizontal clamp allows.
    return child.getWidth();
  }

  final void closeEdgeDrawer()
  {
    View toClose;
    // Picks the drawer on the opposite side and closes it only if it is currently open.
    int otherGravity = this.edgeGravity == 3 ? 5 : 3;
    toClose = this.drawer.findDrawerWithGravity(otherGravity);
    if ((toClose != null) && (this.drawer.isDrawerOpen(toClose)))
    {
      this.drawer.closeDrawer(toClose);
      return;
    }
  }

  @Override
  public final int clampViewPositionVertical(View child, int top, int dy)
  {
    // Returning the current top pins the view vertically, so drags move it horizontally only.
    return child.getTop();
  }
}
