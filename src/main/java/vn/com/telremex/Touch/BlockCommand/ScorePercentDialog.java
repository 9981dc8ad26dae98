/*
 * Holds the state of a full-screen overlay: its view, fade animations, shown flag and
 * BlockCallback, all package-visible for the listeners in this package. The constructor only
 * prepares layout parameters and stores references, and hide() starts the fade-out.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

public final class ScorePercentDialog {

	private String tag = "DialogScorePercent";
	
	

	
	Context context;
	Window window;
	LayoutInflater inflater;
	View view = null;
	Animation showAnimation;
	Animation hideAnimation;
	boolean shown = false;
	
	WindowManager.LayoutParams layoutParams;
	
    BlockCallback callback;
	
	private android.support.v4.app.FragmentActivity fragmentManager;

    public ScorePercentDialog(Context context, Window window, android.support.v4.app.FragmentActivity fm) {
    	
    	layoutParams = new WindowManager.LayoutParams();
		// MATCH_PARENT on both axes fills the parent, and clearing FLAG_DIM_BEHIND leaves the
		// content behind it undimmed.
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		layoutParams.format = PixelFormat.TRANSLUCENT;
    	
    	this.fragmentManager = fm;
    	this.context = context;
		this.window = window;
    }

    public void hide() {
    	// Does nothing until shown is true, and also needs an attached view and a window before it
    	// starts the fade-out.
    	if (!shown) return;
    	if (view != null && window != null) {
    		view.startAnimation(hideAnimation);

    	}
    }
}
