/*
 * Builds a fixed panel of ten children placed by index: a full-size background, two ScoreFrameView
 * panels with title images, one content area, five ScoreItem rows stacked under each other, and
 * one more item above the rows. On construction it reads five stored scores through ScoreStorage
 * and sorts them. onMeasure sets the panel's size from the display height, ignoring the specs.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;

import vn.com.hanhphuc.karremote.R;

public class ScoreViewGroup extends ViewGroup{
	
	ScoreStorage s;
	private ArrayList<Integer> scores;
	
	public ScoreViewGroup(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		loadScores(context);
	}
	
	public ScoreViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		loadScores(context);
	}
	
	public ScoreViewGroup(Context context) {
		super(context);
		loadScores(context);
	}
	
	// stored scores, highest first
	private void loadScores(Context context) {
		s = new ScoreStorage(context);
		scores = new ArrayList<Integer>(); 
		scores.add(s.getScore(0));
		scores.add(s.getScore(1));
		scores.add(s.getScore(2));
		scores.add(s.getScore(3));
		scores.add(s.getScore(4));
		Collections.sort(scores, Collections.reverseOrder());
	}

	
	/**
	 * Example w=1632 and h=960: dw=979 splits the panel into the left frame and the rank frame.
	 * The rows are 115 high and 460 wide, centred at x=1300, from y=307 to 882. Child 9 is 480
	 * wide and spans y 172–268.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	
		int w = this.getWidth();
		int h = this.getHeight();
		
		int dw = (int)(w*0.6);
		
		getChildAt(0).layout(0,0, w,h);
		
		View yourScoreFrame = getChildAt(1);
		// Each frame is laid out before setNameFrames is called. Laying out a view with a new size
		// runs its onSizeChanged, which computes the title bar that setNameFrames reads.
		yourScoreFrame.layout(10, 10, dw, h-10);
		((ScoreFrameView)yourScoreFrame).setNameFrames(getResources().getDrawable(R.drawable.yourscore));
		
		View rankFrame = getChildAt(2);
		rankFrame.layout(dw, 10, w-10, h-10);
		((ScoreFrameView)rankFrame).setNameFrames(getResources().getDrawable(R.drawable.rank));
		
		// 15% of the width is used as a vertical margin here.
		int dh = (int)(0.15*w);
		getChildAt(3).layout(10, dh + 10, dw + 0, h + 0 - dh);
		
		
		int dy = (int)(h * 0.12);
		int dw2 = (int)(dy * 2);
		int centerX = (int)((w-10 + dw) * 0.5);
		int dy0 = (int)(h*0.32);
		
		
		// Children 4 to 8 must be ScoreItem views; each row starts where the previous one ended.
		for( int i=0; i<5; i++){
			((ScoreItem)getChildAt(4+i)).layout(centerX-dw2, dy0, centerX+dw2, dy0 + dy);
			dy0+=dy;
		}
		
		
		dy0 = (int)(h*0.18);
		dy = (int)(h*0.1);
		dw = (int)(dy*2.5);
		getChildAt(9).layout(centerX-dw , dy0, (dw+centerX), dy0 + dy);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: a display 1920 px high gives a height of 960 and a width of (int)(960·1.7) =
		// 1632.
		int ww = (int)(getResources().getDisplayMetrics().heightPixels/2);
		setMeasuredDimension((int)(ww*1.7), ww);
	}
	
}
