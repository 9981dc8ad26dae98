/*
 * Draws a square musician tile: an outlined frame, the picture inset by a padding, a translucent
 * bar over the lower quarter, and the name cut with an ellipsis to fit. setContent stores the
 * name. Only when the picture path differs from imageTag does it cancel any running load, clear
 * the old image and start a MusicianImageLoadTask on the thread-pool executor. onDraw reads image
 * on every pass, so the picture appears on the first redraw after that field is filled.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

/**
 * Square musician tile: a border, the musician's picture (loaded from its file by
 * MusicianImageLoadTask) and the name on a dark bar at the bottom.
 */
public class TouchMusicianItemView extends View {
    /**
     * One Paint is reused for the frame, the bar and the text; onDraw sets style and colour again
     * before each use.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The path of the picture asked for last; a recycled tile with the same path keeps its image. */
    String imageTag;
    Drawable image;
    private String name = "";
    private MusicianImageLoadTask loadTask;

    public TouchMusicianItemView(Context context) {
        super(context);
    }

    public TouchMusicianItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchMusicianItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The name to show and the file of the picture (null: none). */
    public final void setContent(String name, String picturePath) {
        this.name = name == null ? "" : name;
        // A null path always clears the picture. A path equal to imageTag leaves image and any
        // running load alone, so binding the same musician again does not reload it.
        if (picturePath == null || !picturePath.equals(imageTag)) {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
            image = null;
            // The tag is cleared here and not set here, so until something sets it again, every
            // non-null path starts a load.
            imageTag = null;
            if (picturePath != null) {
                loadTask = new MusicianImageLoadTask(this, picturePath, picturePath);
                // The thread-pool executor lets several tiles load at once instead of queueing on
                // AsyncTask's serial default executor.
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the width's size with EXACTLY, so a tile 250 px wide is 250 px tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // With w = h = 250 this gives padding 10, stroke width 3, a bar from y 178 to 240, text
        // size 31 and the name's baseline at (14, 220).
        int padding = w / 25;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, h / 70));
        paint.setColor(Color.parseColor("#00485b"));
        canvas.drawRect(0, 0, w, h, paint);
        Drawable picture = image;
        if (picture != null) {
            picture.setBounds(padding, padding, w - padding, h - padding);
            picture.draw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#80000000"));
        canvas.drawRect(padding, h - padding - h / 4, w - padding, h - padding, paint);
        paint.setColor(Color.parseColor("#00fdfd"));
        paint.setTextSize(w / 8);
        float max = 0.9f * w - 2 * padding;
        String text = name;
        // A name wider than max (205 px at w = 250) keeps as many leading characters as fit in max
        // minus the ellipsis width, and "..." is appended.
        if (paint.measureText(text) > max) {
            text = text.substring(0, paint.breakText(text, true, max - paint.measureText("..."), null)) + "...";
        }
        canvas.drawText(text, padding + w / 60, h - padding - h / 12, paint);
    }
}
