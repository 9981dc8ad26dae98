/*
 * Lays out exactly four children by index, around a point at half the width and 40% of the height.
 * Child 2 must be a ScoreKaraokeView and child 3 a StateScoreView, or the casts fail. Each layout
 * pass also links the two through a new ScoreTextUpdater.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class MainScoreViewGroup extends ViewGroup {

	
	
	public MainScoreViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MainScoreViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainScoreViewGroup(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) { 
		super.onSizeChanged(w, h, oldw, oldh);
	}


	
	/**
	 * Worked example, w=1000 and h=600: centre (500,240), dw=600, dh=300. Child 1 spans x 200–800,
	 * y 90–165, which is the top quarter of the box. Child 0 spans y 75–405. r5=135, so child 2
	 * spans x 372–628, y 172–307. Child 3 spans y 307–390.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) { 
		
		
		int w = this.getWidth();
		int h = this.getHeight();
		
		int centerX = (int)(w * 0.5);
		int centerY = (int)(h * 0.4);
		
		int dw = (int)(w * 0.6);
		int dh = (int)(dw * 0.5);
		getChildAt(1).layout((int)(centerX - 0.5 * dw), 
				(int)(centerY - 0.5 * dh),
				(int)(centerX + 0.5 * dw),  
				(int)(centerY - 0.5 * dh + (int)(0.25 * dh) ));
		
		dw = (int)(w * 0.6);
		dh = (int)(dw * 0.5);
		getChildAt(0).layout((int)(centerX - 0.5 * dw), 
				(int)(centerY - 0.55 * dh),
				(int)(centerX + 0.5 * dw),  
				(int)(centerY + 0.55 * dh));
		
		int r5 = (int)(dh * 0.45);
		ScoreKaraokeView sv = (ScoreKaraokeView)getChildAt(2);
		sv.layout( (int)(centerX - r5 * 0.95), 
				(int)(centerY - r5 * 0.5),
				(int)(centerX + r5 * 0.95),  
				(int)(centerY + r5 * 0.5) );
		
		StateScoreView tv = (StateScoreView)getChildAt(3);
		tv.layout((int)(centerX - 0.5 * dw),
				(int)(centerY + 0.5*r5),
				(int)(centerX + 0.5*dw),
				(int)( centerY + 0.5*dh) );
		
		// This runs on every layout, so the listener is replaced each time rather than added
		// again.
		sv.setOnShowScoreListener(new ScoreTextUpdater(this, tv));
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
