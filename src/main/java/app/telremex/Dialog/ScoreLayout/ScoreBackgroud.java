/*
 * Fills a grey rounded rectangle and draws a lighter outline over it. The rectangle is inset from
 * the view's edges so the stroke is not clipped.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ScoreBackgroud extends View{

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	int lineWidth = 0;
	RectF rr = new RectF(); 

	public ScoreBackgroud(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScoreBackgroud(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScoreBackgroud(Context context) {
		super(context);
	}

	/**
	 * The corner radius is fixed at 10 px. The stroke is drawn after the fill so the outline stays
	 * visible.
	 */
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);		
		int r = 10;
		
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(255, 146, 150, 155);
		canvas.drawRoundRect(rr, r, r, paint);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setARGB(255, 168, 171, 174);
		paint.setStrokeWidth(lineWidth);
		canvas.drawRoundRect(rr, r, r, paint);

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec sizes are taken as they are whatever the mode, so the view fills whatever its
		// parent offers.
		int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w,h);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);

		lineWidth = 2;
		// The inset is lineWidth+3 = 5 px per side; for example w=200 and h=100 give the rectangle
		// (5,5)–(195,95).
		rr.set(lineWidth+3, lineWidth+3, w-lineWidth-3, h-lineWidth-3);
	}
	
}
