/*
 * Draws up to three centred label lines, splitting the view's height evenly between the non-empty
 * ones and sizing the text to fit.
 */
package vn.com.telremex.Dialog.BlockVolumn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.application.MyApplication;

/**
 * A label of up to three short lines, drawn centred and sized to the view's height. Empty lines
 * are left out.
 */
public class VolumnTextD extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] lines = new String[0];

	public VolumnTextD(Context context) {
		super(context);
	}

	public VolumnTextD(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VolumnTextD(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLabels(String first, String second, String third) {
		java.util.ArrayList<String> list = new java.util.ArrayList<String>();
		for (String s : new String[] {first, second, third}) {
			// Null and empty strings are skipped, so setLabels("Bass", "", "Mid") draws two lines,
			// each on half the height.
			if (s != null && s.length() > 0) {
				list.add(s);
			}
		}
		lines = list.toArray(new String[list.size()]);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (lines.length == 0) {
			return;
		}
		float lineHeight = (float) getHeight() / lines.length;
		// Text is 80% of the line height, capped at 40% of the view: at height 90, three lines
		// give 0.8 × 30 = 24 px, and one line gives 0.8 × 36 = 28.8 px.
		paint.setTextSize(0.8f * Math.min(lineHeight, 0.4f * getHeight()));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(MyApplication.themeType == 3 ? Color.argb(255, 0, 82, 73) : Color.WHITE);
		for (int i = 0; i < lines.length; i++) {
			// The baseline sits three quarters of the way down each line's band.
			canvas.drawText(lines[i], 0.5f * getWidth(), (i + 0.75f) * lineHeight, paint);
		}
	}
}
