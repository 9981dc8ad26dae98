/*
 * Builds an on-screen keyboard of four rows from ROWS and passes each key tap to one KeyListener
 * as a text value. The last row also holds a double-width space key and a double-width delete key
 * whose data is MyEditText.KEY_DELETE, so one call such as MyEditText.setTextSearch can handle
 * both typing and deleting. Taps before setOnKeyBoardClickListener is called are dropped.
 */
package vn.com.telremex.zktv.Keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import vn.com.telremex.Touch.Keyboard.KeyListener;

/**
 * Rows of character keys plus a delete key. A pressed key is reported to the listener with its
 * text; the delete key reports MyEditText.KEY_DELETE.
 */
public class CharKeyBoardGroup extends LinearLayout implements View.OnClickListener {
    private static final String[] ROWS = {"1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
    private KeyListener keyListener;

    public CharKeyBoardGroup(Context context) {
        super(context);
        init(context);
    }

    public CharKeyBoardGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        for (int r = 0; r < ROWS.length; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int i = 0; i < ROWS[r].length(); i++) {
                CharKeyView key = new CharKeyView(context);
                key.setData(String.valueOf(ROWS[r].charAt(i)));
                key.setOnClickListener(this);
                // Each key has weight 1, so the top row's 10 keys get a tenth of the width each;
                // the last row's 7 letters plus two weight-2 keys make 11 parts, so a letter there
                // gets 1/11 and space and delete 2/11 each.
                row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            if (r == ROWS.length - 1) {
                CharKeyView space = new CharKeyView(context);
                space.setData(" ");
                space.setOnClickListener(this);
                row.addView(space, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2f));
                ClearKeyView clear = new ClearKeyView(context);
                clear.setData(MyEditText.KEY_DELETE);
                clear.setOnClickListener(this);
                row.addView(clear, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2f));
            }
            // Each row has weight 1 and zero height, so the four rows share the group's height
            // equally.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public final void setOnKeyBoardClickListener(KeyListener listener) {
        this.keyListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (keyListener == null) {
            return;
        }
        if (v instanceof CharKeyView) {
            keyListener.onKeyPressed(((CharKeyView) v).getData(), v);
        } else {
            keyListener.onKeyPressed(MyEditText.KEY_DELETE, v);
        }
    }
}
