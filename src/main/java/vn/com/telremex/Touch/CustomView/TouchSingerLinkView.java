package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The list of singers of a song that has several: one row per name, with a close row at the
 * bottom. A tap on a row gives the listener that singer's id; a tap on the close row gives -1.
 */
public class TouchSingerLinkView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ItemCallback listener;
    private String[] names = new String[0];
    private int[] ids = new int[0];
    private int pressedRow = -2;

    public TouchSingerLinkView(Context context) {
        super(context);
    }

    public TouchSingerLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchSingerLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnStopShowListener(ItemCallback listener) {
        this.listener = listener;
    }

    /**
     * names is the comma-separated list of singer names; ids holds their ids in the same order.
     */
    public void showLinks(String names, int[] ids) {
        this.names = names == null ? new String[0] : names.split(",");
        this.ids = ids == null ? new int[0] : ids;
        invalidate();
    }

    private int rowCount() {
        return Math.min(names.length, ids.length) + 1;
    }

    /** The row under y: a name index, or -1 for the close row. */
    private int rowAt(float y) {
        int row = (int) (y * rowCount() / Math.max(1, getHeight()));
        return row >= rowCount() - 1 ? -1 : row;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = getHeight() / (float) rowCount();
        paint.setTextSize(rowHeight / 2.5f);
        for (int i = 0; i < rowCount(); i++) {
            boolean close = i == rowCount() - 1;
            String text = close ? "X" : names[i].trim();
            paint.setColor(pressedRow == (close ? -1 : i) ? Color.parseColor("#b4feff") : Color.WHITE);
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, rowHeight * i + rowHeight * 0.65f, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedRow = rowAt(event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int row = rowAt(event.getY());
                boolean same = row == pressedRow;
                pressedRow = -2;
                invalidate();
                if (same && listener != null) {
                    listener.onItemSelected(row == -1 ? -1 : ids[row]);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedRow = -2;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
