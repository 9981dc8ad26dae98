/*
 * Holds the state of an overlay dialog: context, host window, view, animations, listener and a
 * full-screen window layout. The view starts null. dismiss plays exitAnimation only after
 * EnterAnimationListener has set entered. ExitAnimationListener then notifies the listener and
 * removes the view.
 */
package vn.com.telremex.Dialog.BlockMelody;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

public final class MelodyDialogHolder {
  public Context context;
  
  public DialogListener listener;
  
  public LayoutInflater inflater;
  
  public View view;
  
  public MelodyDragView dragView;
  
  public Window window;
  
  public Animation enterAnimation;
  
  public Animation exitAnimation;
  
  public WindowManager.LayoutParams layoutParams;
  
  private FragmentActivity fragmentManager;
  
  private String tag = "DialogBlockVolumn";
  
  boolean entered = false;
  
  public MelodyDialogHolder(Context context, Window window, FragmentActivity fragmentManager) {
    this.view = null;
    this.layoutParams = new WindowManager.LayoutParams();
    // -1 is MATCH_PARENT, so the window covers the full screen.
    this.layoutParams.height = -1;
    this.layoutParams.width = -1;
    WindowManager.LayoutParams layoutParams = this.layoutParams;
    // Clearing bit 0x2, FLAG_DIM_BEHIND, leaves the content behind undimmed.
    layoutParams.flags &= 0xFFFFFFFD;
    // 2005 is TYPE_TOAST, and format -3 is PixelFormat.TRANSLUCENT.
    this.layoutParams.type = 2005;
    this.layoutParams.format = -3;
    this.fragmentManager = fragmentManager;
    this.context = context;
    this.window = window;
  }
  
  public final void dismiss() {
    if (this.entered && this.view != null && this.window != null)
      this.view.startAnimation(this.exitAnimation); 
  }
}
