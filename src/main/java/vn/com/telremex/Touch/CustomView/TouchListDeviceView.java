/*
 * Lists the machines held by the application under a header that shows the connection state and a
 * refresh button, and turns taps into ItemChangeCallback calls. refreshList copies the
 * application's list, while setState and setActive store what the header and the in-use marks
 * show. onSizeChanged derives the header, button and row sizes that onDraw and onTouchEvent both
 * use. onTouchEvent tracks one gesture from down to up in downY, downScroll, dragged, pressedRow
 * and refreshPressed, and scrolls instead of tapping once the finger has moved far enough.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.DeviceInfo;

/**
 * The machines found on the network (MyApplication.getDeviceList()): a header with the connection
 * state and the refresh button, then one row per machine with its name and IP. The machine in use
 * is drawn as connected. A tap on a row reports onAdded(device), the refresh button onLoading();
 * while a search runs the refresh button is lit. The rows scroll by dragging.
 */
public class TouchListDeviceView extends View {
    ItemChangeCallback listener;
    /**
     * Replaced whole by refreshList, so later changes to the application's list show only after
     * the next refreshList.
     */
    private ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
    private boolean active;
    private boolean connected;
    private String selectedIp = "";
    /**
     * Pixels the rows are scrolled up, kept between 0 and maxScroll.
     */
    private int scrollY;
    private float downY;
    private int downScroll;
    private boolean dragged;
    /**
     * Index of the row under a finger that still counts as a tap, or -1.
     */
    private int pressedRow = -1;
    private boolean refreshPressed;

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable refreshBorder;
    private Drawable refreshHover;
    private Drawable iconFound;
    private Drawable iconConnected;
    private Rect headerRect = new Rect();
    private Rect refreshRect = new Rect();
    private Rect rowRect = new Rect();
    private Rect iconRect = new Rect();
    /**
     * Set equal to the header height in onSizeChanged; zero until the first layout.
     */
    private int rowHeight;

    public TouchListDeviceView(Context context) {
        super(context);
        loadResources();
    }

