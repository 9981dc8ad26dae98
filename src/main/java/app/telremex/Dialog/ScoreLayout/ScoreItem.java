/*
 * Draws two numbers in bold yellow: a score left-aligned from the horizontal middle and a rank
 * centred at 10% of the width. Both text sizes and baselines come from onSizeChanged.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class ScoreItem extends View{

	TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	Paint paintbk;
	int dR, posR, r, posY, textY1, textY2;
	Rect b = new Rect();
	RectF bottomLine = new RectF();
	String text = "50";
	String rankstr  = "0";
	
	public ScoreItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScoreItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScoreItem(Context context) {
		super(context);
	}

	/**
	 * Only the strings are replaced; no redraw is requested, so the new values appear on the next
	 * draw.
	 */
	public final void setScoreTexts(int rank, int score){
		text = score + "";
		rankstr = rank + "";	
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		paint.setTextSize(r);
		paint.setARGB(255, 255, 228, 0);
		paint.setTextAlign(Paint.Align.LEFT);
		// posY holds the horizontal start of the score text, not a vertical position.
		canvas.drawText(text, posY, textY1, paint);
		
		paint.setTextSize(dR);
		
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(rankstr, posR, textY2, paint);

	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh); 
		
		int linePadding = (int)(w*0.07);
		int line = 2;
		int bottom = h-line;
		int by2 = (int)(h*0.45);
		int rx = (int)((int)(h*0.3) + h*0.07);
		int ry = (int)(h*0.3);
		int left =rx -ry;
		int top = by2 -ry;
		
		b.set(left, top, rx+ry, by2+ry);
		bottomLine.set(linePadding, bottom-line, w-(linePadding), bottom+line);
		
		// Example w=200 and h=50: both text sizes are 45, the baselines are (int)(25 + 18) = 43,
		// the score starts at x=100 and the rank is centred on x=20.
		r = (int)(h * 0.9);
		posY = (int)(w * 0.5);
		textY1 = (int)(h * 0.5 + 0.4*r);
		dR = (int)(h * 0.9);
		posR = (int)(w * 0.1);
		textY2 = (int)(h * 0.5 + 0.4*r);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
}
