/*
 * Draws the star5 drawable stretched over the full view height, centred horizontally, with its
 * width fixed at 130/28 of the height.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import vn.com.hanhphuc.karremote.R;

public class ScoreImageView extends View{

	
	Paint paint;
	Drawable drawable;
	Rect rect = new Rect();
 
	public ScoreImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		drawable = getResources().getDrawable(R.drawable.star5);
		
	}

	public ScoreImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScoreImageView(Context context) {
		super(context);
		drawable = getResources().getDrawable(R.drawable.star5);
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawable.setBounds(rect);
		drawable.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {  
		super.onSizeChanged(w, h, oldw, oldh);
		
		int x = (int)(0.5*w);
		int w130 = (int)(65.0*h/28.0);
		int l = x - w130;
		int t = 0;
		int r = x + w130;
		int b = h;
		
        rect.set(l,t,r,b);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	paint.setStyle(Paint.Style.FILL);
    	paint.setColor(Color.GRAY);
        
	}
	
}
