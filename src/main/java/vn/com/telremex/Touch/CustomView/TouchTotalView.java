package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The total bar under a song list: the number of songs found (and the keyword searched). It is
 * drawn only while displayed; the lists hide it while they scroll.
 */
public class TouchTotalView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean display = true;
    private long total = 0;
    private String keyword = "";

    public TouchTotalView(Context context) {
        super(context);
    }

    public TouchTotalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTotalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisplay(boolean display) {
        this.display = display;
        invalidate();
    }

    public boolean getdisplay() {
        return display;
    }

    /**
     * The total of a list: its number of songs, the page, the keyword searched and the list's view
     * mode.
     */
    public void setTotal(int total, int page, String keyword, int viewMode) {
        this.total = total;
        this.keyword = keyword == null ? "" : keyword;
        invalidate();
    }

    /**
     * The song list's total, as setTotal; the search bar's clear button (deleteView) is shown
     * while a keyword is searched.
     */
    public void updateCount(int total, int page, String keyword, View deleteView) {
        setTotal(total, page, keyword, 0);
        if (deleteView != null) {
            deleteView.setVisibility(this.keyword.length() > 0 ? VISIBLE : GONE);
        }
    }

    public void setTotalSum(long total) {
        this.total = total;
        this.keyword = "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!display) {
            return;
        }
        paint.setColor(Color.parseColor("#b4feff"));
        paint.setTextSize(getHeight() / 2.0f);
        String text = keyword.length() > 0 ? "\"" + keyword + "\": " + total : String.valueOf(total);
        canvas.drawText(text, getWidth() - paint.measureText(text) - getHeight() / 4.0f, getHeight() * 0.7f, paint);
    }
}
