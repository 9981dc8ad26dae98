/*
 * Fills in the hooks of BaseTabView for the remix entry: its label from a string resource, active,
 * inactive and hover icon resources, and the fixed type string "REMIX".
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class TouchRemixTypeView extends BaseTabView {

	public TouchRemixTypeView(Context context) {
		super(context);
	}
	
	public TouchRemixTypeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TouchRemixTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected String getTextView() {
		return getResources().getString(R.string.type_remix);
	}

	/**
	 * Theme 3 uses the zlight icon set; every other themeType value falls through to the touch
	 * icon set, and the two other icon getters follow the same rule.
	 */
	@Override
	protected int getInActiveIcon() {
		if (MyApplication.themeType == 3) {
			return R.drawable.zlight_image_remix_inactive_144x144;
		}
		
		return R.drawable.touch_image_remix_inactive_144x144;
	}

	@Override
	protected int getActiveIcon() {
		if (MyApplication.themeType == 3) {
			return R.drawable.zlight_image_remix_active_144x144;
		}
		return R.drawable.touch_image_remix_active_144x144;
		
	}
	@Override
	protected int getHoverIcon() {
		if (MyApplication.themeType == 3) {
			return R.drawable.zlight_image_remix_hover_144x144;
		}
		
		return R.drawable.touch_image_remix_hover_144x144;
		
	}

	@Override
	protected String getTypeView() {
		return "REMIX";
	}
	

}
