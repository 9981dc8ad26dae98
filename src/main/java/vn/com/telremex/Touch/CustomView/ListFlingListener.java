/*
 * Gesture listener for TouchListView that treats a fast rightward fling over the dragged item as a
 * request to end the drag and reset the list's views.
 */
package vn.com.telremex.Touch.CustomView;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ListFlingListener extends GestureDetector.SimpleOnGestureListener
{
  final TouchListView owner;

  ListFlingListener(TouchListView o)
  {
    this.owner = o;
  }

  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    boolean success = false;
    if (this.owner.dragView != null)
    {
      // Only horizontal velocity above 1000 pixels per second counts; slower or leftward flings
      // leave the drag running.
      if (velocityX > 1000.0F)
      {
        Rect rect = this.owner.tempRect;
        // getDrawingRect fills the shared tempRect in the view's own coordinates; with right at
        // 900, the fling must end past x 600.
        this.owner.dragView.getDrawingRect(rect);
        // a fast fling ending in the right third of the dragged view
        if (e2.getX() > rect.right * 2 / 3)
        {
          // The drag is stopped before the views are reset.
          this.owner.stopDragging();
          TouchItemMarker marker = this.owner.itemMarker;
          int position = this.owner.dragPosition;
          this.owner.resetViews();
        }
      }
      // Reported as consumed whenever a drag view exists, even if no action was taken.
      success = true;
    }
    return success;
  }
}
