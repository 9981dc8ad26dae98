/*
 * Draws an overlay dialog on top of an Activity's window, with subclasses supplying the layout,
 * the setup of the inflated view, an auto-dismiss delay and hooks for when it shows and hides.
 * show() inflates the layout and adds it to the window, then starts a fade-in. startFadeOut()
 * plays the fade-out, and removeView2() does the teardown that dismiss() triggers. The view, the
 * animations, the timer and the shown flag are shared state: show() returns early while a view is
 * attached, so a dialog must be removed before it can be shown again.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Timer;

public abstract class BaseDialog {
	private final static String tag = "BaseDialog";

	
	private Context context;
	private LayoutInflater inflater;
	private WindowManager.LayoutParams layoutParams;
	private View dialogView = null;
	
	private Window window;	
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
    /**
     * Package-visible; in this class it is only cleared, and startFadeOut() does nothing while it
     * is false.
     */
    boolean shown = false;
	private Timer timer = null;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the
	 * dialog, so messages sent to it run there.
	 */
	Handler handler = new DialogHandler(this);

	public ActionCallback listener;
	
	protected abstract int getLayoutId();
	protected abstract int getAutoDismissDelay();
	protected abstract View setupView(View v); 
	protected abstract void onShown();
	protected abstract void onHide();
	
	/**
	 * Teardown order: stop any pending auto-dismiss, clear the flag, run the subclass hook and
	 * notify the listener, then detach. The listener is told even when no view is attached.
	 * Clearing dialogView is what lets show() run again.
	 */
	void removeView2(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		shown = false;
		onHide();

    	if(listener != null){ 
    		listener.onComplete();
    	}
    	
		if(dialogView != null && window != null)
		{
			((ViewManager)dialogView.getParent()).removeView(dialogView);
			dialogView = null;
			fadeInAnimation = null;
			fadeOutAnimation = null;
		}
	}

	/**
	 * Nothing is inflated here; the params ask for a full-screen, translucent view anchored
	 * top-centre with no dimming behind it.
	 */
	public BaseDialog(Context context, Window window){
		int km_actionbarHeight = context.getResources().getDisplayMetrics().heightPixels;
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT; 
		layoutParams.width  = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.flags &= ~(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
		
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		this.context = context;
		this.window = window;
	}
	
	public final void startFadeOut(){
		// only fade out once the fade-in has finished
		if(!shown){
			return;
		}
		if(dialogView == null || window == null){
			return;
		}
		dialogView.startAnimation(fadeOutAnimation);
		
	}
	
	public final void show(){ 
		// With no window there is nowhere to attach; with a view already present the dialog is
		// already showing.
		if(window == null || dialogView != null){
			return;
		}
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(getLayoutId(), null);
		dialogView.setOnClickListener(new ScoreDialogClickListener(this));
		// The subclass configures the view before it is attached to the window.
		setupView(dialogView);
		
		window.addContentView(dialogView, layoutParams);
		fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		fadeOutAnimation= AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		// The listeners are set before the fade-in starts, so the first animation is already
		// observed.
		fadeInAnimation.setAnimationListener(new DialogShowAnimationListener(this));
		fadeOutAnimation.setAnimationListener(new DialogHideAnimationListener(this)); 
		dialogView.startAnimation(fadeInAnimation);
		if(listener != null){ 
			ActionCallback callback = listener;
		}
	}
	
	public final void dismiss(){
		removeView2();
	}
	
	
	/**
	 * Cancelling first keeps at most one pending timer, so rescheduling restarts the countdown. A
	 * delay of zero or less leaves no timer. Timer.schedule reads the delay as milliseconds.
	 */
	public final void scheduleAutoDismiss(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		
		if (getAutoDismissDelay() > 0) {
			timer = new Timer();
			timer.schedule(new DialogTimerTask(this), (long) getAutoDismissDelay());
		}
	}
	
}
