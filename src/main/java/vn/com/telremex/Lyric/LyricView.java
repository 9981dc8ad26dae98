package vn.com.telremex.Lyric;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.com.hanhphuc.karremote.R;

/**
 * Popup over the main screen shown when a control is used with no machine connected: a tap on
 * it tells callback.onDisconnected (the screen then opens its device list), a tap outside tells
 * callback.onCancelled. Either closes it.
 */
public class LyricView {
	public DisconnectListener callback;
	private final Context context;
	private final Window window;
	private FrameLayout overlay;

	public LyricView(Context context, Window window) {
		this.context = context;
		this.window = window;
	}

	public void show() {
		overlay = new FrameLayout(context);
		overlay.setBackgroundColor(0x99000000);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.DKGRAY);
		box.setPadding(40, 40, 40, 40);
		TextView message = new TextView(context);
		message.setText(R.string.no_connect);
		message.setTextColor(Color.WHITE);
		box.addView(message);
		box.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stop();
				if (callback != null) {
					callback.onDisconnected();
				}
			}
		});
		overlay.addView(box, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		overlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stop();
				if (callback != null) {
					callback.onCancelled();
				}
			}
		});
		window.addContentView(overlay, new ViewGroup.LayoutParams(-1, -1));
	}

	public void stop() {
		if (overlay != null && overlay.getParent() != null) {
			((ViewGroup) overlay.getParent()).removeView(overlay);
		}
		overlay = null;
	}
}
