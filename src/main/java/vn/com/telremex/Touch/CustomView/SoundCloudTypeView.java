/*
 * Supplies the inherited tab view with a SoundCloud tab's inactive, hover and active icons, its
 * type key and its localized label, each as a fixed resource or constant.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.hanhphuc.karremote.R;

public class SoundCloudTypeView extends BaseTabView {

    public SoundCloudTypeView(Context context) {
        super(context);
    }

    public SoundCloudTypeView(Context context, AttributeSet attrs) {
        // Delegates with a default style attribute of 0, so only the XML attributes apply.
        this(context, attrs, 0);
    }

    public SoundCloudTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInActiveIcon() {
        return R.drawable.tab_soundcloud_inactive_144x144;
    }

    @Override
    protected int getHoverIcon() {
        return R.drawable.tab_soundcloud_hover_144x144;
    }

    @Override
    protected int getActiveIcon() {
        return R.drawable.tab_soundcloud_active_144x144;
    }

    @Override
    protected String getTypeView() {
        // A fixed key, unlike the label, which is localized.
        return "SOUNDCLOUD";
    }

    @Override
    protected String getTextView() {
        // Looked up on each call, so it follows the current locale.
        return getResources().getString(R.string.type_soundcloud);
    }
}
