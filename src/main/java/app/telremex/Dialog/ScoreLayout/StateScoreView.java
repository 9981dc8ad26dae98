/*
 * Draws one line of bold white text, centred horizontally, with its size taken from the view
 * height; setTextScore stores the text and asks for a redraw, and onDraw sets up the paint again
 * on every pass.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The label of the score band (ScoreTextUpdater chooses it), one line drawn centred.
 */
public class StateScoreView extends View{

	String text = "";
	TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	public StateScoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StateScoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StateScoreView(Context context) {
		super(context);
	}

	public final void setTextScore(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight();
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize((int)(h * 0.6));
		paint.setARGB(255, 255, 255, 255);
		// The baseline sits 0.35 of the text size below the middle, which roughly centres capitals
		// vertically; for h = 100 the size is 60 and the baseline is at 50 + 21 = 71.
		canvas.drawText(text, (int)(getWidth() * 0.5), (int)(h * 0.5 + 0.35 * h * 0.6), paint);
	}
}
