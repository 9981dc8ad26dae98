/*
 * Lays out a search bar from two children: a TouchSearchView filling the group and an EditText
 * inside it, with bounds taken as fractions of a 408 by 80 grid. The text area's right edge is cut
 * back to the left side of a square centred at a spot set by the current tab and layout flags.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;

public class GroupSearch extends ViewGroup {
    int searchTop;
    int searchLeft;
    int searchBottom;
    int editRight;
    int searchRight;
    int editLeft;
    int editTop;
    int editBottom;
    private int width = 0;
    private int height = 0;
    private Rect centerRect = new Rect();
    private Context context;

    public GroupSearch(Context context) {
        super(context);
        this.context = context;
    }

    public GroupSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GroupSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public final void relayout() {
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        width = getWidth();
        height = getHeight();
        searchLeft = width * 65 / 408;
        searchRight = width * 380 / 408;
        searchTop = height * 17 / 80;
        searchBottom = height * 67 / 80;
        editLeft = width * 345 / 408;
        editRight = width * 395 / 408;
        editTop = height * 15 / 80;
        editBottom = height * 65 / 80;
        // The centre x defaults to 65.2% of the width. The YouTube and SoundCloud tabs move it
        // right, and compactLayout below overrides every tab choice.
        int px = (int) (0.652 * width);
        if (TouchMainActivity.currentTab == "YOUTUBE") {
            px = (int) (0.685 * width);
            if (MyApplication.youtubeWideLayout)
                px = (int) (0.95 * width);
        } else if (TouchMainActivity.currentTab == "SOUNDCLOUD")
            px = (int) (0.95 * width);
        if (MyApplication.compactLayout) {
            px = (int) (0.63 * width);
        }
        int py = (int) (0.47 * height);
        int radius = (int) (0.7 * height);
        // For an 816 by 160 group with the default: px 532, py 75 and radius 112 give a left edge
        // of 476, so the text field ends at 476 instead of 760.
        centerRect = new Rect(px - radius / 2, py - radius / 2, px + radius / 2, py + radius / 2);
        // the text field ends where the centered square begins
        searchRight = centerRect.left;
        ((TouchSearchView) getChildAt(0)).layout(0, 0, width, height);
        EditText textView = (EditText) getChildAt(1);
        // setTextSize takes sp, so dividing by scaledDensity makes the text about 40% of the
        // height in pixels. For example, 160 high at density 2 gives 32 sp, which is 64 px.
        int textSize = (int) ((double) (0.4f * height) / context.getResources().getDisplayMetrics().scaledDensity);
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Without a real keyboard the EditText gets an empty box, so it stays in the group but is
        // not visible.
        if (MyApplication.realKeyboard)
            textView.layout((int) TouchSearchView.textLeft, searchTop, searchRight, searchBottom);
        else
            textView.layout(0, 0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used as given, whatever their mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
