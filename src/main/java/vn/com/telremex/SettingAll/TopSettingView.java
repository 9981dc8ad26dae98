package vn.com.telremex.SettingAll;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.telremex.Touch.Hi_W.TopHiWView;

/**
 * Header of the settings overlay: the same header as the Hi-W panel's under its own title (device name and a back
 * button that reports to a BackCallback).
 */
public class TopSettingView extends TopHiWView {
	public TopSettingView(Context context) {
		super(context);
		setTitle(getResources().getString(vn.com.hanhphuc.karremote.R.string.setting_title));
	}

	public TopSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTitle(getResources().getString(vn.com.hanhphuc.karremote.R.string.setting_title));
	}

	public TopSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTitle(getResources().getString(vn.com.hanhphuc.karremote.R.string.setting_title));
	}
}
