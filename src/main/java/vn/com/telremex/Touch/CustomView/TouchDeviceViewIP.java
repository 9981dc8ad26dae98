/*
 * Keeps the IP text, the password text and which of the two has the focus. onSizeChanged places
 * both fields, the connect button and twelve keys by fractions of the view size, onDraw paints
 * from that state, and onTouchEvent edits it. Every key press goes through append, which applies
 * the per-field limits. Nothing is drawn or handled until the first size change fills keyButtons.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;

import vn.com.hanhphuc.karremote.R;

/**
 * Keypad for a machine typed in by hand: the IP field, the password field, the connect button and
 * the keys 0-9, '.' and delete. A tap on a field gives it the focus; keys go to the focused field
 * ('.' only to the IP). Holding delete removes one character every 300 ms (IpMessageTimerTask,
 * IpBackspaceHandler). Connect hands both fields to the TextCallback.
 */
public class TouchDeviceViewIP extends View {
    /**
     * 15 characters fit the longest dotted IPv4 address, 255.255.255.255.
     */
    static final int MAX_IP = 15;
    static final int MAX_PASSWORD = 8;

    /**
     * true sends keys to the IP field and false to the password field; typing starts in the IP
     * field.
     */
    boolean firstFieldFocused = true;
    String firstFieldText = "";
    String secondFieldText = "";
    ArrayList<IpKeyButton> keyButtons = new ArrayList<IpKeyButton>();
    Handler backspaceHandler = new IpBackspaceHandler(this);
    TextCallback listener;

    /**
     * Non-null only while delete is held; it is set on ACTION_DOWN and cleared by finishKeyPress.
     */
    private Timer deleteTimer;
    private IpDelayedResetTask resetTask;
    /**
     * Set only when ACTION_DOWN lands on the connect button; ACTION_UP needs it before it fires.
     */
    private boolean connectPressed;

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable keyActive;
    private Drawable keyInactive;
    private Drawable deleteActive;
    private Drawable deleteInactive;
    private Drawable fieldActive;
    private Drawable fieldInactive;
    private Drawable buttonBorder;
    private Drawable buttonHover;
    private Drawable buttonInactive;
    private String labelConnect;

    private Rect firstRect = new Rect();
    private Rect secondRect = new Rect();
    private Rect connectRect = new Rect();
    private int height;

    public TouchDeviceViewIP(Context context) {
        super(context);
        loadResources();
    }

    public TouchDeviceViewIP(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources();
    }

    public TouchDeviceViewIP(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources();
    }

    private void loadResources() {
        keyActive = getResources().getDrawable(R.drawable.image_boder_active_118x102);
        keyInactive = getResources().getDrawable(R.drawable.image_boder_inactive_118x102);
        deleteActive = getResources().getDrawable(R.drawable.image_xoa_active_244x102);
        deleteInactive = getResources().getDrawable(R.drawable.image_xoa_inactive_244x102);
        fieldActive = getResources().getDrawable(R.drawable.touch_boder_ip_active);
        fieldInactive = getResources().getDrawable(R.drawable.zlight_boder_nhapip_hover);
        buttonBorder = getResources().getDrawable(R.drawable.boder_lammoi);
        buttonHover = getResources().getDrawable(R.drawable.boder_lammoi_hover);
        buttonInactive = getResources().getDrawable(R.drawable.touch_boder_ketnoi_inactive);
        labelConnect = getResources().getString(R.string.adminfrag_3);
    }

    public void setOnDeviceViewIPListener(TextCallback l) {
        this.listener = l;
    }

    /**
     * Fills the IP field (e.g. the last machine); may be called from any thread.
     */
    public void setIp(String ip) {
        // Only the IP text changes; the focus and the password stay as they are, and null becomes
        // empty so drawing never gets null.
        this.firstFieldText = ip == null ? "" : ip;
        // The text is set at once on the calling thread; only the redraw is queued.
        post(new IpRefreshRunnable(this));
    }

