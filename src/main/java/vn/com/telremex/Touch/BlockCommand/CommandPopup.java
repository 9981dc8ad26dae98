/*
 * Builds a full-screen popup from the dialog_noadd_playlist layout and adds it over the given
 * window's content. show inflates the view, fills the text, wires an OK button from the layout and
 * a cancel button made in code, applies the theme colours and starts a fade-in. hide starts the
 * fade-out, and close removes the view at once. Animation ends, button taps and taps on the root
 * view go to the listener objects created in show, all of which get this popup. Only one view
 * exists at a time: show does nothing while view is set, and close sets it back to null.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

/**
 * Asks the user to confirm one command: a title, a message, OK and cancel. OK and cancel tell the
 * listener; a tap outside only hides it.
 */
public final class CommandPopup {

    public NoticeCallback listener;
    private Context context;
    Window window;
    private LayoutInflater inflater;
    private Animation showAnimation;
    private Animation hideAnimation;
    View view = null;
    /**
     * Messages with what 0 are dropped by close, so nothing queued here runs after the popup is
     * gone.
     */
    Handler handler = new NoticeHandler(this);
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Checked by hide; nothing in this class sets it.
     */
    boolean shown = false;

    public CommandPopup(Context context, Window window) {
        // The popup covers the whole window, without dimming, and is translucent so only the box
        // layout is visible.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        this.context = context;
        this.window = window;
    }

    /**
     * Ignored until the fade-in ends, and after the view has been removed.
     */
    public void hide() {
        if (!shown) return;
        // The fade-out is only started here; removing the view is left to the hide animation's
        // listener.
        if (view != null && window != null) {
            view.startAnimation(hideAnimation);
        }
    }

    /**
     * Removes the popup at once, without the fade-out and without telling the listener.
     */
    public void close() {
        // Pending handler work is dropped first so that it cannot act on the view after removal.
        handler.removeMessages(0);
        if (view != null && view.getParent() != null) {
            // Stopping a running fade clears its animation before the view leaves its parent.
            view.clearAnimation();
            ((ViewManager) view.getParent()).removeView(view);
        }
        // Cleared even when the view had no parent, so the next show can build a new popup.
        view = null;
    }

    public void show(String title, String message) {
        // A second show while one is already built is ignored, and so is a missing window.
        if (window == null || view != null) {
            return;
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_noadd_playlist, null);
        LinearLayout box = (LinearLayout) view.findViewById(R.id.LinearLayout);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        // A null or empty title shows the message alone; title "A" with message "B" shows two
        // lines, "A" then "B".
        textView.setText(title == null || title.length() == 0 ? message : title + "\n" + message);
        ButtonControl btnOK = (ButtonControl) view.findViewById(R.id.butCo);
        btnOK.setTextTitle(context.getResources().getString(R.string.layout_ok));
        btnOK.setOnClickListener(new PopupOkListener(this));
        ButtonControl btnCancel = new ButtonControl(context);
        btnCancel.setTextTitle(context.getResources().getString(R.string.adminfrag_2));
        btnCancel.setOnClickListener(new PopupCancelListener(this));
        // The cancel button copies the OK button's layout params so both have the same size, and
        // it is placed after OK in the box.
        box.addView(btnCancel, new LinearLayout.LayoutParams(btnOK.getLayoutParams()));

        // Themes 0 and 4 use one border and text colour, theme 3 another; any other theme keeps
        // the layout's own look.
        if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
            box.setBackgroundResource(R.drawable.icon_boder_popup);
            textView.setTextColor(Color.parseColor("#B4FEFF"));
        } else if (MyApplication.themeType == 3) {
            box.setBackgroundResource(R.drawable.zlight_boder_popup);
            textView.setTextColor(Color.parseColor("#005249"));
        }

        window.addContentView(view, layoutParams);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        showAnimation.setAnimationListener(new NoticeShowListener(this));
        hideAnimation.setAnimationListener(new NoticeHideListener(this));
        // The listener sits on the full-screen root view, so it receives taps that no child
        // consumes.
        view.setOnClickListener(new NoticeDismissListener(this));
        view.startAnimation(showAnimation);
    }
}
