/*
 * Draws a 40-slot on-screen keyboard of digits, letters, a space bar and a delete bar, and turns
 * touches into key highlights. onMeasure sets the width to 12/25 of the height. onSizeChanged
 * rebuilds the keys list and the two wide image bounds from that size, and onDraw paints only from
 * them, so the layout must exist before the first draw. onTouchEvent picks the key whose center is
 * nearest the finger within touchRadius, highlights it and redraws. Holding either delete slot
 * starts a Timer running a KeyboardTimerTask, and finger movement restarts a KeyFlashTask. The
 * index order of the shared keys list carries meaning: 36 labelled keys, then two space slots,
 * then two delete slots.
 */
package vn.com.telremex.mac;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;

import vn.com.hanhphuc.karremote.R;

/**
 * The Mac keyboard - keyboard drawn on screen.
 */
public class MacKeyboard extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One paint serves two jobs: onSizeChanged uses it to measure label widths, and onDraw uses it
     * to draw the labels. onDraw switches its shadow on or off for each key.
     */
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private StringBuffer textBuffer = new StringBuffer();
    private Context context;

    // Key buttons and the bounds of the wide delete and space images
    ArrayList<KeyButton> keys;
    /**
     * Built in onSizeChanged. Each one spans two touch cells, so one wide image stands for two
     * entries in keys.
     */
    private Rect deleteBounds;
    private Rect spaceBounds;

    /**
     * These defaults hold only until the first onSizeChanged replaces them with the real view
     * size.
     */
    private int width = 400;
    private int height = 400;

    /**
     * Display density, read once in initResources. unitPx is derived from it.
     */
    private float density;
    /**
     * One density unit in whole pixels, truncated. A density of 2.75 gives 2.
     */
    private int unitPx;

    /**
     * Half sizes, so each cell rectangle is centered on its key's center point.
     */
    private int keyHalfWidth;
    private int keyHalfHeight;

    private int textSize;

    /**
     * A touch counts as a hit only when it lies strictly closer than this to a key center.
     */
    private int touchRadius;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean touching;

    /**
     * Non-null only while a delete slot is held. A new ACTION_DOWN or the end of the gesture
     * cancels it.
     */
    private Timer timer;

    /**
     * Each pair holds a lit and an unlit image. onDraw picks one from the highlighted flag and
     * sets its bounds just before drawing it.
     */
    private Drawable borderActiveDrawable, borderInactiveDrawable;
    private Drawable deleteActiveDrawable, deleteInactiveDrawable;
    private Drawable spaceActiveDrawable, spaceInactiveDrawable;

    // Mac keyboard listener
    MacKeyListener listener;
    Handler handler = new KeyboardHandler(this);
    /**
     * Replaced on every ACTION_MOVE and cancelled at the end of the gesture.
     */
    private KeyFlashTask repeatTask = null;

    public MacKeyboard(Context context) {
        super(context);
        initResources(context);
    }

    public MacKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initResources(context);
    }

    public MacKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
    }

    /**
     * Loads the six images and the display density, and gives keys a new empty list. Key positions
     * need the view size, so onSizeChanged fills the list later.
     */
    private void initResources(Context context){
        textPaint.setStyle(Paint.Style.FILL);

        borderActiveDrawable = getResources().getDrawable(R.drawable.image_boder_active_118x102);
        borderInactiveDrawable = getResources().getDrawable(R.drawable.image_boder_inactive_118x102);

        deleteActiveDrawable = getResources().getDrawable(R.drawable.image_xoa_active_244x102);
        deleteInactiveDrawable = getResources().getDrawable(R.drawable.image_xoa_inactive_244x102);

        spaceActiveDrawable = getResources().getDrawable(R.drawable.image_space_active_244x102);
        spaceInactiveDrawable = getResources().getDrawable(R.drawable.image_space_inactive_244x102);

        density = getResources().getDisplayMetrics().density;

        keys = new ArrayList<>();

        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw key borders
        for(int i = 0; i < keys.size() - 4; i++){
            KeyButton button = keys.get(i);
            if(button.highlighted){
                borderActiveDrawable.setBounds(button.bounds);
                borderActiveDrawable.draw(canvas);
            }else{
                borderInactiveDrawable.setBounds(button.bounds);
                borderInactiveDrawable.draw(canvas);
            }
        }

        // Draw delete button
        int size = keys.size();
        // Indices size-1 and size-2, which are 39 and 38, are the two delete slots. Lighting
        // either one lights the whole delete image.
        if(keys.get(size - 1).highlighted  ||  keys.get(size - 2).highlighted){
            deleteActiveDrawable.setBounds(deleteBounds);
            deleteActiveDrawable.draw(canvas);
        }else{
            deleteInactiveDrawable.setBounds(deleteBounds);
            deleteInactiveDrawable.draw(canvas);
        }

        // Draw space button
        if(keys.get(size - 3).highlighted  ||  keys.get(size - 4).highlighted){
            spaceActiveDrawable.setBounds(spaceBounds);
            spaceActiveDrawable.draw(canvas);
        }else{
            spaceInactiveDrawable.setBounds(spaceBounds);
            spaceInactiveDrawable.draw(canvas);
        }

        // Draw key label
        for(int i = 0; i < keys.size() - 4; i++){
            KeyButton button = keys.get(i);
            if(button.highlighted){
                // Radius 10 gives a white glow around a lit label. Radius 0 below removes the
                // shadow layer, so unlit keys show plain text.
                textPaint.setShadowLayer(10.0f, 0.0f, 0.0f, 0xffffffff);
            }else{
                textPaint.setShadowLayer(0, 0.0f, 0.0f, 0xffffffff);
            }
            // The label is drawn with button.width as its x and button.height as its baseline y.
            // These receive the charWidth and charHeight values computed in onSizeChanged.
            canvas.drawText(String.valueOf(button.label), button.width, button.height, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keyboard's ratio: 12 : 25
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        int calculatedWidth = originalHeight * 12 / 25;
        setMeasuredDimension(calculatedWidth, originalHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        setClickable(false);

        // Set touchable radius ~ 15% of the width
        touchRadius = (int)(w * 0.15);

        // Key button's half height ~ 1/21.5 keyboard's height
        keyHalfHeight = (int)(h / 21.5);
        // Key button's half width keeps the 118x102 image ratio
        keyHalfWidth = keyHalfHeight * 118 / 102;

        // Text is 48 px at a height of 1080 and scales with it. For h = 1250, 60000 / 1080
        // truncates to 55.
        textSize = 48 * h / 1080;
        unitPx = (int)(1 * density);
        width = w;
        height = h;

        // Alpha 0xcc makes the label colour slightly translucent.
        textPaint.setARGB(0xcc, 0xb4, 0xfe, 0xff);
        // This must come before the measureText calls below, because the measured label widths
        // depend on the size.
        textPaint.setTextSize(textSize);

        // Clearing first stops a second size change from appending a duplicate set of 40 keys.
        keys.clear();
        int cx, cy;
        int left, right, top, bottom;
        int charWidth, charHeight;
        // First row
        cx = (int)(w * 0.15);
        cy = (int)(h * 0.085);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        // Subtracting half the label width centers the text on cx. The baseline moves down by
        // keyHalfHeight / 2.6, about 22 px, giving y 128 for this row.
        charWidth = (int)(cx - textPaint.measureText("1")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        // Insertion order fixes each key's index, and onDraw and onTouchEvent depend on those
        // indices.
        keys.add(new KeyButton(this, '1', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.385);
        cy = (int)(h * 0.085);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("2")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, '2', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.615);
        cy = (int)(h * 0.085);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("3")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, '3', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.85);
        cy = (int)(h * 0.085);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("4")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, '4', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        // Second row
        cx = (int)(w * 0.15);
        cy = (int)(h * 0.175);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("5")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, '5', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.385);
        cy = (int)(h * 0.175);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("6")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, '6', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.615);
        cy = (int)(h * 0.175);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("7")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, '7', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.85);
        cy = (int)(h * 0.175);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("8")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, '8', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        // Third row
        cx = (int)(w * 0.15);
        cy = (int)(h * 0.265);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("9")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, '9', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.385);
        cy = (int)(h * 0.265);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("0")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, '0', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        // Fourth row
        cx = (int)(w * 0.15);
        cy = (int)(h * 0.375);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("A")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'A', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.385);
        cy = (int)(h * 0.375);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("B")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'B', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.615);
        cy = (int)(h * 0.375);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("C")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'C', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.85);
        cy = (int)(h * 0.375);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("D")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'D', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        // Fifth row
        cx = (int)(w * 0.15);
        cy = (int)(h * 0.465);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("E")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'E', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.385);
        cy = (int)(h * 0.465);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("F")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'F', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.615);
        cy = (int)(h * 0.465);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("G")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'G', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.85);
        cy = (int)(h * 0.465);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("H")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'H', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        // 6th row
        cx = (int)(w * 0.15);
        cy = (int)(h * 0.555);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("I")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'I', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.385);
        cy = (int)(h * 0.555);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("J")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'J', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.615);
        cy = (int)(h * 0.555);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("K")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'K', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.85);
        cy = (int)(h * 0.555);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("L")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'L', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        // 7th row
        cx = (int)(w * 0.15);
        cy = (int)(h * 0.645);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("M")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'M', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.385);
        cy = (int)(h * 0.645);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("N")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'N', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.615);
        cy = (int)(h * 0.645);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("O")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'O', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.85);
        cy = (int)(h * 0.645);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("P")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'P', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        // 8th row
        cx = (int)(w * 0.15);
        cy = (int)(h * 0.735);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("Q")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'Q', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.385);
        cy = (int)(h * 0.735);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("R")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'R', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.615);
        cy = (int)(h * 0.735);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("S")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'S', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.85);
        cy = (int)(h * 0.735);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("T")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'T', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        // 9th row
        cx = (int)(w * 0.15);
        cy = (int)(h * 0.825);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("U")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'U', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.385);
        cy = (int)(h * 0.825);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("V")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'V', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.615);
        cy = (int)(h * 0.825);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("W")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'W', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.85);
        cy = (int)(h * 0.825);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("X")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'X', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        // 10th row
        cx = (int)(w * 0.15);
        cy = (int)(h * 0.915);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("Y")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'Y', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.385);
        cy = (int)(h * 0.915);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("Z")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, 'Z', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        // Touch areas of the space button
        cx = (int)(w * 0.615);
        cy = (int)(h * 0.265);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText(" ")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, ' ', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.85);
        cy = (int)(h * 0.265);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText(" ")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, ' ', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        // Touch areas of the delete button
        cx = (int)(w * 0.615);
        cy = (int)(h * 0.915);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("@")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, '@', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        cx = (int)(w * 0.85);
        cy = (int)(h * 0.915);
        left = cx - keyHalfWidth;
        right = cx + keyHalfWidth;
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        charWidth = (int)(cx - textPaint.measureText("@")/2);
        charHeight = (int)(cy + keyHalfHeight/2.6);
        keys.add(new KeyButton(this, '@', cx, cy, charWidth, charHeight, new Rect(left, top, right, bottom)));

        // Wide buttons keep the 244x102 image ratio
        int wideHalfWidth = keyHalfHeight * 244 / 102;

        // 0.733w sits almost midway between the column 3 and column 4 centers ((0.615 + 0.85) / 2
        // = 0.7325). With w = 600 the delete image spans x 301..577, about the width of the two
        // touch cells (302..577).
        cx = (int)(w * 0.733);
        cy = (int)(h * 0.915);
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        deleteBounds = new Rect(cx - wideHalfWidth, top, cx + wideHalfWidth, bottom);

        // Same x span as delete, on row 3 at y 331, covering the two space slots.
        cx = (int)(w * 0.733);
        cy = (int)(h * 0.265);
        top = cy - keyHalfHeight;
        bottom = cy + keyHalfHeight;
        spaceBounds = new Rect(cx - wideHalfWidth, top, cx + wideHalfWidth, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x,y;
        float smallestDistance, distance;
        int smallestDistanceIndex;
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Finger down
                touching = true;
                x = event.getX();
                y = event.getY();
                smallestDistanceIndex = -1;

                // Distance calculate
                // [(x - x(i))^2 + (y - y(i))^2]^1/2
                smallestDistance = touchRadius;
                for(int i = 0; i < keys.size(); i++){
                    KeyButton button = keys.get(i);
                    // Clearing each flag inside the search drops the previous gesture's highlight,
                    // even when this touch hits nothing.
                    button.highlighted = false;
                    float x2 = button.x;
                    float y2 = button.y;
                    // For a tap at (160,160), key 1 at (90,106) is 88.4 away, key 2 at (231,106)
                    // is 89.2 and key 5 at (90,218) is 90.9. So key 1 is chosen.
                    distance = (float)Math.sqrt((x - x2)*(x - x2) + (y - y2)*(y - y2));

                    if(smallestDistance > distance){
                        smallestDistance = distance;
                        smallestDistanceIndex = i;
                    }
                }

                // Find the nearest button then draw the border light
                if(smallestDistanceIndex != -1){
                    keys.get(smallestDistanceIndex).highlighted = true;

                    if(listener != null){
                        // Index 39 or 38 means one of the two delete slots.
                        if(smallestDistanceIndex == keys.size() - 1  ||  smallestDistanceIndex == keys.size() - 2){
                            // Delete button is to be repeated
                            if(timer != null){
                                timer.cancel();
                            }
                            timer = new Timer();
                            // The first run comes after 5 ms, then it repeats every 300 ms until
                            // ACTION_UP or ACTION_CANCEL cancels the timer. The timer is only started when a
                            // listener is set.
                            timer.schedule(new KeyboardTimerTask(this), 5, 300);
                        }else{
                            if(listener != null){
                                MacKeyListener keyListener = listener;
                                char label = keys.get(smallestDistanceIndex).label;
                            }
                        }
                    }
                }

                // Draw display
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Finger up
                if(timer != null){
                    timer.cancel();
                    timer = null;
                }
                touching = false;
                // Unlights every key, including the two delete or space slots behind a wide image.
                for(int i = 0; i < keys.size(); i++){
                    KeyButton keyButton = keys.get(i);
                    keyButton.highlighted = false;
                }

                // cancel(true) asks the running flash task to stop, and the field is cleared so
                // MOVE starts from nothing.
                if (this.repeatTask != null) {
                    this.repeatTask.cancel(true);
                    this.repeatTask = null;
                }

                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // Each move cancels the previous flash task and starts a new one. The highlighted
                // key is not searched again here, so the key picked at DOWN stays lit until the
                // gesture ends.
                if (this.repeatTask != null) {
                    this.repeatTask.cancel(true);
                    this.repeatTask = null;
                }

                repeatTask = new KeyFlashTask(this);
                this.repeatTask.execute();
                break;
        }
        return true;
    }

    /**
     * With no listener set, ACTION_DOWN still highlights keys but never starts the delete timer.
     */
    public void setOnMACKeyboardViewListener(MacKeyListener listener){
        this.listener = listener;
    }
}
