/*
 * Layout parameters for TouchMyDrawerLayout children: margins, a gravity read from the layout's
 * LAYOUT_ATTRS, and per-child flags that the drag callbacks update.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class DrawerLayoutParams extends ViewGroup.MarginLayoutParams
{
  public int gravity = 0;
  float weight;
  boolean isPeeking;
  boolean isOpen;

  public DrawerLayoutParams()
  {
    // -1 is MATCH_PARENT for both width and height.
    super(-1, -1);
  }

  public DrawerLayoutParams(Context c, AttributeSet attrs)
  {
    super(c, attrs);
    TypedArray a = c.obtainStyledAttributes(attrs, TouchMyDrawerLayout.LAYOUT_ATTRS);
    // Gravity comes from index 0 of LAYOUT_ATTRS, defaulting to 0 when the attribute is absent.
    this.gravity = a.getInt(0, 0);
    a.recycle();
  }

  /**
   * Copies made from generic parameters leave gravity at 0; only the DrawerLayoutParams copy
   * carries it over.
   */
  public DrawerLayoutParams(ViewGroup.LayoutParams parama)
  {
    super(parama);
  }

  public DrawerLayoutParams(ViewGroup.MarginLayoutParams parama)
  {
    super(parama);
  }

  public DrawerLayoutParams(DrawerLayoutParams parama)
  {
    super(parama);
    this.gravity = parama.gravity;
  }
}
