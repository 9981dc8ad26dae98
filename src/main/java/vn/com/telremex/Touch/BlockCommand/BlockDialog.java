/*
 * Holds the state of a full-screen translucent overlay: the window it attaches to, its inflated
 * view, fade animations, a shown flag and a close listener. The constructor only sets up the
 * layout parameters and stores the context, window and activity.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

public final class BlockDialog {
    Animation fadeOutAnimation;
    private android.support.v4.app.FragmentActivity fragmentManager;
    private String tag = "DialogCancelPhong";
    View dialogView = null;
    LayoutInflater inflater;
    boolean dialogShown = false;
    Window window;
    PopupCallback closeListener;
    Context context;
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    Animation fadeInAnimation;

    public BlockDialog(Context context, Window window, android.support.v4.app.FragmentActivity fm) {
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Clears the dim-behind bit so the content under the overlay is not darkened.
        layoutParams.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        fragmentManager = fm;
        this.context = context;
        this.window = window;
    }
}
