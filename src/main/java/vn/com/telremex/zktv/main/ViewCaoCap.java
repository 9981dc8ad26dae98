/*
 * Draws one tile: an icon in the top part and, near the bottom, the label with an optional signed
 * value after it. The state setters store a value and redraw. setKey, setMelody and setTempo also
 * turn their number into the value text, and they share that one text, so the last of them to be
 * called is the one shown. Taps bypass View's own click handling: onTouchEvent calls the stored
 * listener itself, and only while the tile is enabled.
 */
package vn.com.telremex.zktv.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * One tile of the advanced control dialog: an icon above a label. The tile also keeps the machine
 * value it stands for (melody, tempo, tone, key, score mode, mute, play/pause), shown under the
 * label. setEnableView takes a View visibility code: 0 draws the normal icon and takes taps, any
 * other value draws the grey icon and ignores taps.
 */
public class ViewCaoCap extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";
    private Drawable icon;
    private Drawable iconDisabled;
    /**
     * Starts at 0, so a new tile is enabled until setEnableView says otherwise.
     */
    private int stateView = 0;
    private boolean mute;
    private boolean playPause;
    private int key;
    private int scoreView;
    private int melody;
    private int tempo;
    private int toneView;
    /**
     * Stays empty until setKey, setMelody or setTempo is called; while empty, only the label is
     * drawn.
     */
    private String valueText = "";
    /**
     * Kept here because onTouchEvent calls the listener directly and never passes touches on to
     * View's own handling.
     */
    private OnClickListener clickListener;

    public ViewCaoCap(Context context) {
        super(context);
    }

    public ViewCaoCap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setContent(String label, Drawable icon, Drawable iconDisabled) {
        this.label = label;
        this.icon = icon;
        this.iconDisabled = iconDisabled;
        invalidate();
    }

    public final void setEnableView(int state) {
        this.stateView = state;
        invalidate();
    }

    public final int getStateView() {
        return stateView;
    }

    public final void setMute(boolean value) {
        mute = value;
        invalidate();
    }

    public final boolean getMute() {
        return mute;
    }

    public final void setPlayPause(boolean value) {
        playPause = value;
        invalidate();
    }

    public final boolean getPlayPause() {
        return playPause;
    }

    public final void setKey(int value) {
        key = value;
        setValueText(value);
    }

    public final int getKey() {
        return key;
    }

    public final void setScoreView(int value) {
        scoreView = value;
        invalidate();
    }

    public final int getScoreView() {
        return scoreView;
    }

    public final void setMelody(int value) {
        melody = value;
        setValueText(value);
    }

    public final int getMelody() {
        return melody;
    }

    public final void setTempo(int value) {
        tempo = value;
        setValueText(value);
    }

    public final int getTempo() {
        return tempo;
    }

    public final void setToneView(int value) {
        toneView = value;
        invalidate();
    }

    public final int getToneView() {
        return toneView;
    }

    private void setValueText(int value) {
        // Positive values get an explicit plus sign: 3 gives "+3", 0 gives "0" and -2 gives "-2".
        valueText = value > 0 ? "+" + value : String.valueOf(value);
        invalidate();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The super call still registers the listener with View, which also marks the view
        // clickable.
        super.setOnClickListener(l);
        clickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled tile still returns true, so it consumes the whole gesture and nothing behind
        // it receives the touch.
        if (stateView != 0) {
            return true;
        }
        // Returning true on ACTION_DOWN is what lets ACTION_UP arrive here. The click fires on any
        // lift, even one that ends outside the tile.
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            clickListener.onClick(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        Drawable d = stateView == 0 ? icon : iconDisabled;
        // The icon is a square 60% of the shorter side. On a 100 x 120 tile it is 60 px, left 20,
        // top 6 (h / 20) and bottom 66.
        int size = Math.min(w, h) * 6 / 10;
        if (d != null) {
            int left = (w - size) / 2;
            d.setBounds(left, h / 20, left + size, h / 20 + size);
            d.draw(canvas);
        }
        paint.setColor(stateView == 0 ? Color.WHITE : Color.GRAY);
        // Text is 14% of the height with its baseline at 90%: on a 120 px tile that is 16.8 px
        // text on a baseline at 108.
        paint.setTextSize(h * 0.14f);
        paint.setTextAlign(Paint.Align.CENTER);
        // For example, label "Tone" with value text "+2" draws "Tone +2".
        String text = valueText.length() > 0 ? label + " " + valueText : label;
        canvas.drawText(text, w / 2f, h * 0.9f, paint);
    }
}
