/*
 * Keeps the typed password in inputText and the keys in keyButtons. onSizeChanged places every
 * rectangle and key by fractions of the view size, onDraw paints from those rectangles and the
 * pressed flags, and onTouchEvent edits the text and flags and then invalidates. Nothing is drawn
 * or handled until the first size change fills keyButtons. The static helpers take the view as an
 * argument and are package-visible, so other classes of the package can redraw it, stop the delete
 * timer or release the buttons.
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
 * Password keypad of one machine: a header with the back icon, the machine's name and IP, the
 * password field, Cancel and OK buttons and the digit keys with a delete key. Holding delete
 * removes one character every 300 ms (MessageTimerTask, BackspaceHandler). OK hands the password
 * to the TextInputListener; Cancel and back call onCancel.
 */
public class TouchDeviceView extends View {
    // Passwords of the machines are four digits, as the admin code.
    static final int MAX_LENGTH = 4;

    /**
     * Grows by one digit per key press up to MAX_LENGTH. Like keyButtons, backspaceHandler and
     * listener, it is package-visible, so other classes of the package can reach it.
     */
    String inputText = "";
    /**
     * Ten digit keys, then the delete key, rebuilt on every size change; the list order is the
     * hit-test order in keyAt.
     */
    ArrayList<KeyButton> keyButtons = new ArrayList<KeyButton>();
    Handler backspaceHandler = new BackspaceHandler(this);
    TextInputListener listener;

    private String deviceName = "";
    private String deviceIp = "";
    /**
     * Non-null only while the delete key is held; it is created on ACTION_DOWN and cleared by
     * finishKeyPress.
     */
    private Timer deleteTimer;
    private DelayedResetTask resetTask;
    /**
     * Each flag is set on ACTION_DOWN when the press starts inside its button. A release fires a
     * button only if its flag is still set, so sliding onto a button and lifting does nothing.
     */
    private boolean cancelPressed;
    private boolean okPressed;

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable keyActive;
    private Drawable keyInactive;
    private Drawable deleteActive;
    private Drawable deleteInactive;
    private Drawable fieldBorder;
    private Drawable buttonBorder;
    private Drawable buttonHover;
    private Drawable buttonInactive;
    private Drawable backIcon;
    private Drawable deviceIcon;
    private String labelCancel;
    private String labelOk;

    private Rect headerRect = new Rect();
    private Rect backRect = new Rect();
    private Rect iconRect = new Rect();
    private Rect fieldRect = new Rect();
    private Rect cancelRect = new Rect();
    private Rect okRect = new Rect();
    private Rect deleteRect = new Rect();
    private int height;

    public TouchDeviceView(Context context) {
        super(context);
        loadResources();
    }