    static void refresh(TouchDeviceViewIP v) {
        v.invalidate();
    }

    static void finishKeyPress(TouchDeviceViewIP v) {
        // Does nothing when no timer runs, so ACTION_UP and ACTION_CANCEL can both call it.
        if (v.deleteTimer != null) {
            v.deleteTimer.cancel();
            v.deleteTimer = null;
        }
    }

    /**
     * Clears only the connect press; key highlights are not touched.
     */
    static void resetKeyState(TouchDeviceViewIP v) {
        v.connectPressed = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        // Both fields share the top band, from 3 % to 15 % of the height, with the IP field (4-60
        // % of the width) wider than the password field (63-96 %).
        firstRect.set((int) (0.04 * w), (int) (0.03 * h), (int) (0.6 * w), (int) (0.15 * h));
        secondRect.set((int) (0.63 * w), (int) (0.03 * h), (int) (0.96 * w), (int) (0.15 * h));
        connectRect.set((int) (0.3 * w), (int) (0.18 * h), (int) (0.7 * w), (int) (0.29 * h));

        // 1 2 3 / 4 5 6 / 7 8 9 / . 0 delete
        keyButtons.clear();
        // '\b' is the delete key. Position i gives column i % 3 and row i / 3, so '.' (i = 9), '0'
        // and delete make up the last row.
        String chars = "123456789.0\b";
        int halfH = (int) (0.07 * h);
        // Keys keep the drawable's 118:102 shape unless capped at 12 % of the width, e.g. for 1080
        // x 1920 halfH is 134 and 134 * 118 / 102 = 155, so the cap of 129 wins.
        int halfW = Math.min(halfH * 118 / 102, (int) (0.12 * w));
        for (int i = 0; i < chars.length(); i++) {
            int cx = (int) ((0.2 + 0.3 * (i % 3)) * w);
            int cy = (int) ((0.39 + 0.17 * (i / 3)) * h);
            // The delete key uses the 244:102 shape capped at 14 % of the width, 151 px for the
            // same size, so it is only a little wider than the 129 px of the other keys.
            int hw = chars.charAt(i) == '\b' ? Math.min(halfH * 244 / 102, (int) (0.14 * w)) : halfW;
            Rect r = new Rect(cx - hw, cy - halfH, cx + hw, cy + halfH);
            keyButtons.add(new IpKeyButton(this, chars.charAt(i), r.left, r.top, r.right, r.bottom, r));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keyButtons.isEmpty()) {
            return;
        }
        int textColor = Color.argb(255, 180, 254, 255);
        int hintColor = Color.argb(255, 0, 253, 255);

        (firstFieldFocused ? fieldActive : fieldInactive).setBounds(firstRect);
        (firstFieldFocused ? fieldActive : fieldInactive).draw(canvas);
        (firstFieldFocused ? fieldInactive : fieldActive).setBounds(secondRect);
        (firstFieldFocused ? fieldInactive : fieldActive).draw(canvas);
        textPaint.setTextSize(0.06f * height);
        textPaint.setColor(Color.GREEN);
        // Both texts share one baseline taken from the IP field; the two fields have the same top
        // and bottom, so it fits both.
        float y = firstRect.centerY() + 0.02f * height;
        float x1 = firstRect.left + 0.04f * firstRect.width();
        canvas.drawText(firstFieldText, x1, y, textPaint);
        float x2 = secondRect.left + 0.08f * secondRect.width();
        canvas.drawText(secondFieldText, x2, y, textPaint);
        // The cursor stands after the text of the focused field.
        float cx = firstFieldFocused ? x1 + textPaint.measureText(firstFieldText) : x2 + textPaint.measureText(secondFieldText);
        linePaint.setColor(Color.GREEN);
        linePaint.setStrokeWidth(3);
        // The cursor spans the middle half of the field height, 2 px right of the end of the text.
        canvas.drawLine(cx + 2, firstRect.top + 0.25f * firstRect.height(), cx + 2, firstRect.bottom - 0.25f * firstRect.height(), linePaint);

        // Connect is usable once there is any IP text; the password may stay empty.
        boolean usable = firstFieldText.length() > 0;
        Drawable b = !usable ? buttonInactive : connectPressed ? buttonHover : buttonBorder;
        b.setBounds(connectRect);
        b.draw(canvas);
        textPaint.setTextSize(0.05f * height);
        textPaint.setColor(usable ? hintColor : Color.GRAY);
        canvas.drawText(labelConnect, connectRect.centerX() - textPaint.measureText(labelConnect) / 2, connectRect.centerY() + 0.018f * height, textPaint);

        textPaint.setTextSize(0.08f * height);
        textPaint.setColor(textColor);
        for (int i = 0; i < keyButtons.size(); i++) {
            IpKeyButton k = keyButtons.get(i);
            if (k.keyChar == '\b') {
                (k.new_tone ? deleteActive : deleteInactive).setBounds(k.bounds);
                (k.new_tone ? deleteActive : deleteInactive).draw(canvas);
                continue;
            }
            (k.new_tone ? keyActive : keyInactive).setBounds(k.bounds);
            (k.new_tone ? keyActive : keyInactive).draw(canvas);
            String s = String.valueOf(k.keyChar);
            // Labels are centred by measured width; the baseline sits 3 % of the height below the
            // key centre.
            canvas.drawText(s, (k.left + k.right) / 2 - textPaint.measureText(s) / 2, (k.top + k.bottom) / 2 + 0.03f * height, textPaint);
        }
    }

