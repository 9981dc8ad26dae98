package vn.com.telremex.zktv.FragData;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Info line above a song page: a label followed by a value (the page number).
 */
public class SongInfoLabel extends TextView {
    public SongInfoLabel(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public final void setLabel(String label, String value) {
        setText(label + value);
    }
}
