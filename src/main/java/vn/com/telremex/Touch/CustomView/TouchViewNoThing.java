/*
 * Empty view whose height is set from the screen height, as one row of a five- or six-row grid
 * filling 0.6188 of the display.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.application.MyApplication;

public class TouchViewNoThing extends View {


    public TouchViewNoThing(Context context) {

        super(context);

    }

    public TouchViewNoThing(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public TouchViewNoThing(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }



    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // On a 1920 px tall screen this is 1920 × 0.6188 / 5 ≈ 237.6, truncated to 237. With
        // sixRowLayout the next line gives 1188.096 / 6 ≈ 198.
        int h = (int) (getResources().getDisplayMetrics().heightPixels * 0.6188 / 5.0);
        if (MyApplication.sixRowLayout) {
            h = (int) (getResources().getDisplayMetrics().heightPixels * 0.6188 / 6);
        }
        this.setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
    }


}
