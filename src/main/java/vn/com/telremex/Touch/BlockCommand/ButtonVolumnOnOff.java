/*
 * Renders a theme-dependent control and turns touches into listener calls. onMeasure fixes the
 * height at 0.3 of the width. onSizeChanged derives every rectangle, text position and zone
 * boundary from that size, and onDraw and onTouchEvent only read those values, so before the first
 * layout every bound is zero. A release over a state zone calls onMedium(state) when the active
 * activity's blockVolumn flag is set, and onEnableChanged otherwise. Outside code pushes state
 * back through setState and setStateBoolean, which are ignored for 500 ms after a touch-driven
 * change so a fresh choice is not overwritten.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.zktv.main.KTVMainActivity;
import vn.com.telremex.application.MyApplication;

/**
 * View with three states (0, 1, 2), chosen by touching thirds of the state icon, plus a bordered
 * area whose release calls onOpen. All geometry comes from onSizeChanged, and what is drawn
 * depends on MyApplication.themeType.
 */
public class ButtonVolumnOnOff extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by every label drawn in onDraw. Size and colour are set again before each label, so
     * those setter calls must stay ahead of each drawText.
     */
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawables for themes 0 and 4: normal border, pressed border and one icon per state, all
     * loaded once in initResources.
     */
    private Drawable borderDrawable;
    private Drawable borderHoverDrawable;
    private Drawable touchOnDrawable;
    private Drawable touchLockedOutDrawable;
    private Drawable touchLockedPhoneDrawable;

    /**
     * Same roles as the fields above, used when themeType is 3.
     */
    private Drawable connectBorderDrawable;
    private Drawable connectBorderHoverDrawable;
    private Drawable lightOnDrawable;
    private Drawable lightLockedOutDrawable;
    private Drawable lightLockedPhoneDrawable;

    /**
     * onDraw always draws commandLabelMain. It draws commandLabelSecond only for state 2 and
     * commandLabelFirst for every other state.
     */
    private String commandLabelFirst = "";
    private String commandLabelSecond = "";
    private String commandLabelMain = "";

    private Rect trackBounds = new Rect();
    private Rect leftBounds = new Rect();
    /**
     * Right-aligned icon rectangle whose width is split into the three touch zones by
     * firstBoundary, secondBoundary and thirdBoundary.
     */
    private Rect stateIconBounds = new Rect();
    /**
     * Strip below the labels. Touches inside it drive pressed and onOpen, and it is tested before
     * the state zones, so it wins where both match.
     */
    private Rect borderBounds = new Rect();

    /**
     * Last size from onSizeChanged. width is the right limit of the state-0 zone.
     */
    private int width = 0;
    private int height = 0;
    // state value
    private int state = 0;
    /**
     * Stored by setStateScode and setStatePercent and returned by their getters; onDraw does not
     * draw them.
     */
    private int scode;
    private int percent;

    /**
     * Text sizes and baselines, all scaled from the view height in onSizeChanged.
     */
    private float primaryTextSize;
    private float primaryTextX;
    private float primaryTextY;
    private float secondaryTextSize;
    private float secondaryTextX;
    private float secondaryTextY;
    private float blockTextSize;
    private float blockTextY;
    private float blockTextX;

    private float baseTextX;
    private float baseTextY;
    private float baseTextSize;

    /**
     * x coordinates that split stateIconBounds into thirds: [first, second] gives state 2,
     * [second, third] gives state 1 and [third, width] gives state 0. A shared edge goes to the
     * earlier test.
     */
    private int firstBoundary;
    private int secondBoundary;
    private int thirdBoundary;
    /**
     * True while a finger is inside borderBounds; onDraw then uses the hover border.
     */
    private boolean pressed = false;
    /**
     * Set only by setStateBoolean and setStateBoolean2; touches never change it.
     */
    private boolean stateBoolean = false;
    private int primaryTextColor;
    private int secondaryTextColor;

    /**
     * May be null. Every callback is guarded, so without a listener touches only update state and
     * redraw.
     */
    private VolumeStateListener listener;

    /**
     * Time in ms of the last touch-driven callback. setState and setStateBoolean ignore calls made
     * within 500 ms of it.
     */
    private long lastChangeTime = 0;

    /**
     * Written only by setFlagBlock. Touch handling takes its mode from the activity's blockVolumn
     * instead.
     */
    private boolean blocked = false;

    public ButtonVolumnOnOff(Context context) {
        super(context);
        initResources();
    }

    public ButtonVolumnOnOff(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initResources();
    }

    public ButtonVolumnOnOff(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    /**
     * Loads the drawables for both themes and the three labels up front, so onDraw can switch
     * theme without reloading anything.
     */
    private void initResources() {
        //initialize default button
        borderDrawable = getResources().getDrawable(R.drawable.boder_lammoi);
        borderHoverDrawable = getResources().getDrawable(R.drawable.boder_lammoi_hover);
        touchOnDrawable = getResources().getDrawable(R.drawable.touch_kdk_mo);
        touchLockedOutDrawable = getResources().getDrawable(R.drawable.touch_kdk_khoahet);
        touchLockedPhoneDrawable = getResources().getDrawable(R.drawable.touch_kdk_khoadienthoai);

        //initialize button for Zlight
        connectBorderDrawable = getResources().getDrawable(R.drawable.zlight_boder_ketnoi);
        connectBorderHoverDrawable = getResources().getDrawable(R.drawable.zlight_boder_ketnoi_hover);
        lightOnDrawable = getResources().getDrawable(R.drawable.zlight_kdk_mo);
        lightLockedOutDrawable = getResources().getDrawable(R.drawable.zlight_kdk_khoahet);
        lightLockedPhoneDrawable = getResources().getDrawable(R.drawable.zlight_kdk_khoadienthoai);

        // load label strings
        commandLabelFirst = getResources().getString(R.string.command_2);
        commandLabelSecond = getResources().getString(R.string.command_3);
        commandLabelMain = getResources().getString(R.string.command_4b);
    }

    public int getState() {
        return state;
    }

    public boolean getStateBoolean() {
        return stateBoolean;
    }

    public int getStatePercent() {
        return percent;
    }

    public int getStateScode() {
        return scode;
    }

    /**
     * Chooses the drawable set by MyApplication.themeType: 0 and 4 share the touch set, 3 uses the
     * zlight set, and any other value draws nothing. In each theme the state icon is drawn first,
     * then the border, then three labels, so later items paint over earlier ones where they
     * overlap. A state outside 0..2 draws no icon but still draws the labels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Colours are assigned only for themes 0, 4 and 3, which are the only themes the branches
        // below draw.
        if ((MyApplication.themeType == 0) || (MyApplication.themeType == 4)) {
            primaryTextColor = Color.argb(255, 0, 253, 253);
            secondaryTextColor = Color.argb(255, 180, 253, 254);
        }
        else if ((MyApplication.themeType == 3)) {
            primaryTextColor = Color.parseColor("#005249");
            secondaryTextColor = Color.parseColor("#005249");
        }

        if ((MyApplication.themeType == 0) || (MyApplication.themeType == 4)) {
            // draw top layer of state
            switch (state) {
                case 0:
                    // draw touch_kdk_mo
                    touchOnDrawable.setBounds(stateIconBounds);
                    touchOnDrawable.draw(canvas);
                    break;
                case 1:
                    // draw touch_kdk_khoadienthoai
                    touchLockedPhoneDrawable.setBounds(stateIconBounds);
                    touchLockedPhoneDrawable.draw(canvas);
                    break;
                case 2:
                    // draw touch_kdk_khoahet
                    touchLockedOutDrawable.setBounds(stateIconBounds);
                    touchLockedOutDrawable.draw(canvas);
                    break;
            }

            // draw bottom layer Border. Check pressed touch or not where we will draw
            if (pressed) {
                borderHoverDrawable.setBounds(borderBounds);
                borderHoverDrawable.draw(canvas);
            } else {
                borderDrawable.setBounds(borderBounds);
                borderDrawable.draw(canvas);
            }

            // draw main command name
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(primaryTextSize);
            textPaint.setColor(primaryTextColor);
            canvas.drawText(commandLabelMain, primaryTextX, primaryTextY, textPaint);


            // draw detail command name
            textPaint.setTextSize(secondaryTextSize);
            textPaint.setColor(secondaryTextColor);
            if (state == 2) {
                canvas.drawText(commandLabelSecond, secondaryTextX, secondaryTextY, textPaint);
            } else {
                canvas.drawText(commandLabelFirst, secondaryTextX, secondaryTextY, textPaint);
            }


            // draw text block
            String textBlock = this.getResources().getString(R.string.dialog_volumn_block_1);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(blockTextSize);
            textPaint.setColor(secondaryTextColor);
            canvas.drawText(textBlock, blockTextX, blockTextY, textPaint);
        }
        else if ((MyApplication.themeType == 3)){

                // draw top layer of state
                switch (state) {
                    case 0:
                        // draw zlight_kdk_mo
                        lightOnDrawable.setBounds(stateIconBounds);
                        lightOnDrawable.draw(canvas);
                        break;
                    case 1:
                        // draw zlight_kdk_khoadienthoai
                        lightLockedPhoneDrawable.setBounds(stateIconBounds);
                        lightLockedPhoneDrawable.draw(canvas);
                        break;
                    case 2:
                        // draw zlight_kdk_khoahet
                        lightLockedOutDrawable.setBounds(stateIconBounds);
                        lightLockedOutDrawable.draw(canvas);
                        break;
                }


                if (pressed) {
                    connectBorderHoverDrawable.setBounds(borderBounds);
                    connectBorderHoverDrawable.draw(canvas);
                } else {
                    connectBorderDrawable.setBounds(borderBounds);
                    connectBorderDrawable.draw(canvas);
                }

                // draw main command name
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(primaryTextSize);
                textPaint.setColor(primaryTextColor);
                canvas.drawText(commandLabelMain, primaryTextX, primaryTextY, textPaint);

                // draw detail command name
                textPaint.setTextSize(secondaryTextSize);
                textPaint.setColor(secondaryTextColor);
                if (state == 2) {
                    canvas.drawText(commandLabelSecond, secondaryTextX, secondaryTextY, textPaint);
                }
                else {
                    canvas.drawText(commandLabelFirst, secondaryTextX, secondaryTextY, textPaint);
                }

                // draw text block
                String textBlock = this.getResources().getString(R.string.dialog_volumn_block_1);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(blockTextSize);
                // Unlike themes 0 and 4, the block label here is white rather than
                // secondaryTextColor.
                textPaint.setColor(Color.WHITE);
                canvas.drawText(textBlock, blockTextX, blockTextY, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is overridden: the height is always 30% of the given width, so a width
        // of 1000 gives a height of 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (0.3 * width);
        setMeasuredDimension(width, height);
    }

    /**
     * All geometry scales with h. The worked values below use w = 1000 and h = 300.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final int padding = 5;
        this.width = w;
        this.height = h;

        // initialise track bounds
        int center = (int) (0.5 * h);
        // With h = 300, hBound is 39 and 39 * 107 / 37 is 112 in integer math. So rightBorder =
        // 1000 - 5 - 224 = 771 and trackBounds becomes (771, 111, 995, 189).
        int rightBorder = w - padding - ((int) (0.13 * h) * 107 / 37) * 2;
        int leftBorder = w - padding;
        int hBound = (int) (0.13 * h);
        trackBounds.set(rightBorder, center - hBound, leftBorder,
                center + hBound);

        //switch button
        int radius = (int) (0.4 * h);
        leftBounds.set(padding, center - radius, padding + 2 * radius, center
                + radius);

        // for primary text
        primaryTextSize = (float) (0.2 * h);
        baseTextSize = primaryTextSize;
        primaryTextX = (float) (radius * 2.2);
        baseTextX = primaryTextX;
        primaryTextY = (float) (0.45 * h - 0.1 * primaryTextSize);
        baseTextY = (float) (0.25 * h +  0.9 * baseTextSize);

        // for secondary text
        secondaryTextSize = (float) (0.13 * h);
        secondaryTextX = primaryTextX;
        secondaryTextY = (float) (0.44 * h + 1.2 * secondaryTextSize);


        // for drawable on
        int top = (int)(0.31 * h);
        int bottom = (int)(0.3 * h);
        int stateIconWidth = (int) (bottom * 190 / 100);
        stateIconBounds.set(w - stateIconWidth * 2, top - bottom, w, top + bottom);
        firstBoundary = stateIconBounds.left;
        secondBoundary = firstBoundary + (stateIconWidth * 2) / 3;
        thirdBoundary = firstBoundary + (stateIconWidth * 4)/3;

        // The border runs from the secondary label's x to the right padding, and from 65% of h to
        // the bottom padding. For h = 300 that is (264, 195, 995, 295), below the icon's bottom
        // edge.
        borderBounds.set((int)secondaryTextX, (int)(0.65 * h), w - padding, h - padding);

        // for text block
        blockTextSize = (float) (0.4 * (borderBounds.bottom - borderBounds.top));
        blockTextX = primaryTextX + 30;
        blockTextY = (float) (borderBounds.bottom - 0.9 * blockTextSize);

    }

    /**
     * Always returns true, so the view takes the whole gesture even when neither activity instance
     * exists and nothing else happens. Both branches hit-test the same way and differ only in the
     * listener calls made on ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (TouchMainActivity.instance != null || KTVMainActivity.instance != null) {
            // Device type 4 (KTV) reads the flag from KTVMainActivity and every other type reads it from
            // TouchMainActivity. The flag only picks which listener calls a release makes.
            boolean blockVolumn = (MyApplication.deviceType == 4) ?
                    KTVMainActivity.instance.blockVolumn : TouchMainActivity.instance.blockVolumn;
            // the state icon is split into three touch zones: left = 2, middle = 1, right = 0
            if (blockVolumn) {
                // In this branch a release on a zone reports the state through onMedium.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        final float x = event.getX();
                        final float y = event.getY();
                        // The border is tested with both x and y, but the zone tests after it
                        // check x only. So a touch outside the border at any height picks a state
                        // when its x lies in a third; x 700 picks state 2.
                        if (borderBounds != null && x >= borderBounds.left &&
                                x <= borderBounds.right && y >= borderBounds.top &&
                                y <= borderBounds.bottom) {
                            pressed = true;
                            invalidate();
                        } else if (x >= firstBoundary && x <= secondBoundary) {
                            state = 2;
                            invalidate();
                        } else if (x >= secondBoundary && x <= thirdBoundary) {
                            state = 1;
                            invalidate();
                        } else if (x >= thirdBoundary && x <= width) {
                            state = 0;
                            invalidate();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        final float x2 = event.getX();
                        final float y2 = event.getY();
                        // Cleared before the tests so the normal border is drawn after any
                        // release.
                        pressed = false;
                        // onOpen fires for any release inside the border, even when the press
                        // began on a zone, and state is left as it was.
                        if (borderBounds != null && x2 >= borderBounds.left &&
                                x2 <= borderBounds.right && y2 >= borderBounds.top &&
                                y2 <= borderBounds.bottom) {
                            if (listener != null) {
                                listener.onOpen();
                            }
                            invalidate();
                        } else if (x2 >= firstBoundary && x2 <= secondBoundary) {
                            state = 2;
                            invalidate();
                            if (listener != null) {
                                // Recorded before the callback, so any setState or setStateBoolean
                                // call arriving within the next 500 ms is ignored.
                                lastChangeTime = System.currentTimeMillis();
                                listener.onMedium(state);
                            }
                        } else if (x2 >= secondBoundary && x2 <= thirdBoundary) {
                            state = 1;
                            invalidate();
                            if (listener != null) {
                                lastChangeTime = System.currentTimeMillis();
                                listener.onMedium(state);
                            }
                        } else if (x2 >= thirdBoundary && x2 <= width) {
                            state = 0;
                            invalidate();
                            if (listener != null) {
                                lastChangeTime = System.currentTimeMillis();
                                listener.onMedium(state);
                            }
                        } else {
                            // Reached when the release is outside the border and every zone, for
                            // example left of firstBoundary; the current state is reported
                            // unchanged.
                            invalidate();
                            if (listener != null) {
                                lastChangeTime = System.currentTimeMillis();
                                listener.onMedium(state);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final float x1 = event.getX();
                        final float y1 = event.getY();

                        // While dragging, entering the border sets pressed and skips the zone
                        // tests. Leaving it clears pressed and lets the finger's x change state
                        // live, but the listener is called only on release.
                        if (borderBounds != null) {
                            if (x1 >= borderBounds.left && x1 <= borderBounds.right &&
                                    y1 >= borderBounds.top && y1 <= borderBounds.bottom) {
                                pressed = true;
                                invalidate();
                                break;
                            } else {
                                pressed = false;
                            }
                        }

                        if (x1 >= firstBoundary && x1 <= secondBoundary) {
                            state = 2;
                            invalidate();
                        } else if (x1 >= secondBoundary && x1 <= thirdBoundary) {
                            state = 1;
                            invalidate();
                        } else if (x1 >= thirdBoundary && x1 <= width) {
                            state = 0;
                            invalidate();
                        }
                        break;
                    // Clears the hover look only. A state set by DOWN or MOVE remains, and no
                    // listener call is made.
                    case MotionEvent.ACTION_CANCEL:
                        pressed = false;
                        invalidate();
                        break;
                    default:
                        break;
                }
            }
            else {
                // In this branch a release reports the state as two booleans through
                // onEnableChanged: state 2 gives (false, false), state 1 gives (true, true) and
                // state 0 gives (true, false).
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        final float x = event.getX();
                        final float y = event.getY();
                        if (borderBounds != null && x >= borderBounds.left &&
                                x <= borderBounds.right && y >= borderBounds.top &&
                                y <= borderBounds.bottom) {
                            pressed = true;
                            invalidate();
                        } else if (x >= firstBoundary && x <= secondBoundary) {
                            state = 2;
                            invalidate();
                        } else if (x >= secondBoundary && x <= thirdBoundary) {
                            state = 1;
                            invalidate();
                        } else if (x >= thirdBoundary && x <= width) {
                            state = 0;
                            invalidate();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        final float x2 = event.getX();
                        final float y2 = event.getY();
                        pressed = false;
                        if (borderBounds != null && x2 >= borderBounds.left &&
                                x2 <= borderBounds.right && y2 >= borderBounds.top &&
                                y2 <= borderBounds.bottom) {
                            if (listener != null) {
                                listener.onOpen();
                            }
                            invalidate();
                        } else if (x2 >= firstBoundary && x2 <= secondBoundary) {
                            state = 2;
                            invalidate();
                            if (listener != null) {
                                lastChangeTime = System.currentTimeMillis();
                                listener.onEnableChanged(false, false);
                            }
                        } else if (x2 >= secondBoundary && x2 <= thirdBoundary) {
                            state = 1;
                            invalidate();
                            if (listener != null) {
                                lastChangeTime = System.currentTimeMillis();
                                listener.onEnableChanged(true, true);
                            }
                        } else if (x2 >= thirdBoundary && x2 <= width) {
                            state = 0;
                            invalidate();
                            if (listener != null) {
                                lastChangeTime = System.currentTimeMillis();
                                listener.onEnableChanged(true, false);
                            }
                        } else {
                            // Reports the current state with the same mapping. Unlike the zone
                            // branches, it leaves lastChangeTime unchanged, so later setState
                            // calls are not held off.
                            invalidate();
                            if (listener != null) {
                                if (state == 2)
                                    listener.onEnableChanged(false, false);
                                else if (state == 1) {
                                    listener.onEnableChanged(true, true);
                                } else if (state == 0) {
                                    listener.onEnableChanged(true, false);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final float x1 = event.getX();
                        final float y1 = event.getY();

                        if (borderBounds != null) {
                            if (x1 >= borderBounds.left && x1 <= borderBounds.right &&
                                    y1 >= borderBounds.top && y1 <= borderBounds.bottom) {
                                pressed = true;
                                invalidate();
                                break;
                            } else {
                                pressed = false;
                            }
                        }

                        if (x1 >= firstBoundary && x1 <= secondBoundary) {
                            state = 2;
                            invalidate();
                        } else if (x1 >= secondBoundary && x1 <= thirdBoundary) {
                            state = 1;
                            invalidate();
                        } else if (x1 >= thirdBoundary && x1 <= width) {
                            state = 0;
                            invalidate();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        pressed = false;
                        invalidate();
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    /**
     * Only stores the flag; onTouchEvent reads blockVolumn from the activity instead.
     */
    public void setFlagBlock(boolean isBlock) {
        this.blocked = isBlock;
    }

    /**
     * Replaces any earlier listener; passing null turns off all callbacks.
     */
    public void setOnVolumnOnOffCommandListener(VolumeStateListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored within 500 ms of the last touch-driven change, so a call 300 ms after a release does
     * nothing. Values outside 0..2 are accepted, and onDraw then draws no icon.
     */
    public void setState(int state) {
        if (System.currentTimeMillis() - lastChangeTime > 500) {
            this.state = state;
            invalidate();
        }
    }

    /**
     * Maps true to state 0 and false to state 2, never state 1, under the same 500 ms hold-off.
     * While held off, stateBoolean is not updated either.
     */
    public void setStateBoolean(boolean stateBoolean) {
        if (System.currentTimeMillis() - lastChangeTime > 500) {
            this.stateBoolean = stateBoolean;

            if (this.stateBoolean) {
                this.state = 0;
            } else {
                state = 2;
            }
            invalidate();
        }
    }

    /**
     * Same mapping as setStateBoolean, but applied at once without the 500 ms hold-off.
     */
    public void setStateBoolean2(boolean stateBoolean) {
        this.stateBoolean = stateBoolean;

        if (this.stateBoolean) {
            this.state = 0;
        } else {
            state = 2;
        }
        invalidate();
    }

    /**
     * Stores the value returned by getStatePercent and requests a redraw.
     */
    public void setStatePercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void setStateScode(int scode) {
        this.scode = scode;
        invalidate();
    }
}