    /**
     * '.' goes only into the IP field, and a character past a field's cap is dropped silently,
     * e.g. a 16th IP character.
     */
    private void append(char c) {
        if (firstFieldFocused) {
            if (firstFieldText.length() < MAX_IP) {
                firstFieldText += c;
            }
        } else if (c != '.' && secondFieldText.length() < MAX_PASSWORD) {
            secondFieldText += c;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (keyButtons.isEmpty()) {
            return true;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The focus moves only when the press lands in a field; a press elsewhere, such as
                // on a key, keeps it where it is.
                if (firstRect.contains(x, y)) {
                    firstFieldFocused = true;
                } else if (secondRect.contains(x, y)) {
                    firstFieldFocused = false;
                }
                connectPressed = connectRect.contains(x, y);
                for (int i = 0; i < keyButtons.size(); i++) {
                    IpKeyButton k = keyButtons.get(i);
                    if (k.bounds.contains(x, y)) {
                        k.new_tone = true;
                        if (k.keyChar == '\b') {
                            deleteTimer = new Timer();
                            // The first run comes after 5 ms, then one every 300 ms until
                            // finishKeyPress.
                            deleteTimer.schedule(new IpMessageTimerTask(this), 5, 300);
                        } else {
                            append(k.keyChar);
                        }
                        // The loop stops at the first key hit, so overlapping keys cannot both
                        // fire.
                        break;
                    }
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                finishKeyPress(this);
                // Needs the press to begin and end on connect; without a listener nothing happens.
                if (connectPressed && connectRect.contains(x, y) && firstFieldText.length() > 0 && listener != null) {
                    listener.onResult(firstFieldText, secondFieldText);
                }
                if (resetTask != null) {
                    // An earlier pending reset is cancelled before a new one starts.
                    resetTask.cancel(true);
                }
                resetTask = new IpDelayedResetTask(this);
                resetTask.execute();
                invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture releases the button and all keys at once, with no delayed
                // reset.
                finishKeyPress(this);
                resetKeyState(this);
                for (int i = 0; i < keyButtons.size(); i++) {
                    keyButtons.get(i).new_tone = false;
                }
                invalidate();
                break;
            }
            default:
                break;
        }
        // Returning true for every action, including before layout, keeps the later events of the
        // gesture coming here.
        return true;
    }
}
