/*
 * Lays out a volume dialog page purely by child index, so children must be added in a fixed order,
 * and children 5 and 6 to 10 must be a TextView and VolumnTextD views or the casts fail. Every
 * edge is a fraction of the group's own width and height, which onMeasure sets to the full offered
 * height and 1.5 times that as width. Child 0 is a full-size background, 1 a 4 px title line, 2 to
 * 4 themed panels, 5 the title, 6 to 10 labelled rows, 11 to 15 controls beside the rows, and 16 a
 * small centered button.
 */
package vn.com.telremex.Dialog.BlockVolumn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class BlockVolumnGroup extends ViewGroup {

    private Context context;

    public BlockVolumnGroup(Context context) {
        super(context);
        this.context = context;
    }

    public BlockVolumnGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public BlockVolumnGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getWidth();
        int h = getHeight();

        View backgroundView = getChildAt(0);
        backgroundView.layout(0, 0, w, h);

        // The title band is the top 15% of the height, and the 4 px line sits just under it, so
        // with h = 400 the line runs from 60 to 64.
        int titleHeight = (int) (h * 0.15);

        View titleLine = getChildAt(1);
        titleLine.layout(0, titleHeight, w, titleHeight + 4);

        // Theme styling is reapplied on every layout from MyApplication.themeType; values other
        // than 0, 3 and 4 leave backgrounds and colors as they were.
        if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
            titleLine.setBackgroundResource(R.drawable.touch_shape_line_hor);
        } else if (MyApplication.themeType == 3) {
            titleLine.setBackgroundResource(R.drawable.zlight_shape_line_hor);
        }

        // These padding variables are reassigned further down: here 0.05w and 0.95w frame the
        // panels, later 0.45w to 0.8w and then 0.37w to 0.9w frame the controls in the rows.
        int hPaddingInRegion1 = (int) (w * 0.1); // padding left cho các volumn0
        int hPaddingInRegion2 = (int) (w * 0.05); // padding left cho các volumn1
        int hPaddingInRegion3 = (int) (w * 0.95); // padding right cho các volumn1

        int vxPaddingInRegion1 = (int) (h * 0.19);
        int vxPaddingInRegion2 = (int) (h * 0.576);

        // Panel 0 runs from 19% to 57.6% of the height and encloses the three stacked rows of
        // children 8, 6 and 7, while panels 1 and 2 each hold a single row matching children 9 and
        // 10.
        View view0 = getChildAt(2);
        view0.layout(hPaddingInRegion2, vxPaddingInRegion1, hPaddingInRegion3, vxPaddingInRegion2);
        View view1 = getChildAt(3);
        view1.layout(hPaddingInRegion2, (int) (h * 0.596), hPaddingInRegion3, (int) (h * 0.708));
        View view2 = getChildAt(4);
        view2.layout(hPaddingInRegion2, (int) (h * 0.728), hPaddingInRegion3, (int) (h * 0.84));

        if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
            Drawable shapeView = getResources().getDrawable(R.drawable.shape_block_volumn_view);
            view0.setBackgroundDrawable(shapeView);
            view1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_block_volumn_view));
            view2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_block_volumn_view));
        } else if (MyApplication.themeType == 3) {
            view0.setBackgroundColor(Color.argb(255, 33, 186, 169));
            view1.setBackgroundColor(Color.argb(255, 33, 186, 169));
            view2.setBackgroundColor(Color.argb(255, 33, 186, 169));
        }

        // layout titleView
        TextView titleView = (TextView) getChildAt(5);
        // The size is MyApplication.pxToSp applied to 5% of the height, truncated to an int before
        // setTextSize.
        int textSize = (int) MyApplication.pxToSp(this.context, 0.05f * h);
        // Measuring with EXACTLY specs before layout makes the TextView's measured size match the
        // full-width title band it is placed in.
        titleView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
        titleView.layout(0, (int) (0 * h), w, titleHeight);
        titleView.setTextSize(textSize);
        if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
            titleView.setTextColor(Color.argb(255, 180, 254, 255));
        } else if (MyApplication.themeType == 3) {
            titleView.setTextColor(Color.argb(255, 33, 186, 169));
        }

        // layout takes right and bottom edges, not sizes, so each label spans 0.1w to 0.35w, and
        // volumn0Height is the bottom edge of the first row at 0.432h.
        int volumn0Width = (int) (w * 0.35);
        int volumn0Height = (int) (h * 0.432);
        hPaddingInRegion2 = (int) (w * 0.45);
        hPaddingInRegion3 = (int) (w * 0.8);
        MyApplication.pxToSp(this.context, 0.04f * h);
        // layout các volumn trong khung cho volumn0
        VolumnTextD v = (VolumnTextD) (getChildAt(6));
        // Rows follow their fractions, not child order: child 8 sits highest at 0.2h to 0.309h,
        // then 6 and 7, while 9 and 10 line up with panels 1 and 2.
        v.layout(hPaddingInRegion1, (int) (h * 0.319), volumn0Width, volumn0Height);
        v.setLabels(context.getString(R.string.dialog_volumn_block_midi_0), context.getString(R.string.dialog_volumn_block_midi_1), "");
        v = (VolumnTextD) (getChildAt(7));
        v.layout(hPaddingInRegion1, (int) (h * 0.452), volumn0Width, (int) (h * 0.566));
        v.setLabels(context.getString(R.string.dialog_volumn_block_ktv_0), context.getString(R.string.dialog_volumn_block_ktv_1), "");
        v = (VolumnTextD) (getChildAt(8));
        v.layout(hPaddingInRegion1, (int) (h * 0.2), volumn0Width, (int) (h * 0.309));
        v.setLabels(context.getString(R.string.dialog_volumn_block_master_0), context.getString(R.string.dialog_volumn_block_master_1), "");
        v = (VolumnTextD) (getChildAt(9));
        v.layout(hPaddingInRegion1, (int) (h * 0.596), volumn0Width, (int) (h * 0.708));
        v.setLabels(context.getString(R.string.dialog_volumn_block_dance_0), context.getString(R.string.dialog_volumn_block_dance_1), context.getString(R.string.dialog_volumn_block_dance_2));
        v = (VolumnTextD) (getChildAt(10));
        v.layout(hPaddingInRegion1, (int) (h * 0.728), volumn0Width, (int) (h * 0.84));
        v.setLabels(context.getString(R.string.dialog_volumn_block_piano_0), context.getString(R.string.dialog_volumn_block_piano_1), context.getString(R.string.dialog_volumn_block_piano_2));

        // Children 11 and 12 share the vertical bands of rows 6 and 7 and sit to their right, from
        // 0.45w to 0.8w.
        getChildAt(11).layout(hPaddingInRegion2, (int) (h * 0.319), hPaddingInRegion3, (int) (h * 0.432));
        getChildAt(12).layout(hPaddingInRegion2, (int) (h * 0.452), hPaddingInRegion3, (int) (h * 0.566));

        hPaddingInRegion2 = (int) (w * 0.37);
        hPaddingInRegion3 = (int) (w * 0.9);

        // Children 13 to 15 use the wider span 0.37w to 0.9w on the bands of rows 8, 9 and 10.
        getChildAt(13).layout(hPaddingInRegion2, (int) (h * 0.2), hPaddingInRegion3, (int) (h * 0.309));
        getChildAt(14).layout(hPaddingInRegion2, (int) (h * 0.596), hPaddingInRegion3, (int) (h * 0.708));
        getChildAt(15).layout(hPaddingInRegion2, (int) (h * 0.728), hPaddingInRegion3, (int) (h * 0.84));

        // layout nút setting mini
        int top = (int) (h * 0.87);
        int bottom = (int) (h * 0.97);
        // The button is 2.5 times as wide as it is tall and centered horizontally: with h = 400
        // and w = 600, top is 348, bottom 388 and width 100, so it spans 250 to 350.
        int width = (int) (2.5 * (bottom - top));

        getChildAt(16).layout((int) (w * 0.5 - width * 0.5), top, (int) (w * 0.5 + width * 0.5), bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // set theo chiều cao
        int height = (int) (1.0 * MeasureSpec.getSize(heightMeasureSpec));
        // The offered width is not read; an offered height of 400 gives 600 by 400.
        int width = (int) (height * 1.5);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
