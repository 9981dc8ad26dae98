/*
 * Builds a horizontal settings row in code: a title that takes the spare width and a check box
 * beside it. A check-box change is passed on to the registered PopupSettingCallback, if one is
 * set. setOnPopup detaches that callback while it sets the box, so a state pushed from code is not
 * reported back as a user change.
 */
package vn.com.telremex.SettingAll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.com.telremex.application.MyApplication;

/**
 * A settings row: a title and an on/off switch. A change made by the user goes to the
 * PopupSettingCallback; setOnPopup only shows a state and reports nothing.
 */
public class PopSettingView extends LinearLayout {
	private TextView titleView;
	private CheckBox switchView;
	private PopupSettingCallback listener;

	public PopSettingView(Context context) {
		super(context);
		init(context);
	}

	public PopSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PopSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Theme type 3 gets the dark teal title colour and any other theme gets the light cyan
		// one. The colour is read once here, so a later theme change does not recolour a row that
		// already exists.
		int color = MyApplication.themeType == 3 ? Color.parseColor("#005249") : Color.parseColor("#B4FEFF");
		titleView = new TextView(context);
		titleView.setTextColor(color);
		titleView.setTextSize(18);
		// Width 0 with weight 1 lets the title fill whatever width the check box leaves.
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		switchView = new CheckBox(context);
		addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (listener != null) {
					listener.onSwitchChanged(checked);
				}
			}
		});
	}

	public void setTitleView(String title) {
		titleView.setText(title);
	}

	public void setOnPopSettingListener(PopupSettingCallback listener) {
		this.listener = listener;
	}

	public void setOnPopup(boolean on) {
		// The listener is cleared around setChecked so the change listener finds null and reports
		// nothing for this change from code. The saved listener, which may itself be null, is put
		// back afterwards.
		PopupSettingCallback saved = listener;
		listener = null;
		switchView.setChecked(on);
		listener = saved;
	}
}
