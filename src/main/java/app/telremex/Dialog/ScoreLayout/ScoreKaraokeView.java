package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Timer;

/**
 * The score number, counted up from 0 to the score by ScoreCountTask and drawn centred.
 */
public class ScoreKaraokeView extends View{

	int currentScore = 0;
	int score = 0;
	String scoreText = "0";
	Handler handler = new ScoreViewHandler(this);
	ScoreObserver observer;
	List<Integer> scores;
	private ScoreTextListener scoreTextListener;
	private Timer timer;
	TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	public ScoreKaraokeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScoreKaraokeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScoreKaraokeView(Context context) {
		super(context);
	}

	public final void setOnShowScoreListener(ScoreTextListener listener) {
		scoreTextListener = listener;
	}

	/**
	 * Starts the count-up to score, one ScoreCountTask tick every 20 ms.
	 */
	public final void showScore(int score, List<Integer> scores) {
		this.score = score;
		this.scores = scores;
		currentScore = 0;
		scoreText = "0";
		if(timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new ScoreCountTask(this), 0, 20);
	}

	/**
	 * Redraws the current count. Once it has reached the score, the listener gets the score.
	 */
	final void refreshScore() {
		post(new InvalidateRunnable(this));
		if(currentScore >= score && scoreTextListener != null) {
			scoreTextListener.onScoreChanged(score);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight();
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize((int)(h * 0.9));
		paint.setARGB(255, 255, 228, 0);
		canvas.drawText(scoreText, (int)(getWidth() * 0.5), (int)(h * 0.5 + 0.35 * h * 0.9), paint);
	}
}
