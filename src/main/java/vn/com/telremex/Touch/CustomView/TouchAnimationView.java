package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import vn.com.hanhphuc.karremote.R;

/**
 * Two animations of the main screen. While connecting it shows the device name over a turning
 * ring, or the failed state. When a song is added it shows a dot flying from the touched point to
 * the top of the screen (first in the playlist) or to the bottom (last).
 */
public class TouchAnimationView extends View {
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_FAILED = 1;
    public static final String DEFAULT_TITLE = "";

    private static final int FRAME_MS = 60;
    private static final int FLY_FRAMES = 12;
    private static final int RING_FRAMES = 12;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bound = new Rect();
    private String title = DEFAULT_TITLE;
    private int state = STATE_DEFAULT;
    private int ringFrame = 0;
    private boolean flying = false;
    private int flyFrame = 0;
    private float startX;
    private float startY;
    private boolean toTop;

    public TouchAnimationView(Context context) {
        super(context);
    }

    public TouchAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showTitle(String title) {
        this.title = title == null ? DEFAULT_TITLE : title;
        state = STATE_DEFAULT;
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    /**
     * Starts a dot at the screen point (x, y) flying to the top when toTop is set, else to the
     * bottom.
     */
    public void startAnimation(float x, float y, boolean toTop) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        startX = x - location[0];
        startY = y - location[1];
        this.toTop = toTop;
        flyFrame = 0;
        flying = true;
        invalidate();
    }

    public void stopAnimation() {
        flying = false;
        invalidate();
    }

    public void reset() {
        flying = false;
        flyFrame = 0;
        ringFrame = 0;
        state = STATE_DEFAULT;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (flying) {
            float t = flyFrame / (float) FLY_FRAMES;
            float endX = w * 0.9f;
            float endY = toTop ? 0 : h;
            paint.setColor(Color.parseColor("#b4feff"));
            canvas.drawCircle(startX + (endX - startX) * t, startY + (endY - startY) * t, Math.max(4, h / 40.0f), paint);
            if (++flyFrame > FLY_FRAMES) {
                flying = false;
            }
            postInvalidateDelayed(FRAME_MS);
            return;
        }
        if (getVisibility() != VISIBLE) {
            return;
        }
        String text = state == STATE_FAILED ? getResources().getString(R.string.no_connect)
                : title.equals(DEFAULT_TITLE) ? getResources().getString(R.string.connect_auto) : title;
        paint.setColor(state == STATE_FAILED ? Color.RED : Color.WHITE);
        paint.setTextSize(Math.max(12, h / 12.0f));
        paint.getTextBounds(text, 0, text.length(), bound);
        canvas.drawText(text, (w - bound.width()) / 2.0f, h * 0.8f, paint);
        if (state == STATE_DEFAULT) {
            // A ring of dots with one lit dot going round.
            float r = Math.min(w, h) / 5.0f;
            for (int i = 0; i < RING_FRAMES; i++) {
                double a = 2 * Math.PI * i / RING_FRAMES;
                paint.setColor(i == ringFrame ? Color.WHITE : Color.GRAY);
                canvas.drawCircle(w / 2.0f + (float) (r * Math.cos(a)), h * 0.4f + (float) (r * Math.sin(a)), r / 8, paint);
            }
            ringFrame = (ringFrame + 1) % RING_FRAMES;
            postInvalidateDelayed(FRAME_MS * 2);
        }
    }
}
