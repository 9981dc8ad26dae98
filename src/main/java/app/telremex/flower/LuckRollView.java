/*
 * Draws a wheel of 12 pie segments, each with an optional text from luckyData, and an optional
 * logo in the centre. startRolling sets rolling and runs a RedrawTask on a Timer every 100 ms, and
 * stopRolling cancels it. setCurrentLuck stops the rolling and fixes the lit segment. In onDraw, a
 * "lit" wheel dims every segment except rollIndex; otherwise every segment is drawn at full
 * colour.
 */
package app.telremex.flower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;

/**
 * The lucky wheel: 12 coloured segments (1..12) with their texts and a logo in the middle. While
 * rolling, RedrawTask steps rollIndex round the wheel; when stopped, the current luck is lit.
 */
public class LuckRollView extends View{

	// Segment colours 1..12, as FlowerDialog colours the result text.
	private static final int[] COLORS = {
			Color.argb(255, 254, 254, 51), Color.argb(255, 208, 234, 43), Color.argb(255, 102, 176, 50),
			Color.argb(255, 3, 145, 206), Color.argb(255, 2, 71, 254), Color.argb(255, 61, 1, 164),
			Color.argb(255, 134, 1, 175), Color.argb(255, 165, 25, 75), Color.argb(255, 254, 39, 18),
			Color.argb(255, 253, 83, 8), Color.argb(255, 251, 153, 2), Color.argb(255, 250, 188, 2) };

	/**
	 * 1-based segment number (1..12) that onDraw draws at full alpha while the wheel is lit.
	 */
	int rollIndex = 1;
	Handler redrawHandler = new RedrawHandler(this);

	/**
	 * 0 means no result; setCurrentLuck may store any value, but only 1..12 lights a segment.
	 */
	private int currentLuck = 0;
	private boolean rolling = false;
	private Timer timer;
	private ArrayList<String> luckyData = new ArrayList<String>();
	private Drawable logoImage;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private RectF wheelRect = new RectF();

	public LuckRollView(Context context) {
		super(context);
	}

	public LuckRollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LuckRollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getCurrentLuck() {
		return currentLuck;
	}

	/**
	 * Stops any rolling and lights segment luck (1..12).
	 */
	public void setCurrentLuck(int luck) {
		// The timer is cancelled first, so the stored luck is not overwritten by a pending roll
		// tick.
		stopRolling();
		currentLuck = luck;
		// An out-of-range luck leaves rollIndex as it was, and onDraw then treats the wheel as
		// unlit, so all segments show full colour.
		if (luck >= 1 && luck <= 12) {
			rollIndex = luck;
		}
		invalidate();
	}

	public void startRolling() {
		// Cancels any earlier timer so that only one task ever drives the wheel; the luck goes
		// back to 0 until a result is set.
		stopRolling();
		rolling = true;
		currentLuck = 0;
		timer = new Timer();
		timer.schedule(new RedrawTask(this, (byte) 0), 0, 100);
	}

	public void stopRolling() {
		rolling = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void setLuckyData(ArrayList<String> luckyData) {
		this.luckyData = luckyData;
		invalidate();
	}

	public void setLogoImage(Drawable drawable) {
		logoImage = drawable;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The diameter is the shorter side less a 4 px margin, so the wheel fits either
		// orientation and stays square.
		float size = Math.min(getWidth(), getHeight()) - 4;
		float cx = getWidth() * 0.5f;
		float cy = getHeight() * 0.5f;
		wheelRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		// Lit while rolling, or while a valid luck is set.
		boolean lit = rolling || (currentLuck >= 1 && currentLuck <= 12);
		textPaint.setTextSize(size * 0.05f);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < 12; i++) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(COLORS[i]);
			// Alpha 110 dims the other segments; when the wheel is unlit the test fails and every
			// segment is opaque.
			paint.setAlpha(lit && rollIndex != i + 1 ? 110 : 255);
			// Segment 1 starts at the top and the wheel runs clockwise.
			canvas.drawArc(wheelRect, -90 + i * 30, 30, true, paint);
			// A list with fewer than 12 entries leaves the remaining segments without text;
			// entries past the twelfth are never drawn.
			if (i < luckyData.size()) {
				canvas.save();
				// Segment i spans -90 + 30i to -60 + 30i, so -75 + 30i is its middle. After
				// rotating, the right-aligned text ends at 0.46 of the diameter from the centre,
				// just inside the rim at 0.5.
				canvas.rotate(-75 + i * 30, cx, cy);
				canvas.drawText(luckyData.get(i), cx + size * 0.46f, cy + textPaint.getTextSize() * 0.35f, textPaint);
				canvas.restore();
			}
		}
		if (logoImage != null) {
			// The logo is a square 0.3 of the wheel diameter wide, centred on the wheel.
			int r = (int) (size * 0.15f);
			logoImage.setBounds((int) cx - r, (int) cy - r, (int) cx + r, (int) cy + r);
			logoImage.draw(canvas);
		}
	}
}
