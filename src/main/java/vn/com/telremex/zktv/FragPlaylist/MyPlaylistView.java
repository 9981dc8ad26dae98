/*
 * Draws one playlist row straight onto the canvas, sized from the view height. setSong stores the
 * row data and keeps a 300 ms Timer only while the row is playing, cancelling it otherwise and on
 * detach. Timer tasks run off the UI thread, so the view keeps refreshHandler for redraw requests.
 */
package vn.com.telremex.zktv.FragPlaylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

import vn.com.telremex.model.SongItem;

/**
 * One playlist row: its number and the song title. The song now playing shows a moving marker
 * (animationIndex 0 to 3) driven by AnimationTickTask.
 */
public class MyPlaylistView extends View {
    int animationIndex = 0;
    Handler refreshHandler = new ViewRefreshHandler(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SongItem dataSong;
    private int number;
    private boolean playing;
    private Timer animationTimer;

    public MyPlaylistView(Context context) {
        super(context);
    }

    public MyPlaylistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setSong(int number, SongItem song, boolean playing) {
        this.number = number;
        this.dataSong = song;
        // A null song is never treated as playing, so an empty row gets no timer.
        this.playing = playing && song != null;
        // At most one timer runs per row: a row that is already animating keeps its existing
        // timer.
        if (this.playing && animationTimer == null) {
            animationTimer = new Timer();
            animationTimer.schedule(new AnimationTickTask(this), 300, 300);
        } else if (!this.playing && animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
        invalidate();
    }

    public SongItem getDataSong() {
        return dataSong;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached row stops its timer so it does not keep ticking for a view that is gone.
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataSong == null) {
            return;
        }
        int h = getHeight();
        // Text is 40% of the row height with its baseline at 62%; the title starts 1.6 heights
        // from the left.
        paint.setTextSize(h * 0.4f);
        paint.setColor(playing ? Color.YELLOW : Color.WHITE);
        // While playing, the first animationIndex+1 marker characters replace the number, so index
        // 2 shows three. animationIndex must stay 0 to 3, or substring throws.
        String prefix = playing ? ">...".substring(0, animationIndex + 1) : String.valueOf(number);
        canvas.drawText(prefix, h * 0.2f, h * 0.62f, paint);
        canvas.drawText(dataSong.subtitle == null ? "" : dataSong.subtitle, h * 1.6f, h * 0.62f, paint);
    }
}
