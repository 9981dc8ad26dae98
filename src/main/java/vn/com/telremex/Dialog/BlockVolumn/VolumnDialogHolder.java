/*
 * Shared state of the block-volume dialog, kept in public fields that the per-slider listeners and
 * the dialog code read and write. Its layout params fill the screen and are translucent, with the
 * dim behind cleared.
 */
package vn.com.telremex.Dialog.BlockVolumn;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

/**
 * Holds the volume dialog's view, window, level views and animations. dismiss is ignored until the
 * enter animation has ended.
 */
public final class VolumnDialogHolder {
  public Context context;

  /**
   * Read by each slider listener at every level change, so it can be set or swapped after those
   * listeners are built.
   */
  public VolumnCallback listener;

  public LayoutInflater inflater;

  public View view;

  public VolumnClickView midiView;

  public VolumnClickView ktvView;

  public VolumnDragView masterView;

  public VolumnDragView danceView;

  public VolumnDragView pianoView;

  public Window window;

  public Animation enterAnimation;

  public Animation exitAnimation;

  public WindowManager.LayoutParams layoutParams;

  private FragmentActivity fragmentManager;

  private String tag = "DialogBlockVolumn";

  boolean entered = false;

  public VolumnDialogHolder(Context context, Window window, FragmentActivity fragmentManager) {
    this.view = null;
    this.layoutParams = new WindowManager.LayoutParams();
    this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    this.layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
    this.layoutParams.format = android.graphics.PixelFormat.TRANSLUCENT;
    this.fragmentManager = fragmentManager;
    this.context = context;
    this.window = window;
  }

  /**
   * With view or window still null there is nothing to animate, so the call is dropped then as
   * well as before entry.
   */
  public final void dismiss() {
    // Only starts the exit animation; ExitAnimationListener removes the view when it ends.
    if (this.entered && this.view != null && this.window != null)
      this.view.startAnimation(this.exitAnimation);
  }
}
