/*
 * Draws one string, at first a resource string, as bold text: once filled and once as a white
 * stroke outline, both centred horizontally. The text size, baseline and paint styles are derived
 * from the view's size in onSizeChanged. onDraw relies on those values being set.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import vn.com.hanhphuc.karremote.R;

public class MyTextScore extends View{

	int centerX,baselineY;
	int textSize;
	TextPaint paintFill, paintStroke; 
	Paint paintBk;
	String text;
	Rect r; 
	
	public MyTextScore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public MyTextScore(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initPaints();
	}

	public MyTextScore(Context context) {
		super(context);
		initPaints();
	}
	
	/**
	 * The fill colour set here is replaced in onSizeChanged. Only the alignment and style survive
	 * from this point.
	 */
	private void initPaints(){
		paintFill = new TextPaint(Paint.ANTI_ALIAS_FLAG );
		paintStroke = new TextPaint(Paint.ANTI_ALIAS_FLAG );
		paintBk = new Paint(Paint.ANTI_ALIAS_FLAG);
		text = getResources().getString(R.string.dialog_score_text_0);
		
		int bkColor = Color.argb(178, 77, 208, 225);
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setColor(Color.WHITE);
		paintFill.setTextAlign(Paint.Align.CENTER);
		paintBk.setStyle(Paint.Style.FILL);
		paintBk.setColor(bkColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// paintStroke keeps the default left alignment, so it starts half the text width left of
		// centre. paintFill is centre-aligned, so it is drawn at centerX; the two outlines line up
		// that way.
		float x = (float)(centerX - 0.5*paintFill.measureText(text));
		// The fill is drawn first, so the outline sits on top of it.
		canvas.drawText(text, centerX, baselineY, paintFill);
		canvas.drawText(text,x, baselineY, paintStroke);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh); 		
		r = new Rect();
		r.set(0, 0, w,h);
		// Example h=100: the text size is 70, baselineY = (int)(50 + 24.5) = 74, and the stroke
		// width is (int)2.1 = 2.
		textSize = (int)(h*0.7); 
		
		centerX = (int)(w*0.5);
		baselineY = (int)(h*0.5 + 0.35*textSize);
		
		paintFill.setTypeface(Typeface.DEFAULT_BOLD);
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setARGB(255, 2, 98, 147);
		paintFill.setTextSize(textSize);
		
		paintStroke.setTypeface(Typeface.DEFAULT_BOLD);
		paintStroke.setStyle(Paint.Style.STROKE);	
		paintStroke.setColor(Color.WHITE);
		paintStroke.setTextSize(textSize);
		paintStroke.setStrokeWidth((int)(textSize*0.03));
	}
	

	
}
