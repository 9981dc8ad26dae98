/*
 * Empty view whose width follows its height at a fixed 700:1180 ratio, so it only takes up layout
 * space.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TouchViewLeftNo extends View {


    public TouchViewLeftNo(Context context) {

        super(context);

    }

    public TouchViewLeftNo(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public TouchViewLeftNo(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }



    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);



        // Only the height spec matters here. Multiplying before dividing keeps integer precision:
        // a height of 1180 gives a width of 700, and 590 gives 350 (413000 / 1180).
        int w = MeasureSpec.getSize(heightMeasureSpec);

        this.setMeasuredDimension(w * 700 / 1180, w);

    }



}
