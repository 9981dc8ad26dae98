package vn.com.telremex.sk90xxOnline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import vn.com.hanhphuc.karremote.R;

/**
 * A check mark whose state is set from outside (the machine's state); a tap does not change it.
 */
public class CheckView extends TextView {
    private boolean checkState = false;

    public CheckView(Context context) {
        super(context);
        setCheckState(false);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheckState(false);
    }

    public boolean getCheckState() {
        return checkState;
    }

    public void setCheckState(boolean state) {
        checkState = state;
        setCompoundDrawablesWithIntrinsicBounds(state ? R.drawable.check_xoabai : R.drawable.kc_check_inactive, 0, 0, 0);
    }
}
