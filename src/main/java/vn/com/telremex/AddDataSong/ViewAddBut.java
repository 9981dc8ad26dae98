/*
 * Draws a custom button: one of two border images, chosen by whether the button is pressed, with a
 * centered title on top. onMeasure fixes the width from the height. onSizeChanged works out the
 * image bounds, text size and text baseline, which onDraw then reads. onTouchEvent tracks the
 * pressed state itself and calls the stored click listener when the touch is released.
 */
package vn.com.telremex.AddDataSong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;

public class ViewAddBut extends View {
	
	private Drawable inactiveDrawable;
	private Drawable activeDrawable;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Rect bounds = new Rect();
    private int textSize,textX,textY;
    private boolean pressed = false;
    private String title = "";
    private OnClickListener clickListener;
    
    public ViewAddBut(Context context) {
        super(context);
        
        loadDrawables(context);
    }   
    
    public ViewAddBut(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        
        loadDrawables(context);
    }
     
	public ViewAddBut(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        loadDrawables(context);
    }
	
	private void loadDrawables(Context context){  
		inactiveDrawable = context.getResources().getDrawable(R.drawable.boder_cokhong_inactive_129x74);
        activeDrawable = context.getResources().getDrawable(R.drawable.boder_cokhong_active_129x74);
	}
    
    /**
     * The pressed flag comes from onTouchEvent, and bounds, textSize, textX and textY come from
     * the last onSizeChanged.
     */
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
                            
        if(!pressed){
        	inactiveDrawable.setBounds(bounds);
        	inactiveDrawable.draw(canvas); 
        }else{
     	   activeDrawable.setBounds(bounds);
     	   activeDrawable.draw(canvas); 
        }
        
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER); 
        textPaint.setColor(Color.parseColor("#B4FEFF"));
        canvas.drawText(title, textX, textY, textPaint);
    }
    
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int height = MeasureSpec.getSize(heightMeasureSpec);        
        // The width keeps a 140:74 ratio to the height, using integer division. A height of 74
        // gives 140, and a height of 100 gives 14000/74 = 189.
        setMeasuredDimension(height * 140 / 74, height);
    }
    
    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        
        int centerX = (int)(0.5 * w);
        int centerY = (int)(0.5 * h);        
        // plankHeight and plankWidth are half-extents around the center, so the image spans 0.9 of
        // the height, and the width follows the image's 129:74 shape. For w=140 and h=74: center
        // (70,37), plankHeight 33, plankWidth 33*129/74 = 57, giving bounds 13,4,127,70.
        int plankHeight = (int)(0.45 * h);
        int plankWidth = plankHeight * 129 / 74;
        
        bounds.set(centerX - plankWidth, centerY - plankHeight, centerX + plankWidth, centerY + plankHeight);
              
        textSize = (int)(0.25 * h);
        
        textX = centerX;       
        // This is the baseline for center-aligned text, set just below the middle so the glyphs
        // sit roughly centered. For h=74, textSize is 18 and textY is (int)(34.78+9) = 43.
        textY = (int)(0.47 * h + 0.5 * textSize);
    }
    
    /**
     * Returning true for every action keeps the rest of the gesture coming to this view. A click
     * is reported on ACTION_UP wherever the pointer is lifted.
     */
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN: 
        	pressed = true;
            invalidate();
            break;
            
        case MotionEvent.ACTION_UP:       
        	pressed = false;
            invalidate();
            
            if(clickListener != null)
            {
                clickListener.onClick(this);
            }
            break;
            
        case MotionEvent.ACTION_CANCEL:
        	pressed = false;
            invalidate();
            break;
        }
    
        return true;
    }
    
    /**
     * This stores the listener locally because onTouchEvent consumes all events and calls it
     * directly. View's own click mechanism is never triggered from here.
     */
    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        clickListener = listener;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
        invalidate();
    }
}