    public TouchDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources();
    }

    public TouchDeviceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources();
    }

    private void loadResources() {
        keyActive = getResources().getDrawable(R.drawable.image_boder_active_118x102);
        keyInactive = getResources().getDrawable(R.drawable.image_boder_inactive_118x102);
        deleteActive = getResources().getDrawable(R.drawable.image_xoa_active_244x102);
        deleteInactive = getResources().getDrawable(R.drawable.image_xoa_inactive_244x102);
        fieldBorder = getResources().getDrawable(R.drawable.touch_boder_ip_active);
        buttonBorder = getResources().getDrawable(R.drawable.boder_lammoi);
        buttonHover = getResources().getDrawable(R.drawable.boder_lammoi_hover);
        buttonInactive = getResources().getDrawable(R.drawable.touch_boder_ketnoi_inactive);
        backIcon = getResources().getDrawable(R.drawable.connect_back_48x48);
        deviceIcon = getResources().getDrawable(R.drawable.touch_daumay_chuaketnoi_56x50);
        labelCancel = getResources().getString(R.string.adminfrag_2);
        labelOk = getResources().getString(R.string.adminfrag_3);
    }

    public void setOnDeviceViewListener(TextInputListener l) {
        this.listener = l;
    }

    /**
     * The machine the password is for. May be called from any thread: the redraw is posted.
     */
    public void setDevice(String name, String ip) {
        // Nulls become empty strings, so onDraw's drawText always gets text.
        this.deviceName = name == null ? "" : name;
        this.deviceIp = ip == null ? "" : ip;
        // post queues the runnable on the UI thread, where invalidate is allowed.
        post(new RefreshRunnable(this));
    }

    public String getInputText() {
        return inputText;
    }

    static void refresh(TouchDeviceView v) {
        v.invalidate();
    }

    // The key press is over: the delete repeat stops.
    static void finishKeyPress(TouchDeviceView v) {
        // Does nothing when no timer runs, so both ACTION_UP and ACTION_CANCEL may call it;
        // Timer.cancel stops later runs but lets a run already in progress finish.
        if (v.deleteTimer != null) {
            v.deleteTimer.cancel();
            v.deleteTimer = null;
        }
    }

    // The Cancel and OK buttons are drawn released again.
    static void resetKeyState(TouchDeviceView v) {
        v.cancelPressed = false;
        v.okPressed = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        // All rectangles are fractions of the new size, e.g. w = 1080, h = 1920 gives a header 172
        // px high.
        headerRect.set(0, 0, w, (int) (0.09 * h));
        // d is half the side of the square back icon, which is centred at 6 % of the width and 4.5
        // % of the height; d is then reused as half the device icon's side.
        int d = (int) (0.035 * h);
        backRect.set((int) (0.06 * w) - d, (int) (0.045 * h) - d, (int) (0.06 * w) + d, (int) (0.045 * h) + d);
        d = (int) (0.05 * h);
        iconRect.set((int) (0.2 * w) - d, (int) (0.15 * h) - d, (int) (0.2 * w) + d, (int) (0.15 * h) + d);
        fieldRect.set((int) (0.1 * w), (int) (0.23 * h), (int) (0.9 * w), (int) (0.31 * h));
        cancelRect.set((int) (0.08 * w), (int) (0.34 * h), (int) (0.46 * w), (int) (0.41 * h));
        okRect.set((int) (0.54 * w), (int) (0.34 * h), (int) (0.92 * w), (int) (0.41 * h));

        // Keys 1-9 on three rows, then 0 and the wide delete key on the last row.
        keyButtons.clear();
        int halfH = (int) (0.05 * h);
        // Keys keep the 118:102 shape of their drawable unless that would be wider than 12 % of
        // the width, e.g. h = 1920 gives halfH 96 and 96 * 118 / 102 = 111 in integer maths, under
        // the 129 cap at w = 1080.
        int halfW = Math.min(halfH * 118 / 102, (int) (0.12 * w));
        String digits = "1234567890";
        for (int i = 0; i < digits.length(); i++) {
            // Column i % 3 is centred at 25, 50 or 75 % of the width, and row i / 3 steps down by
            // 12.5 % from half the height, so '0' (i = 9) lands in the first column of the fourth
            // row, at (270, 1680) for 1080 x 1920.
            int cx = (int) ((0.25 + 0.25 * (i % 3)) * w);
            int cy = (int) ((0.5 + 0.125 * (i / 3)) * h);
            Rect r = new Rect(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
            keyButtons.add(new KeyButton(this, digits.charAt(i), r.left, r.top, r.right, r.bottom, r));
        }
        int cy = (int) (0.875 * h);
        int cx = (int) (0.625 * w);
        // The delete key keeps a 244:102 shape, capped at 30 % of the width; for 1080 x 1920 it
        // spans x 446 to 904, beside '0', which spans 159 to 381.
        int halfWide = Math.min(halfH * 244 / 102, (int) (0.3 * w));
        deleteRect.set(cx - halfWide, cy - halfH, cx + halfWide, cy + halfH);
        keyButtons.add(new KeyButton(this, '\b', deleteRect.left, deleteRect.top, deleteRect.right, deleteRect.bottom, new Rect(deleteRect)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keyButtons.isEmpty()) {
            return;
        }
        int textColor = Color.argb(255, 180, 254, 255);
        int hintColor = Color.argb(255, 0, 253, 255);

        fillPaint.setColor(Color.argb(180, 36, 110, 160));
        canvas.drawRect(headerRect, fillPaint);
        backIcon.setBounds(backRect);
        backIcon.draw(canvas);
        deviceIcon.setBounds(iconRect);
        deviceIcon.draw(canvas);

        textPaint.setColor(textColor);
        textPaint.setTextSize(0.04f * height);
        canvas.drawText(deviceName, iconRect.right + 0.03f * height, iconRect.centerY() - 0.005f * height, textPaint);
        textPaint.setColor(hintColor);
        textPaint.setTextSize(0.035f * height);
        canvas.drawText(deviceIp, iconRect.right + 0.03f * height, iconRect.centerY() + 0.04f * height, textPaint);

        fieldBorder.setBounds(fieldRect);
        fieldBorder.draw(canvas);
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(0.05f * height);
        float tw = textPaint.measureText(inputText);
        canvas.drawText(inputText, fieldRect.centerX() - tw / 2, fieldRect.centerY() + 0.02f * height, textPaint);

        (cancelPressed ? buttonHover : buttonBorder).setBounds(cancelRect);
        (cancelPressed ? buttonHover : buttonBorder).draw(canvas);
        // OK looks usable only when the password is complete.
        Drawable ok = inputText.length() < MAX_LENGTH ? buttonInactive : okPressed ? buttonHover : buttonBorder;
        ok.setBounds(okRect);
        ok.draw(canvas);
        textPaint.setTextSize(0.035f * height);
        textPaint.setColor(hintColor);
        canvas.drawText(labelCancel, cancelRect.centerX() - textPaint.measureText(labelCancel) / 2, cancelRect.centerY() + 0.012f * height, textPaint);
        textPaint.setColor(inputText.length() < MAX_LENGTH ? Color.GRAY : hintColor);
        canvas.drawText(labelOk, okRect.centerX() - textPaint.measureText(labelOk) / 2, okRect.centerY() + 0.012f * height, textPaint);

        textPaint.setTextSize(0.06f * height);
        for (int i = 0; i < keyButtons.size(); i++) {
            KeyButton k = keyButtons.get(i);
            if (k.keyChar == '\b') {
                // The delete key has no label; only its drawable shows the pressed state.
                Drawable del = k.new_tone ? deleteActive : deleteInactive;
                del.setBounds(k.bounds);
                del.draw(canvas);
                continue;
            }
            Drawable key = k.new_tone ? keyActive : keyInactive;
            key.setBounds(k.bounds);
            key.draw(canvas);
            textPaint.setColor(textColor);
            String s = String.valueOf(k.keyChar);
            // Labels are centred horizontally by measured width; the baseline is the key centre
            // plus 2 % of the height.
            canvas.drawText(s, (k.left + k.right) / 2 - textPaint.measureText(s) / 2, (k.top + k.bottom) / 2 + 0.02f * height, textPaint);
        }
    }

    private KeyButton keyAt(float x, float y) {
        for (int i = 0; i < keyButtons.size(); i++) {
            // Coordinates are truncated to int. The first key in list order whose bounds contain
            // the point wins, and null means no key was hit.
            if (keyButtons.get(i).bounds.contains((int) x, (int) y)) {
                return keyButtons.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true here, and at the end for every action, keeps the rest of the gesture,
        // such as ACTION_UP, coming to this view.
        if (keyButtons.isEmpty()) {
            return true;
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Both flags are replaced on every ACTION_DOWN, so a press outside both buttons
                // clears them.
                cancelPressed = cancelRect.contains((int) x, (int) y);
                okPressed = okRect.contains((int) x, (int) y);
                KeyButton k = keyAt(x, y);
                if (k != null) {
                    k.new_tone = true;
                    if (k.keyChar == '\b') {
                        // The first run comes after 5 ms, then one every 300 ms until
                        // finishKeyPress cancels the timer.
                        deleteTimer = new Timer();
                        deleteTimer.schedule(new MessageTimerTask(this), 5, 300);
                    } else if (inputText.length() < MAX_LENGTH) {
                        inputText += k.keyChar;
                    }
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                finishKeyPress(this);
                // The back icon reacts to the release position alone, whereas Cancel and OK also
                // need the press to have started on them. OK further needs exactly MAX_LENGTH
                // digits, e.g. releasing on OK with 123 typed does nothing.
                if (backRect.contains((int) x, (int) y) || (cancelPressed && cancelRect.contains((int) x, (int) y))) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else if (okPressed && okRect.contains((int) x, (int) y) && inputText.length() == MAX_LENGTH) {
                    if (listener != null) {
                        listener.onTextEntered(inputText);
                    }
                }
                // The pressed key stays lit for half a second.
                if (resetTask != null) {
                    // A pending reset from an earlier release is cancelled before a new one
                    // starts.
                    resetTask.cancel(true);
                }
                resetTask = new DelayedResetTask(this);
                resetTask.execute();
                invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture clears everything at once: the delete timer stops, and both
                // buttons and every key are released, with no delayed reset.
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
        return true;
    }
}
