package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;

/**
 * The search bar of the main screen (child 0 of GroupSearch; the EditText sits over it from
 * textLeft). It shows the search text or the hint of the current tab, the item count of the tab,
 * and the clear button while active. A change of the text is reported to the listener with the
 * search mode and the song type; taps open the keyboard or close the search.
 */
public class TouchSearchView extends View {
    /** Left edge of the text, read by GroupSearch to place the EditText. */
    public static float textLeft = 0;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bound = new Rect();
    private DrawerListener listener;
    private TouchViewBack viewBack;
    private int mode = 1;
    private String hint = "";
    private int count = -1;
    private String tab = "";
    private String textSearch = "";
    private int state = -1;
    private int songType = -1;
    private String nameCharacter = "";
    private boolean activeSearch = false;
    private boolean activeX = false;
    private boolean singerMode = false;

    public TouchSearchView(Context context) {
        super(context);
    }

    public TouchSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSearchViewListener(DrawerListener listener) {
        this.listener = listener;
    }

    public void setViewBack(TouchViewBack viewBack) {
        this.viewBack = viewBack;
    }

    /**
     * Sets up the bar for a tab: the search mode (1 song, 2 counted list, 3 singer or musician,
     * 4 song of a sub-list, 5 language, 7 YouTube, 8 SoundCloud), the hint, the item count (-1 for
     * none), the tab key, the search text and the list state.
     */
    public void setFilter(int mode, String hint, int count, String tab, String search, int state) {
        this.mode = mode;
        this.hint = hint == null ? "" : hint;
        this.count = count;
        this.tab = tab == null ? "" : tab;
        this.textSearch = search == null ? "" : search;
        this.state = state;
        invalidate();
        if (listener != null) {
            listener.onTabChanged();
        }
    }

    /**
     * The item count of a tab; it is shown only while that tab is the bar's.
     */
    public void updateTab(int count, String tab) {
        if (tab != null && tab.equals(this.tab)) {
            this.count = count;
            invalidate();
        }
    }

    public int getState1() {
        return state;
    }

    public int getState2() {
        return songType;
    }

    public void setSongType(int songType) {
        this.songType = songType;
        invalidate();
    }

    public void setNameCharacter(String name) {
        nameCharacter = name == null ? "" : name;
        invalidate();
    }

    public void setSingerMode(boolean singerMode) {
        this.singerMode = singerMode;
        invalidate();
    }

    public void setActiveSearch(boolean active) {
        activeSearch = active;
        invalidate();
    }

    public boolean getActiveSearch() {
        return activeSearch;
    }

    public void setActiveX(boolean active) {
        activeX = active;
        invalidate();
    }

    public String getTextSearch() {
        return textSearch;
    }

    /** Sets the text and runs the search. */
    public void setFullSearch(String text) {
        textSearch = text == null ? "" : text;
        textChanged();
    }

    /** Sets the text only; a YouTube search runs when typing is done. */
    public void setFullSearchYouTube(String text) {
        textSearch = text == null ? "" : text;
        invalidate();
    }

    public void appendChar(char c) {
        textSearch = textSearch + c;
        textChanged();
    }

    public void clearText() {
        textSearch = "";
        textChanged();
    }

    private void textChanged() {
        activeX = textSearch.length() > 0;
        invalidate();
        if (listener != null) {
            listener.onSearchTextChanged(mode, songType, textSearch);
        }
    }

    /** Empties the text without running a search. */
    public void clearSearch() {
        textSearch = "";
        nameCharacter = "";
        activeX = false;
        invalidate();
    }

    public void resetSearch() {
        textSearch = "";
        activeSearch = false;
        activeX = false;
        invalidate();
    }

    public void reset() {
        textSearch = "";
        nameCharacter = "";
        singerMode = false;
        activeSearch = false;
        activeX = false;
        count = -1;
        songType = -1;
        if (viewBack != null) {
            viewBack.setVisiable(View.GONE);
        }
        invalidate();
    }

    /** Redraws with the current language. */
    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        Drawable icon = getResources().getDrawable(R.drawable.touch_search_icon_72x72);
        icon.setBounds(h / 5, h / 5, h * 4 / 5, h * 4 / 5);
        icon.setAlpha(activeSearch ? 255 : 180);
        icon.draw(canvas);
        textLeft = h * 1.1f;
        paint.setTextSize(h * 0.4f);
        String text;
        if (textSearch.length() > 0) {
            text = textSearch;
            paint.setColor(Color.WHITE);
        } else if (singerMode && nameCharacter.length() > 0) {
            text = nameCharacter;
            paint.setColor(Color.parseColor("#b4feff"));
        } else {
            text = hint;
            paint.setColor(Color.GRAY);
        }
        paint.getTextBounds("Ay", 0, 2, bound);
        float baseline = (h + bound.height()) / 2.0f - bound.bottom;
        canvas.drawText(text, textLeft, baseline, paint);
        float right = w;
        if (activeX) {
            Drawable x = getResources().getDrawable(R.drawable.del_icon_72x72);
            x.setBounds(w - h * 4 / 5, h / 5, w - h / 5, h * 4 / 5);
            x.draw(canvas);
            right = w - h;
        }
        if (count >= 0) {
            String c = "(" + count + ")";
            paint.setColor(Color.parseColor("#b4feff"));
            canvas.drawText(c, right - paint.measureText(c) - h * 0.2f, baseline, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            if (activeX && event.getX() > getWidth() - getHeight()) {
                listener.onDeleteSearchClick();
            } else {
                listener.onSearchClick();
            }
        }
        return true;
    }
}
