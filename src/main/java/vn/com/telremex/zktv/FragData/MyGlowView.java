package vn.com.telremex.zktv.FragData;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import vn.com.hanhphuc.karremote.R;

/**
 * One row of a song page: the song itself (MySongView) with a play button and a queue button. The
 * row's actions go to listener, which the list fragment sets.
 */
public class MyGlowView extends LinearLayout {
    MySongView songView;
    SongRowListener listener;
    boolean longPressed = false;
    int position;
    private int touchX;
    private int touchY;

    public MyGlowView(Context context) {
        super(context);
        init(context);
    }

    public MyGlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        songView = new MySongView(context);
        addView(songView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        ImageView playView = new ImageView(context);
        playView.setImageResource(R.drawable.ktv_caocap_play);
        // The buttons are as wide as the row is high, whatever their pictures' own size.
        playView.setAdjustViewBounds(true);
        playView.setOnClickListener(new PlaySongClickListener(this));
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        ImageView queueView = new ImageView(context);
        queueView.setImageResource(R.drawable.ktv_item_playlist);
        queueView.setAdjustViewBounds(true);
        queueView.setOnClickListener(new QueueSongClickListener(this));
        addView(queueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        songView.setOnMySongViewListener(new SongItemClickListener(this));
        songView.setOnLongClickListener(new SelectLongClickListener(this));
        songView.setOnClickListener(new NoOpSecondClickListener(this));
        // The row itself takes taps without acting; only its parts act.
        setOnClickListener(new NoOpClickListener(this));
        setOnLongClickListener(new RowLongClickListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    public final void setListener(SongRowListener l) {
        this.listener = l;
    }

    public final void setSong(int position, int color, vn.com.telremex.model.SongItem song) {
        this.position = position;
        songView.setSong(position + 1, color, song);
    }

    public final void setBoolLongClick(boolean value) {
        this.longPressed = value;
        songView.setIsLongClick(value);
    }

    /** A long press on the row outside the song part reports the song with the touch point. */
    static final class RowLongClickListener implements View.OnLongClickListener {
        final MyGlowView glowView;
        final OnSongActionListener actionListener;

        RowLongClickListener(MyGlowView view) {
            this.glowView = view;
            this.actionListener = new SongItemLongClickListener(view);
        }

        @Override
        public boolean onLongClick(View v) {
            actionListener.onItemLongClick(glowView.touchX, glowView.touchY);
            return true;
        }
    }
}
