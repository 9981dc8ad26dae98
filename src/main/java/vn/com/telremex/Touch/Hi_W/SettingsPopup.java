/*
 * Builds a full-screen popup with two panels over the activity window, using the download list.
 * The list panel and the hidden confirm panel are stacked in one FrameLayout, and the panel switch
 * and the close run through listener classes that hold this popup. exitListener turns the close
 * into a call on callback, and accepted, which only the confirm OK sets, decides whether that call
 * is onStop. setDownloadList must come before show, which reads the list, song and singer once
 * when it builds the views.
 */
package vn.com.telremex.Touch.Hi_W;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;

/**
 * The download list popup: the first panel lists the files a song needs, OK switches to the
 * confirm panel, and its OK closes the popup with the download chosen. Cancel closes it without.
 * The host hears onStop (download) or onStart (go on without) once the popup is gone.
 */
public final class SettingsPopup {
    private Context context;
    private Window window;
    /**
     * Full-screen and translucent, with the dim flag cleared; the constructor fills it in and show
     * passes it to addContentView.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Starts empty, so show builds a list of 0 KB if setDownloadList was never called.
     */
    private ArrayList<DownloadItem> downloadList = new ArrayList<DownloadItem>();
    private int songId;
    private int singerId;
    /**
     * Stays false on cancel; only the confirm panel's OK sets it, and onExit reports onStop only
     * when it is true.
     */
    private boolean accepted = false;
    boolean animationDone = false;
    View popupView;
    TouchMainActivity owner;
    View currentPanel;
    View nextPanel;
    ExitListener exitListener;
    public ProgressListener callback;

    public SettingsPopup(Context context, Window window, TouchMainActivity activity) {
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        this.context = context;
        this.window = window;
        this.owner = activity;
        // onExit reports onStop only after the confirm OK, while onRetry reports onStart whatever
        // accepted holds; both do nothing while callback is null.
        this.exitListener = new ExitListener() {
            @Override
            public void onExit() {
                if (callback != null && accepted) {
                    callback.onStop();
                }
            }

            @Override
            public void onRetry() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        };
    }

    public void setDownloadList(ArrayList<DownloadItem> list, int songId, int singerId) {
        // Keeps the caller's list itself, not a copy; it must not be null, because show iterates
        // it.
        this.downloadList = list;
        this.songId = songId;
        this.singerId = singerId;
    }

    private TextView text(String value, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(color);
        return view;
    }

    public void show() {
        // popupView doubles as the shown flag: a second show while the popup is up does nothing,
        // and so does a show without a window.
        if (window == null || popupView != null) {
            return;
        }
        // Theme 3 gets a dark green text and any other theme a pale cyan.
        int color = MyApplication.themeType == 3 ? Color.parseColor("#005249") : Color.parseColor("#B4FEFF");
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        // A click listener makes the full-screen root clickable, so taps outside the panels are
        // consumed here and don't reach the views under the popup.
        root.setOnClickListener(new NoOpClickListener(this));

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(24, 24, 24, 24);
        list.setBackgroundResource(MyApplication.themeType == 3 ? R.drawable.zlight_boder_popup : R.drawable.icon_boder_popup);
        list.addView(text(songId + " - " + singerId, color));
        long total = 0;
        for (DownloadItem item : downloadList) {
            // Sizes are shown in whole KB by integer division: 1536 bytes shows as 1 KB, and the
            // total of 1536 and 2048 bytes, 3584, shows as 3 KB.
            list.addView(text(item.name + "  (" + (item.size / 1024) + " KB)", color));
            total += item.size;
        }
        list.addView(text((total / 1024) + " KB", color));
        LinearLayout buttons = new LinearLayout(context);
        Button ok = new Button(context);
        ok.setText(R.string.layout_ok);
        ok.setOnClickListener(new SwitchClickListener(this));
        Button cancel = new Button(context);
        cancel.setText(R.string.adminfrag_2);
        cancel.setOnClickListener(new CancelClickListener(this));
        buttons.addView(ok);
        buttons.addView(cancel);
        list.addView(buttons);

        LinearLayout confirm = new LinearLayout(context);
        confirm.setOrientation(LinearLayout.VERTICAL);
        confirm.setPadding(24, 24, 24, 24);
        confirm.setBackgroundResource(MyApplication.themeType == 3 ? R.drawable.zlight_boder_popup : R.drawable.icon_boder_popup);
        confirm.addView(text(downloadList.size() + " / " + (total / 1024) + " KB", color));
        LinearLayout confirmButtons = new LinearLayout(context);
        Button start = new Button(context);
        start.setText(R.string.layout_ok);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // accepted is set before dismiss starts the fade-out, so the close path sees a
                // confirmed download.
                accepted = true;
                dismiss();
            }
        });
        Button back = new Button(context);
        back.setText(R.string.adminfrag_2);
        back.setOnClickListener(new CancelClickListener(this));
        confirmButtons.addView(start);
        confirmButtons.addView(back);
        confirm.addView(confirmButtons);
        // Hidden at first; both panels are centered in the same frame at 600 px wide, so the
        // confirm panel takes the list's place when it is shown.
        confirm.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(list, boxParams);
        root.addView(confirm, new FrameLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        currentPanel = list;
        nextPanel = confirm;
        popupView = root;
        // popupView is set before the view is added, so the guard at the top of show holds from
        // here on.
        window.addContentView(popupView, layoutParams);
        // Both animations are loaded anew on each show and get listeners that hold this popup;
        // dismiss reuses hideAnimation.
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        showAnimation.setAnimationListener(new AnimationEndFlagListener(this));
        hideAnimation.setAnimationListener(new DismissAnimationListener(this));
        popupView.startAnimation(showAnimation);
    }

    /**
     * Fades the panel that has just been switched in.
     */
    void animatePanel() {
        nextPanel.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
    }

    void dismiss() {
        // Before show, popupView is null and dismiss does nothing.
        if (popupView != null) {
            popupView.startAnimation(hideAnimation);
        }
    }
}