    public TouchListDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources();
    }

    public TouchListDeviceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources();
    }

    private void loadResources() {
        refreshBorder = getResources().getDrawable(R.drawable.boder_lammoi);
        refreshHover = getResources().getDrawable(R.drawable.boder_lammoi_hover);
        iconFound = getResources().getDrawable(R.drawable.image_daumay_chuaketnoi_71x65);
        iconConnected = getResources().getDrawable(R.drawable.icon_daumay_daketnoi_71x65_shadow);
    }

    public void setOnItemChangeListener(ItemChangeCallback l) {
        this.listener = l;
    }

    /**
     * connected: a machine is in use; ip: the row to mark ("" for none).
     */
    public void setState(boolean connected, String ip) {
        this.connected = connected;
        // Null is stored as the no-row value, so isInUse can compare without a null check.
        this.selectedIp = ip == null ? "" : ip;
        invalidate();
    }

    /**
     * True while a search for machines runs.
     */
    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    /**
     * Reads the list again half a second later (ListDeviceLoadTask), when the search has settled.
     */
    public void reload() {
        new ListDeviceLoadTask(this).execute();
    }

    /**
     * Reads the found machines from the application now.
     */
    public void refreshList() {
        ArrayList<DeviceInfo> list = ((MyApplication) getContext().getApplicationContext()).getDeviceList();
        // The copy shields this view from later edits to the application's list; a null list gives
        // an empty one.
        devices = list == null ? new ArrayList<DeviceInfo>() : new ArrayList<DeviceInfo>(list);
        // The old scroll is kept but pulled back into range for the new size. No redraw is asked
        // for here, so a caller that wants the new rows on screen must invalidate.
        scrollY = Math.max(0, Math.min(scrollY, maxScroll()));
    }

    private int maxScroll() {
        // Height of the rows beyond the space under the header. E.g. 5 rows of 100 px in a 500 px
        // view with a 100 px header give 500 - 400 = 100.
        return Math.max(0, devices.size() * rowHeight - (getHeight() - headerRect.bottom));
    }

    private boolean isInUse(DeviceInfo device) {
        if (device.address == null) {
            return false;
        }
        // The marked ip counts even when not connected; the application's current machine counts
        // only while connected. A null address never matches.
        if (device.address.equals(selectedIp)) {
            return true;
        }
        DeviceInfo current = ((MyApplication) getContext().getApplicationContext()).getDeviceInfo();
        return connected && current != null && device.address.equals(current.address);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header is a fifth of the height or 0.18 of the width, whichever is smaller, and at
        // least 1 so the row division in onTouchEvent never divides by zero. E.g. 600 x 1000 gives
        // min(200, 108) = 108, and the refresh button then spans x 444 to 579 and y 21 to 86.
        int header = Math.max(1, Math.min((int) (0.2 * h), (int) (0.18 * w)));
        headerRect.set(0, 0, w, header);
        refreshRect.set((int) (w - 2.4 * header * 0.6), (int) (0.2 * header), w - (int) (0.2 * header), (int) (0.8 * header));
        rowHeight = header;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int textColor = Color.argb(255, 180, 254, 255);
        int hintColor = Color.argb(255, 0, 253, 255);

        canvas.save();
        // Rows are drawn first and clipped below the header, then the header is painted over them,
        // so a row scrolled up slides under it.
        canvas.clipRect(0, headerRect.bottom, w, getHeight());
        for (int i = 0; i < devices.size(); i++) {
            int top = headerRect.bottom + i * rowHeight - scrollY;
            // Rows lying wholly above the header or below the view are skipped.
            if (top + rowHeight < headerRect.bottom || top > getHeight()) {
                continue;
            }
            DeviceInfo d = devices.get(i);
            boolean inUse = isInUse(d);
            rowRect.set(0, top, w, top + rowHeight);
            if (i == pressedRow || inUse) {
                // A pressed row shows the press colour even when it is also the machine in use.
                fillPaint.setColor(i == pressedRow ? Color.argb(120, 0, 253, 255) : Color.argb(80, 36, 110, 160));
                canvas.drawRect(rowRect, fillPaint);
            }
            int d2 = (int) (0.35 * rowHeight);
            // The icon is a square 0.7 row heights wide, centred half a row height from the left;
            // the texts start one row height in.
            iconRect.set((int) (0.5 * rowHeight) - d2, rowRect.centerY() - d2, (int) (0.5 * rowHeight) + d2, rowRect.centerY() + d2);
            Drawable icon = inUse ? iconConnected : iconFound;
            icon.setBounds(iconRect);
            icon.draw(canvas);
            textPaint.setColor(textColor);
            textPaint.setTextSize(0.3f * rowHeight);
            canvas.drawText(d.name == null ? "" : d.name, rowHeight, rowRect.top + 0.45f * rowHeight, textPaint);
            textPaint.setColor(hintColor);
            textPaint.setTextSize(0.24f * rowHeight);
            canvas.drawText(d.address == null ? "" : d.address, rowHeight, rowRect.top + 0.82f * rowHeight, textPaint);
            fillPaint.setColor(Color.argb(120, 0, 253, 255));
            // A one-pixel divider along each row's bottom edge.
            canvas.drawRect(0, rowRect.bottom - 1, w, rowRect.bottom, fillPaint);
        }
        canvas.restore();

        fillPaint.setColor(Color.argb(180, 36, 110, 160));
        canvas.drawRect(headerRect, fillPaint);
        textPaint.setColor(textColor);
        textPaint.setTextSize(0.35f * headerRect.height());
        String title = getResources().getString(connected ? R.string.connected : R.string.no_connect);
        canvas.drawText(title, 0.2f * headerRect.height(), headerRect.centerY() + 0.12f * headerRect.height(), textPaint);
        Drawable refresh = active || refreshPressed ? refreshHover : refreshBorder;
        refresh.setBounds(refreshRect);
        refresh.draw(canvas);
        // The refresh mark: a circle, open while the search runs.
        fillPaint.setColor(active ? Color.GREEN : hintColor);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(Math.max(2, refreshRect.height() / 12));
        float r = refreshRect.height() * 0.28f;
        // While searching the ring is open, drawn as 300 degrees starting at 30; otherwise it is a
        // full circle.
        canvas.drawArc(new RectF(refreshRect.centerX() - r, refreshRect.centerY() - r, refreshRect.centerX() + r, refreshRect.centerY() + r),
                active ? 30 : 0, active ? 300 : 360, false, fillPaint);
        // Reset to FILL because the row highlights in the next draw use fillPaint without setting
        // its style.
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                downScroll = scrollY;
                dragged = false;
                refreshPressed = refreshRect.contains(x, y);
                // Row index from the content y. E.g. header 108, row height 108, scrollY 50 and a
                // finger at 300 give (300 - 108 + 50) / 108 = 2. Touches on the header or below
                // the last row give -1.
                pressedRow = y > headerRect.bottom ? (y - headerRect.bottom + scrollY) / Math.max(1, rowHeight) : -1;
                if (pressedRow >= devices.size()) {
                    pressedRow = -1;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts once the finger is more than a quarter row from where it went
                // down; smaller jitters still count as a tap.
                if (Math.abs(y - downY) > rowHeight / 4) {
                    dragged = true;
                    pressedRow = -1;
                    // The scroll follows the finger from the position saved at down, clamped so
                    // the rows stay within range.
                    scrollY = Math.max(0, Math.min(maxScroll(), downScroll - (int) (y - downY)));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged && listener != null) {
                    // Refresh fires only if both the press and the release lie inside the button.
                    // The button sits in the header, where pressedRow is -1, so the two branches
                    // never both apply.
                    if (refreshPressed && refreshRect.contains(x, y)) {
                        listener.onLoading();
                    } else if (pressedRow >= 0 && pressedRow < devices.size()) {
                        listener.onAdded(devices.get(pressedRow));
                    }
                }
                refreshPressed = false;
                pressedRow = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                refreshPressed = false;
                pressedRow = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Every event is consumed, so the moves and the release keep arriving after the down.
        return true;
    }
}
