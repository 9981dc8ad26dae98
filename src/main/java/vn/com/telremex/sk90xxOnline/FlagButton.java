package vn.com.telremex.sk90xxOnline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button of the online dialog that is dimmed while it has nothing to act on.
 */
public class FlagButton extends Button {
    public FlagButton(Context context) {
        super(context);
    }

    public FlagButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlagEmpty(boolean empty) {
        setAlpha(empty ? 0.4f : 1f);
    }
}
