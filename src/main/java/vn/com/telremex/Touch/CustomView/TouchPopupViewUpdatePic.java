/*
 * A multi-purpose update popup whose text and buttons depend on the layout code set with
 * setPopupLayout. lines() turns the code into the lines of text, built from string resources and,
 * for layout 3, the server name and size. onDraw centres those lines and draws the yes and no
 * buttons the layout allows. buttonAt maps a touch point to a button using the same layout checks
 * and fractions as drawButton, so hit areas match what is drawn. A touch that presses and releases
 * on the same button calls onZoomIn for yes or onZoomOut for no.
 */
package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

/**
 * The picture and video update popup. The layout chooses the message: 3 new pictures on the
 * server (with the server name and size), 5 updating, 10 new data on the device, 20 downloading
 * from the server, 21 the user-mode question. Layouts 3 and 21 have a yes button (onZoomIn) and a no button
 * (onZoomOut); layout 20 has only the no button. Other touches are swallowed.
 */
public class TouchPopupViewUpdatePic extends View {
    /**
     * Shared by onDraw and drawButton; drawButton relies on the text size that onDraw has already
     * set.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ZoomCallback listener;
    /**
     * Unknown codes, including the initial 0, draw no text and no buttons, and every touch does
     * nothing.
     */
    private int popupLayout = 0;
    private String serverName = "";
    private float totalDown = 0;
    /**
     * Holds the button index from ACTION_DOWN (0 yes, 1 no, -1 none) so that it can be drawn
     * active and checked again on ACTION_UP.
     */
    private int pressedButton = -1;

    public TouchPopupViewUpdatePic(Context context) {
        super(context);
    }

    public TouchPopupViewUpdatePic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchPopupViewUpdatePic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPopupUpdatePicListener(ZoomCallback listener) {
        this.listener = listener;
    }

    public void setPopupLayout(int layout) {
        popupLayout = layout;
        invalidate();
    }

    public void setServerName(String serverName) {
        // Null becomes empty so that the concatenation in lines() cannot print "null". This setter
        // does not redraw, so the new name appears on the next redraw.
        this.serverName = serverName == null ? "" : serverName;
    }

    public void setTotalDown(float totalDown) {
        // Already in megabytes: unlike the download popup, the value is formatted as given, so
        // 12.5 shows "12.50 MB".
        this.totalDown = totalDown;
        invalidate();
    }

    private String[] lines() {
        switch (popupLayout) {
            case 3:
                return new String[] {getResources().getString(R.string.popup_uppic4a),
                        getResources().getString(R.string.popup_uppic4b) + " " + serverName,
                        getResources().getString(R.string.popup_uppic4c) + " " + String.format("%.2f MB", totalDown)};
            case 5:
                return new String[] {getResources().getString(R.string.popup_uppic2c), getResources().getString(R.string.popup_uppic2b)};
            case 10:
                return new String[] {getResources().getString(R.string.popup_upData_1)};
            case 20:
                return new String[] {getResources().getString(R.string.popup_uppic7a),
                        getResources().getString(R.string.popup_uppic7b), getResources().getString(R.string.popup_uppic7c)};
            case 21:
                // The user-mode question; its callers ask to switch off while offUserList is set.
                return MyApplication.offUserList
                        ? new String[] {getResources().getString(R.string.onoff_user_4a), getResources().getString(R.string.onoff_user_4b)}
                        : new String[] {getResources().getString(R.string.onoff_user_3a), getResources().getString(R.string.onoff_user_3b)};
            default:
                return new String[0];
        }
    }

    /** 0 the yes button, 1 the no button, -1 none. */
    int buttonAt(float x, float y) {
        // Both buttons share the vertical band from 60% to 90% of the height; anything above or
        // below is never a button.
        if (y < getHeight() * 0.6f || y > getHeight() * 0.9f) {
            return -1;
        }
        boolean yes = popupLayout == 3 || popupLayout == 21;
        boolean no = yes || popupLayout == 20;
        // Yes spans 20%–45% of the width and no 55%–80%; on an 800-wide view that is x 160–360 and
        // 440–640, leaving a dead gap between them.
        if (yes && x >= getWidth() * 0.2f && x <= getWidth() * 0.45f) {
            return 0;
        }
        if (no && x >= getWidth() * 0.55f && x <= getWidth() * 0.8f) {
            return 1;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        Drawable bg = getResources().getDrawable(R.drawable.boder_note_1116x399);
        bg.setBounds(0, 0, w, h);
        bg.draw(canvas);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 12.0f);
        String[] lines = lines();
        for (int i = 0; i < lines.length; i++) {
            // Lines are centred and stacked from 20% of the height in steps of 12%, so three lines
            // sit at 20%, 32% and 44%.
            canvas.drawText(lines[i], (w - paint.measureText(lines[i])) / 2, h * (0.2f + 0.12f * i), paint);
        }
        boolean yes = popupLayout == 3 || popupLayout == 21;
        boolean no = yes || popupLayout == 20;
        if (yes) {
            drawButton(canvas, getResources().getString(R.string.popup_yes), 0.2f, pressedButton == 0);
        }
        if (no) {
            drawButton(canvas, getResources().getString(R.string.popup_no), 0.55f, pressedButton == 1);
        }
    }

    private void drawButton(Canvas canvas, String text, float left, boolean pressed) {
        int w = getWidth();
        int h = getHeight();
        Drawable d = getResources().getDrawable(pressed ? R.drawable.boder_cokhong_active_129x74 : R.drawable.boder_cokhong_inactive_129x74);
        // Each button is a quarter of the width wide from left, so left 0.2 gives 0.2–0.45, the
        // exact range buttonAt tests.
        d.setBounds((int) (w * left), (int) (h * 0.6f), (int) (w * (left + 0.25f)), (int) (h * 0.9f));
        d.draw(canvas);
        paint.setColor(Color.WHITE);
        // The label is centred at left + 0.125 of the width, the middle of the quarter-width
        // button.
        canvas.drawText(text, w * (left + 0.125f) - paint.measureText(text) / 2, h * 0.78f, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedButton = buttonAt(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int button = buttonAt(event.getX(), event.getY());
                // A down and up on the same button counts as a press, so sliding from yes to no
                // fires neither. Two misses give -1 == -1, but the index checks below then call
                // nothing.
                boolean same = button == pressedButton;
                pressedButton = -1;
                invalidate();
                if (same && listener != null) {
                    if (button == 0) {
                        listener.onZoomIn();
                    } else if (button == 1) {
                        listener.onZoomOut();
                    }
                }
                break;
            default:
                break;
        }
        // All events are consumed so the popup receives ACTION_UP, and touches outside the buttons
        // do not fall through to views below.
        return true;
    }
}
