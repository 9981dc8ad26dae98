/*
 * Builds a dimmed full-window confirm box in code when show is called and removes it in stop. The
 * title and message must be set through setMessage before show, since show copies them into the
 * views it creates; a popup already on screen keeps its text. popupView serves as the showing flag
 * that show and stop share.
 */
package vn.com.telremex.Lyric;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

/**
 * A confirm popup over the host window: a title, a message, OK and Cancel. Either button removes
 * the popup and then tells the listener.
 */
public class ConfirmPopup {
	private Context context;
	private Window window;
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private String title = "";
	private String message = "";
	private View popupView;
	/**
	 * Read at click time, so it can be set after show.
	 */
	public LyricActionCallback listener;

	public ConfirmPopup(Context context, Window window) {
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		this.context = context;
		this.window = window;
	}

	public void setMessage(String title, String message) {
		// Null becomes an empty string, so show never puts null into a TextView.
		this.title = title == null ? "" : title;
		this.message = message == null ? "" : message;
	}

	public void show() {
		// A second show while one is up is ignored; stop must run first.
		if (window == null || popupView != null) {
			return;
		}
		int color = MyApplication.themeType == 3 ? Color.parseColor("#005249") : Color.parseColor("#B4FEFF");
		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(Color.parseColor("#99000000"));
		// A clickable backdrop consumes taps, so views under the popup get none.
		root.setClickable(true);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(24, 24, 24, 24);
		// Theme 3 switches both the frame drawable and the text colour to the light variants.
		box.setBackgroundResource(MyApplication.themeType == 3 ? R.drawable.zlight_boder_popup : R.drawable.icon_boder_popup);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(color);
		titleView.setTextSize(20);
		box.addView(titleView);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setTextColor(color);
		box.addView(messageView);
		LinearLayout buttons = new LinearLayout(context);
		Button ok = new Button(context);
		ok.setText(R.string.layout_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing first clears popupView, so the listener can call show again from its
				// callback.
				stop();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		Button cancel = new Button(context);
		cancel.setText(R.string.adminfrag_2);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stop();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		buttons.addView(ok);
		buttons.addView(cancel);
		box.addView(buttons);
		// The box is 600 px wide, centred, and as tall as its content.
		root.addView(box, new FrameLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		popupView = root;
		window.addContentView(popupView, layoutParams);
		popupView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
	}

	/**
	 * Removes the popup; a second call does nothing.
	 */
	public void stop() {
		// The parent check makes a repeat call, or one after the view was detached elsewhere, only
		// reset popupView.
		if (popupView != null && popupView.getParent() != null) {
			((ViewManager) popupView.getParent()).removeView(popupView);
		}
		popupView = null;
	}
}
