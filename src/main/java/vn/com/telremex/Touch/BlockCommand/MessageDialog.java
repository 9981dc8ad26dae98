/*
 * Shows a text message with an OK button over the window content, fading it in and out.
 * showMessage() builds the view and starts the fade-in, and MessageDialogShowListener then sets
 * shown and arms the auto-hide timer. The timer's task posts to the handler so that hide() runs on
 * the handler's thread. hide() starts the fade-out, after which MessageDialogHideListener removes
 * the view and clears it, ready for the next message.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public final class MessageDialog {

    public MessageDialogCallback callback;
    /**
     * When true, the show listener schedules an automatic hide 3000 ms after the fade-in ends.
     */
    public boolean autoDismiss= true;
    private Context context;
    Window window;
    private android.view.LayoutInflater inflater;
    private Animation showAnimation;
    private Animation hideAnimation;
    View view = null;
    Timer timer = null;
    /**
     * It is created along with the dialog, so it delivers messages on the constructing thread
     * rather than on the Timer's own thread.
     */
    Handler handler = new MessageDialogHandler(this);
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    boolean shown = false;

    public MessageDialog(Context context, Window window) {

        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        this.context = context;
        this.window = window;
        autoDismiss = true;
    }
    public void hide() {
        if (!shown) return;
        // Clearing the flag first makes any second call return early, for example a queued
        // auto-hide that arrives after an OK click.
        shown = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops any hide message the timer has already queued.
        handler.removeCallbacksAndMessages(null);
        if (view != null && window != null) {
            view.startAnimation(hideAnimation);
        }
    }
    public void showMessage(String mes) {
        if (window != null) {

            // A message is built only when no view is attached, so calling this while a message is
            // still present, even during its fade-out, drops the new text.
            if (view == null && view == null) {
                inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
                view = inflater.inflate(R.layout.dialog_noadd_playlist, null);
                LinearLayout pheson_linearLayout = (LinearLayout)view.findViewById(R.id.LinearLayout);
                TextView textView = (TextView)view.findViewById(R.id.textView);
                textView.setText(mes);
                final ButtonControl btnOK = (ButtonControl)view.findViewById(R.id.butCo);

                btnOK.setTextTitle("OK");
                btnOK.setOnClickListener(new MessageDialogOkListener(this));

                // themeType 0 or 4 selects one border drawable and text colour, and 3 selects
                // another; any other value keeps the layout's own styling.
                if(MyApplication.themeType == 0 || MyApplication.themeType==4){
                    pheson_linearLayout.setBackgroundResource(R.drawable.icon_boder_popup);
                    textView.setTextColor(Color.parseColor("#B4FEFF"));
                } else if (MyApplication.themeType == 3) {
                    pheson_linearLayout.setBackgroundResource(R.drawable.zlight_boder_popup);
                    textView.setTextColor(Color.parseColor("#005249"));
                }


                // The view is added on top of the window's existing content with full-size
                // parameters.
                window.addContentView(view, layoutParams);

                showAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);

                showAnimation.setAnimationListener(new MessageDialogShowListener(this));
                hideAnimation.setAnimationListener(new MessageDialogHideListener(this));

                // Tapping anywhere on the message also hides it, without calling onOk.
                view.setOnClickListener(new MessageDialogClickListener(this));

                view.startAnimation(showAnimation);
            }
        }

    }

}
