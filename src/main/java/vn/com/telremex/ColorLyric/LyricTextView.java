package vn.com.telremex.ColorLyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * Text row of the karaoke screen drawn with an outline (stroke) of its own colour under the fill.
 */
public class LyricTextView extends TextView {
	private int strokeColor = 0xFF000000;

	public LyricTextView(Context context) {
		super(context);
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int fill = getCurrentTextColor();
		Paint paint = getPaint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		setTextColor(strokeColor);
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		setTextColor(fill);
		super.onDraw(canvas);
	}
}
