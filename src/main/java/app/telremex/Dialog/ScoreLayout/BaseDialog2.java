package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Timer;

import vn.com.hanhphuc.karremote.R;

/**
 * Overlay dialog that adds an inflated view to the given window with a fade-in and removes it
 * again. Each show() inflates a fresh view, and removeFromWindow() drops it.
 */
public abstract class BaseDialog2 {
    private final String tag = "BaseDialog2";

    /**
     * The callback listener that is notified when the dialog is removed from
     * the window.
     */
    public DismissListener dismissListener;


    private LayoutInflater inflater;

    /**
     * The dialog view.
     *
     * @see #show()
     * @see #hide()
     * @see #bindContent(View)
     */
    View view = null;
    private Context context;

    /**
     * The current window.
     *
     * @see #hide()
     */
    Window window;

    /**
     * Value that identifies whether the dialog has shown.
     *
     * @see #show()
     * @see #hide()
     * @see #onShow()
     */
    boolean shown = false;

    /**
     * The timer that is cancelled once the show animation has finished.
     */
    Timer timer = null;

    /**
     * The {@link android.os.Handler} used to handle message to dismiss dialog.
     */
    Handler handler = new DialogHandler2(this);

    /**
     * The custom layout parameters used to show dialog on the window.
     *
     * @see #show()
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * The animation used to show dialog.
     *
     * @see #show()
     */
    private Animation showAnimation;

    /**
     * The animation used to dismiss dialog.
     *
     * @see #hide()
     */
    Animation hideAnimation;


    /**
     * The abstract method that used to bind content to the dialog's view.
     *
     * @param dialogView the dialog view that need to handle.
     * @return the dialog view.
     */
    protected abstract View bindContent(View dialogView);

    /**
     * The method used to handle additional procedure when the dialog is
     * present. Note: The dialog is present after the {@link #show()} method is executed and
     * the animation show is finished.
     *
     * @see #show()
     */
    protected abstract void onShow();

    /**
     * The method used to handle additional procedure when the dialog is
     * removed from the window.
     *
     * @see #hide()
     */

    protected abstract void onHide();

    /**
     * Constructs the dialog with input.
     *
     * @param context the current context.
     * @param window  the current window.
     */
    public BaseDialog2(Context context, Window window) {
        super();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        // Clears the dim flag so the content behind the dialog is not darkened.
        layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // The view is added through Window.addContentView with these params: full size,
        // top-centred and translucent.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        this.context = context;
        this.window = window;
    }

    void removeFromWindow() {
        // onHide and the dismiss listener run even when no view is present, so both must tolerate
        // a dialog that was never shown.
        onHide();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (view != null && window != null) {
            ViewManager parent = (ViewManager) view.getParent();
            parent.removeView(view);
            // Clearing the view and both animations makes the next show() inflate and bind a new
            // view.
            view = null;
            showAnimation = null;
            hideAnimation = null;
        }
    }

    /**
     * The method used to show the dialog on the current window.
     *
     * @see #onShow()
     */
    public final void show() {
        // Without a window, show() does nothing and no callbacks fire.
        if (window == null) {
            return;
        } else {
            // Inflation happens only while view is null, so calling show() on a dialog that is
            // already showing has no effect.
            if (view == null) {
                if (view == null) {
                    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.dialog_sk90xx_hidden, null);
                    view.setOnClickListener(new BaseDialogClickListener(this));
                    // bindContent runs before the view is added, so content is in place before the
                    // first frame.
                    bindContent(view);
                    window.addContentView(view, layoutParams);
                    showAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                    hideAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
                    // The fade-in end calls onShow and sets shown. The fade-out end removes the
                    // view.
                    showAnimation.setAnimationListener(new BaseDialogShowListener(this));
                    hideAnimation.setAnimationListener(new BaseDialogHideListener(this));
                    view.startAnimation(showAnimation);
                    if (dismissListener != null) {
                        DismissListener listener = dismissListener;
                    }
                }
            }
        }
    }

    /**
     * The method used to hide the dialog from the current window.
     *
     * @see #onHide()
     */
    public final void hide() {
        // Removes the view at once without the fade-out. The fade-out starts only from message 0
        // in DialogHandler2.
        removeFromWindow();
    }

}
