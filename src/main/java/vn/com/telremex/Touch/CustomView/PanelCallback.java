package vn.com.telremex.Touch.CustomView;

import android.view.View;

/**
 * Panel listener: attach and detach with a View, expand, and page change by int.
 */
public abstract interface PanelCallback
{
  public abstract void onAttach(View paramView);

  public abstract void onDetach(View paramView);

  public abstract void onExpand();

  public abstract void onPageChange(int paramInt);
}
