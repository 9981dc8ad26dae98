/*
 * Shows a full-screen confirm popup from the dialog_noadd_playlist layout with a fixed message, an
 * OK button from the layout and a cancel button made in code. show builds the view, applies the
 * theme, adds it over the window's content and starts a fade-in; hide starts the fade-out. The
 * root view and the box each get a click listener, and the buttons get their own, all built with
 * this dialog; the fade-in and fade-out listeners also get it. Only one view exists at a time,
 * since show returns while view is set.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;

/**
 * Shown when a download from the machine failed: OK goes on (the callback retries or checks for an
 * update), cancel gives up. Taps outside the box are swallowed.
 */
public final class ScoreDialog {

    /**
     * Set by the owner before show; the button listeners receive this dialog and can reach it.
     */
    public ScoreCallback callback;
    Context context;
    private Window window;
    private TouchMainActivity activity;
    private LayoutInflater inflater;
    private Animation showAnimation;
    private Animation hideAnimation;
    View view = null;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Checked by hide; it is not set anywhere in this class.
     */
    boolean shown = false;

    public ScoreDialog(Context context, Window window, TouchMainActivity activity) {
        // Full screen, no dim and translucent, so only the box shows over the activity.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        this.context = context;
        this.window = window;
        this.activity = activity;
    }

    /**
     * Ignored until the fade-in ends, and after the view has been removed.
     */
    public void hide() {
        if (!shown) return;
        // Only the fade-out starts here; its listener gets the dialog and removing the view is
        // left to it.
        if (view != null && context != null) {
            view.startAnimation(hideAnimation);
        }
    }

    public void show() {
        // Returns when no window was given or a popup is already built, so repeated calls add no
        // second view.
        if (window == null || view != null) {
            return;
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_noadd_playlist, null);
        // A click listener on the root makes it clickable, so taps outside the box stop here
        // instead of reaching views underneath.
        view.setOnClickListener(new ScoreNoOpListener(this));
        LinearLayout box = (LinearLayout) view.findViewById(R.id.LinearLayout);
        // The box gets its own listener too, which makes it clickable, so taps on it do not fall
        // through to the root's listener.
        box.setOnClickListener(new ScoreCloseNoOpListener(this));
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(context.getResources().getString(R.string.popup_uppic6a));
        ButtonControl btnOK = (ButtonControl) view.findViewById(R.id.butCo);
        btnOK.setTextTitle(context.getResources().getString(R.string.layout_ok));
        btnOK.setOnClickListener(new ScoreConfirmClickListener(this));
        ButtonControl btnCancel = new ButtonControl(context);
        btnCancel.setTextTitle(context.getResources().getString(R.string.adminfrag_2));
        btnCancel.setOnClickListener(new ScoreCancelClickListener(this));
        // Cancel copies OK's layout params for equal sizing and goes after OK in the box.
        box.addView(btnCancel, new LinearLayout.LayoutParams(btnOK.getLayoutParams()));

        // Themes 0 and 4 share one style and theme 3 has its own; other themes keep the layout's
        // defaults.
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
        showAnimation.setAnimationListener(new ScoreShowListener(this));
        hideAnimation.setAnimationListener(new ScoreHideListener(this));
        view.startAnimation(showAnimation);
    }
}
