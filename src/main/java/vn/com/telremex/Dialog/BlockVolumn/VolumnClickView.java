package vn.com.telremex.Dialog.BlockVolumn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.application.MyApplication;

/**
 * A volume that follows the master volume: a tap on the left half lowers it by one, on the right
 * half raises it by one, within 0 to 16. The master level is drawn as a mark behind the value.
 */
public class VolumnClickView extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int masterValue = 0;
	private int value = 0;
	private OnVolumnDragViewListener listener;

	public VolumnClickView(Context context) {
		super(context);
	}

	public VolumnClickView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VolumnClickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMasterVolumn(int master) {
		this.masterValue = master;
		invalidate();
	}

	public void setValueVolumn(int value) {
		this.value = value;
		invalidate();
	}

	public void setOnVolumnClickViewListener(OnVolumnDragViewListener l) {
		this.listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		boolean light = MyApplication.themeType == 3;
		int track = light ? Color.WHITE : Color.parseColor("#989898");
		int fill = light ? Color.argb(255, 0, 82, 73) : Color.parseColor("#00fdfd");
		float left = 0.15f * w;
		float right = 0.85f * w;
		float y = 0.5f * h;
		paint.setStrokeWidth(4);
		paint.setColor(track);
		canvas.drawLine(left, y, right, y, paint);
		paint.setColor(fill);
		canvas.drawLine(left, y, left + (right - left) * Math.max(0, Math.min(16, value)) / 16f, y, paint);
		// The master level, as a short upright mark on the track.
		float masterX = left + (right - left) * Math.max(0, Math.min(16, masterValue)) / 16f;
		canvas.drawLine(masterX, y - 0.2f * h, masterX, y + 0.2f * h, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(0.45f * h);
		canvas.drawText("-", 0.07f * w, y + 0.15f * h, paint);
		canvas.drawText("+", 0.93f * w, y + 0.15f * h, paint);
		canvas.drawText("" + value, 0.5f * w, y - 0.1f * h, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int next = event.getX() < 0.5f * getWidth() ? value - 1 : value + 1;
			if (next >= 0 && next <= 16) {
				value = next;
				invalidate();
				if (listener != null) {
					listener.onValueChanged(value);
				}
			}
		}
		return true;
	}
}
