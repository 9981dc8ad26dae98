/*
 * Draws a framed panel: a dark rounded rectangle with a light border and a title drawable centred
 * near the top. onSizeChanged derives all geometry from the view size. setNameFrames then fits a
 * drawable into the title bar computed there, so it must come after sizing, and onDraw needs that
 * drawable to be non-null.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class ScoreFrameView extends View{
	
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	TextPaint paint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG); 
	
	int strokeWidth = 5;
	int r = 0;
	int padding = 5;
	int posY, fontSize, x, titileBottomY;
	int top, bottom;
	RectF rect2 = new RectF();
	Rect barRect = new Rect();
	Drawable nameFrames;
	
	public ScoreFrameView(Context context) {
		super(context);
	}

	public ScoreFrameView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScoreFrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(255, 74, 76, 79);
		canvas.drawRoundRect(rect2, r, r, paint);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setARGB(255, 201, 203, 205);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawRoundRect(rect2, r, r, paint);
		
		
		nameFrames.setBounds(barRect);
    	nameFrames.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	/**
	 * Example w=300 and h=400: fontSize=48, x=150, posY=43, rect2 = (10,43)–(290,390). base=32 and
	 * imageH=48 give a title bar from top=8 to bottom=56, overlapping the panel's top edge.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) { 
		super.onSizeChanged(w, h, oldw, oldh);
		strokeWidth = 4;
		
		fontSize = (int)(h*0.12);
		x = (int)(w*0.5);
		padding = (int)(fontSize * 0.05);
		posY = (int)(fontSize*0.9) ;
		titileBottomY = (int)(posY + 0.25*fontSize);
		rect2.set(10, posY, w-10, h-10);
		
		
		paint2.setTypeface(Typeface.DEFAULT_BOLD);
		paint2.setTextSize(fontSize);
		
		r = 10;
		int base = (int)(h*0.08);
		int imageH = (int)(h*0.12);
		top = (int)(base - imageH * 0.5);
		bottom = (int)( base + imageH * 0.5 );
	}
	
	/**
	 * The drawable keeps its aspect ratio, using its minimum size, at the title bar's height.
	 * Example: a 200×50 drawable and a bar 48 px high give a half width of 48·100/50 = 96. With
	 * x=150 that is barRect x 54–246.
	 */
	public void setNameFrames(Drawable f){
		
		double dw = 	0.5*f.getMinimumWidth();
		int dh = 	f.getMinimumHeight();
		// half width of the title image, scaled to the title bar height
		int w = (int)((bottom - top)* dw / dh);
		barRect.set(x - w, top, x + w, bottom);
		
		nameFrames = f;
		invalidate(); 
	}
}
