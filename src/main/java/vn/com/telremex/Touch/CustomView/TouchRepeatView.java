/*
 * Draws a repeat button as a 4:3 box centred in the view and handles touches on it. At each draw
 * it picks one of two skins and an enabled or greyed look from app-wide static state: the current
 * device or song, its bit6 flag, bits 18–19 of the medium flags, bit 10 of the control mask, the
 * play state and the radio source. The static helpers read and write those same two bit fields.
 * onDraw saves the box size and the inactive and connected flags in fields, and onTouchEvent uses
 * them for hit testing and to choose a callback, so touch handling follows the last drawn frame.
 */
package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.zktv.main.KTVMainActivity;
import vn.com.telremex.application.MyApplication;

/**
 * The pressed state comes from touches, but every other visual state is recomputed in onDraw from
 * static fields, so a change elsewhere shows only after the view is invalidated.
 */
public class TouchRepeatView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private float width;
    private float height;
    private float unit;
    private float margin;
    private float ringOffset;
    private float textOffset;
    private float textSize;
    private float buttonWidth;
    private float buttonHeight;
    private float innerWidth;
    private float innerHeight;
    /**
     * Set on ACTION_DOWN inside the box and cleared on up, cancel or leaving the box; it selects
     * the hover or pressed border.
     */
    private boolean pressed = false;
    private Drawable offBorder;
    private Drawable pressedBorder;
    private float ringWidth;
    private float ringHeight;
    /**
     * When true, the touch skin is drawn whatever the device type.
     */
    private boolean bigLayout = false;
    private Drawable repeatIcon;
    private String label;
    /**
     * Only ever set to true or to connected, so with no device, no song, play state 0 and no radio
     * it keeps its previous value.
     */
    private boolean active = false;
    /**
     * Reset at the start of each onDraw, then narrowed or forced in the drawing branches;
     * onTouchEvent reads the final value.
     */
    private boolean connected;
    private BoundaryCallback listener;
    private Drawable touchInactive;
    /**
     * Updated only when a device or song is present; otherwise it keeps its last value, starting
     * from false.
     */
    private boolean inactive = false;

    private Drawable zlightActiveBorder;
    private Drawable zlightHoverBorder;
    private Drawable zlightRepeatIcon;
    private Drawable zlightInactive;

    /**
     * Each constructor ends with all drawables and the label loaded; the two-argument form gets
     * them through the three-argument one.
     */
    public TouchRepeatView(Context context) {
        super(context);
        loadResources();
    }

    public TouchRepeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadResources();
    }

    public TouchRepeatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources();
    }

    /**
     * The first four resources are the touch skin and the last four are the zlight skin; the label
     * is shared by both.
     */
    private void loadResources() {
        offBorder = getResources().getDrawable(R.drawable.off_boder_vuong);
        pressedBorder = getResources().getDrawable(R.drawable.cham_boder_vuong);
        repeatIcon = getResources().getDrawable(R.drawable.touch_mc_repeat_96x96);
        touchInactive = getResources().getDrawable(R.drawable.touch_repeat_inactive);
        label = getResources().getString(R.string.main_left_8);

        zlightActiveBorder = getResources().getDrawable(R.drawable.zlight_control_boder_active);
        zlightHoverBorder = getResources().getDrawable(R.drawable.zlight_control_boder_hover);
        zlightRepeatIcon = getResources().getDrawable(R.drawable.zlight_touch_mc_repeat);
        zlightInactive = getResources().getDrawable(R.drawable.zlight_repeat_inactive);
    }

    /**
     * reset also clears the anti-alias flag given at construction, so it is set again here; this
     * keeps the label's size, typeface and colour from carrying into the next draw.
     */
    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    // Bit 10 of the control mask blocks the repeat command.
    public static boolean getCommandEnable() {
        // True only when the bit is clear; for a mask of 0x404, masking leaves 0x400, so the
        // command reads as blocked.
        return (MyApplication.controlMask & 0x400) == 0;
    }

    // Bits 18-19 of the medium flags hold the repeat command medium.
    public static int getCommandMedium() {
        // The shift gives a value from 0 to 3; for example, flags of 0x80000 give 2.
        return (MyApplication.commandMediumFlags & 0xC0000) >> 18;
    }

    /**
     * Only bit 10 changes: clearing it enables the command and setting it blocks it.
     */
    public static void setCommandEnable(boolean enable) {
        if(enable) {
            MyApplication.controlMask &= ~0x400;
        } else {
            MyApplication.controlMask |= 0x400;
        }
    }

    /**
     * The old bits 18–19 are cleared first, so the new value replaces the old one instead of being
     * ORed into it.
     */
    public static void setCommandMedium(int value) {
        MyApplication.commandMediumFlags &= ~0xC0000;
        // The value is not masked, so only 0–3 stay inside bits 18–19; 2 gives 0x80000, while 5
        // would also set bit 20.
        MyApplication.commandMediumFlags |= (value << 18);
    }

    /**
     * Lays out all sizes from the view height, settles the inactive, connected and active flags,
     * then draws one skin.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        height = getHeight() * 1.0f;
        // Both sizes come from getHeight, so the box is always 4:3; a height of 90 gives a width
        // of 120. If the view is narrower than this, the box spills past its sides.
        width = getHeight() * 1.0f * 4.0f / 3.0f;

        // For a height of 90 these give a unit of 1.2, a ringOffset of about 8.18, a textOffset of
        // about 17.14 and a textSize of 12.
        unit = width / 100.0f;
        margin = unit;
        ringOffset = height / 11.0f;
        textOffset = width / 7.0f;
        textSize = width / 10.0f;

        // The button is taller than the box and extends 0.15 of the height above and below it; a
        // height of 90 gives 108×117 with its top at −13.5.
        buttonWidth = width * 0.9f;
        buttonHeight = height * 1.3f;

        // The icon is a square 0.7 of the height wide, so 63 for a height of 90.
        ringWidth = height * 0.7f;
        ringHeight = height * 0.7f;

        innerWidth = width - margin * 2.0f;
        innerHeight = height - margin * 2.0f;

        canvas.save();
        // Centres the box in the view so all later coordinates are relative to it; onTouchEvent
        // uses the same offsets for hit testing.
        canvas.translate((getWidth() - width) / 2.0f, (getHeight() - height) / 2.0f);

        // The baseline for connected is simply "a device or song exists"; the drawing branches may
        // narrow or force it later.
        connected = (TouchMainActivity.currentDevice != null || KTVMainActivity.currentSong != null);
        if(TouchMainActivity.currentDevice != null || KTVMainActivity.currentSong != null) {
            boolean medium = false;
            // Device type 4 takes its state from the current song, and every other type takes it
            // from the current device.
            if(MyApplication.deviceType == 4) {
                medium = KTVMainActivity.currentSong != null && KTVMainActivity.currentSong.bit6;
            } else {
                medium = TouchMainActivity.currentDevice != null && TouchMainActivity.currentDevice.bit6;
            }

            int currentMedium = 0;
            // On the medium path, strict checking greys the button for any nonzero medium, and
            // loose checking only for medium 2; medium 1 is inactive when strict and active when
            // loose.
            if(medium) {
                currentMedium = (MyApplication.commandMediumFlags & 0xC0000) >> 18;
                if (MyApplication.strictMediumCheck && currentMedium != 0) {
                    inactive = true;
                } else if (!MyApplication.strictMediumCheck && currentMedium == 2) {
                    inactive = true;
                } else {
                    inactive = false;
                }
            } else {
                // Without medium, bit 10 of the control mask alone decides the state.
                if (!getCommandEnable()) {
                    inactive = true;
                } else {
                    inactive = false;
                }
            }
        }

        // The zlight skin is drawn only for device type 3 with the small layout. Types 0 and 4, or
        // the big layout, use the touch skin, and any other type with the small layout draws
        // nothing.
        if(MyApplication.deviceType != 0 && MyApplication.deviceType != 4 && !bigLayout) {
            if(MyApplication.deviceType == 3) {
                if (inactive) {
                    // Every border and the inactive image use the same button rectangle; for a
                    // height of 90 it is (6, −13, 114, 103) after int truncation.
                    zlightInactive.setBounds((int) ((width - buttonWidth) / 2.0f), (int) ((height - buttonHeight) / 2.0f), (int) ((width - buttonWidth) / 2.0f + buttonWidth), (int) ((height - buttonHeight) / 2.0f + buttonHeight));
                    zlightInactive.draw(canvas);

                    paint.setTextSize(textSize);
                    paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    // Alpha 178 dims the white label to match the greyed image.
                    paint.setARGB(178, 255, 255, 255);
                    Rect bound = new Rect();
                    paint.getTextBounds(label, 0, label.length(), bound);
                    // The label is centred horizontally using integer halving of its bounds. Its
                    // baseline sits below the centre by half the text height plus textOffset,
                    // which places it under the raised icon.
                    canvas.drawText(label, width / 2.0f - bound.width() / 2, height / 2.0f + bound.height() / 2 + textOffset, paint);
                } else {
                    // A nonzero play state marks the button active without changing connected.
                    if (MyApplication.playState != 0) {
                        active = true;
                    } else {
                        if (TouchMainActivity.currentDevice != null || KTVMainActivity.currentSong != null) {
                            if (MyApplication.deviceType == 4) {
                                // connected is narrowed to require a nonzero type on the relevant
                                // song or device, and active follows it.
                                connected = KTVMainActivity.currentSong != null && KTVMainActivity.currentSong.type != 0;
                            } else {
                                connected = TouchMainActivity.currentDevice != null && TouchMainActivity.currentDevice.type != 0;
                            }
                            active = connected;
                        }
                    }

                    // Audio source 6 with the radio active forces both flags true, overriding the
                    // checks above.
                    if (MyApplication.audioSource == 6 && MyApplication.radioActive) {
                        connected = true;
                        active = connected;
                    }

                    // Only when both connected and active is the full button drawn, with border,
                    // icon and bright label; every other case shows the dim image.
                    if (connected) {
                        if (active) {
                            // pressed switches to the hover border while a finger is down inside
                            // the box.
                            if (pressed) {
                                zlightHoverBorder.setBounds((int) ((width - buttonWidth) / 2.0f), (int) ((height - buttonHeight) / 2.0f), (int) ((width - buttonWidth) / 2.0f + buttonWidth), (int) ((height - buttonHeight) / 2.0f + buttonHeight));
                                zlightHoverBorder.draw(canvas);
                            } else {
                                zlightActiveBorder.setBounds((int) ((width - buttonWidth) / 2.0f), (int) ((height - buttonHeight) / 2.0f), (int) ((width - buttonWidth) / 2.0f + buttonWidth), (int) ((height - buttonHeight) / 2.0f + buttonHeight));
                                zlightActiveBorder.draw(canvas);
                            }

                            // The icon is raised by ringOffset; for a height of 90 its bounds are
                            // (28, 5, 91, 68).
                            zlightRepeatIcon.setBounds((int) ((width - ringWidth) / 2.0f), (int) ((height - ringHeight) / 2.0f - ringOffset), (int) ((width - ringWidth) / 2.0f + ringWidth), (int) ((height - ringHeight) / 2.0f + ringHeight - ringOffset));
                            zlightRepeatIcon.draw(canvas);

                            paint.setTextSize(textSize);
                            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                            paint.setColor(Color.WHITE);
                            Rect bound = new Rect();
                            paint.getTextBounds(label, 0, label.length(), bound);
                            canvas.drawText(label, width / 2.0f - bound.width() / 2, height / 2.0f + bound.height() / 2 + textOffset, paint);
                            resetPaint();
                        } else {
                            zlightInactive.setBounds((int) ((width - buttonWidth) / 2.0f), (int) ((height - buttonHeight) / 2.0f), (int) ((width - buttonWidth) / 2.0f + buttonWidth), (int) ((height - buttonHeight) / 2.0f + buttonHeight));
                            zlightInactive.draw(canvas);

                            paint.setTextSize(textSize);
                            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                            paint.setARGB(178, 255, 255, 255);
                            Rect bound = new Rect();
                            paint.getTextBounds(label, 0, label.length(), bound);
                            canvas.drawText(label, width / 2.0f - bound.width() / 2, height / 2.0f + bound.height() / 2 + textOffset, paint);
                            resetPaint();
                        }
                    } else {
                        zlightInactive.setBounds((int) ((width - buttonWidth) / 2.0f), (int) ((height - buttonHeight) / 2.0f), (int) ((width - buttonWidth) / 2.0f + buttonWidth), (int) ((height - buttonHeight) / 2.0f + buttonHeight));
                        zlightInactive.draw(canvas);

                        paint.setTextSize(textSize);
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        paint.setARGB(178, 255, 255, 255);
                        Rect bound = new Rect();
                        paint.getTextBounds(label, 0, label.length(), bound);
                        canvas.drawText(label, width / 2.0f - bound.width() / 2, height / 2.0f + bound.height() / 2 + textOffset, paint);
                        resetPaint();
                    }
                }
            }
        } else {
            // The touch skin's inactive state draws only the image, with no label text.
            if(inactive) {
                touchInactive.setBounds((int) ((width - buttonWidth) / 2.0f), (int) ((height - buttonHeight) / 2.0f), (int)((width - buttonWidth) / 2.0f + buttonWidth), (int) ((height - buttonHeight) / 2.0f + buttonHeight));
                touchInactive.draw(canvas);
            } else {
                // This is the same flag logic as the zlight branch, so both skins agree on when
                // the button is usable.
                if(MyApplication.playState != 0) {
                    active = true;
                } else {
                    if (TouchMainActivity.currentDevice != null || KTVMainActivity.currentSong != null) {
                        if (MyApplication.deviceType == 4) {
                            connected = KTVMainActivity.currentSong != null && KTVMainActivity.currentSong.type != 0;
                        } else {
                            connected = TouchMainActivity.currentDevice != null && TouchMainActivity.currentDevice.type != 0;
                        }
                        active = connected;
                    }
                }

                if(MyApplication.audioSource == 6 && MyApplication.radioActive) {
                    connected = true;
                    active = connected;
                }

                if (connected) {
                    if (active) {
                        if (pressed) {
                            // pressedBorder marks the held state and offBorder the idle state.
                            pressedBorder.setBounds((int) ((width - buttonWidth) / 2.0f), (int) ((height - buttonHeight) / 2.0f), (int) ((width - buttonWidth) / 2.0f + buttonWidth), (int) ((height - buttonHeight) / 2.0f + buttonHeight));
                            pressedBorder.draw(canvas);
                        } else {
                            offBorder.setBounds((int) ((width - buttonWidth) / 2.0f), (int) ((height - buttonHeight) / 2.0f), (int) ((width - buttonWidth) / 2.0f + buttonWidth), (int) ((height - buttonHeight) / 2.0f + buttonHeight));
                            offBorder.draw(canvas);
                        }

                        repeatIcon.setBounds((int) ((width - ringWidth) / 2.0f), (int) ((height - ringHeight) / 2.0f - ringOffset), (int) ((width - ringWidth) / 2.0f + ringWidth), (int) ((height - ringHeight) / 2.0f + ringHeight - ringOffset));
                        repeatIcon.draw(canvas);

                        paint.setTextSize(textSize);
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        paint.setColor(Color.parseColor("#b4feff"));
                        Rect bound = new Rect();
                        paint.getTextBounds(label, 0, label.length(), bound);
                        canvas.drawText(label, width / 2.0f - bound.width() / 2, height / 2.0f + bound.height() / 2 + textOffset, paint);
                        resetPaint();
                    } else {
                        // A connected but inactive button uses the same image as a disconnected
                        // one.
                        touchInactive.setBounds((int) ((width - buttonWidth) / 2.0f), (int) ((height - buttonHeight) / 2.0f), (int) ((width - buttonWidth) / 2.0f + buttonWidth), (int) ((height - buttonHeight) / 2.0f + buttonHeight));
                        touchInactive.draw(canvas);
                    }
                } else {
                    touchInactive.setBounds((int) ((width - buttonWidth) / 2.0f), (int) ((height - buttonHeight) / 2.0f), (int) ((width - buttonWidth) / 2.0f + buttonWidth), (int) ((height - buttonHeight) / 2.0f + buttonHeight));
                    touchInactive.draw(canvas);
                }
            }
        }
    }

    /**
     * Uses the inactive, connected, width and height values left by the last onDraw.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Defaulting to true consumes the event when inactive and when not connected. Returning
        // true for ACTION_DOWN keeps the rest of the gesture coming, which is what lets the
        // ACTION_UP reach onLast.
        boolean handled = true;
        if(!inactive) {
            // The hit test keeps x and y within the centred box; before the first draw, width and
            // height are 0 and the box shrinks to the view centre.
            if(connected) {
                // Only react to touches inside the drawn button area
                if(!(event.getX() < (getWidth() - width) / 2.0f)
                        && !(getWidth() - event.getX() < (getWidth() - width) / 2.0f)
                        && !(event.getY() < (getHeight() - height) / 2.0f)
                        && !(getHeight() - event.getY() < (getHeight() - height) / 2.0f)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            pressed = true;
                            invalidate();
                            break;
                        case MotionEvent.ACTION_UP:
                            pressed = false;
                            invalidate();
                            // A release inside the box is the button's click, reported through
                            // onFirst.
                            if(listener != null) listener.onFirst();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            pressed = false;
                            invalidate();
                            break;
                        // Moves inside the box leave the pressed highlight as it is.
                        default:
                            break;
                    }
                } else if(pressed) {
                    // Dragging out of the box clears the highlight; a later ACTION_UP outside then
                    // finds pressed false, returns false and fires no onFirst.
                    pressed = false;
                    invalidate();
                } else {
                    handled = false;
                }
            } else if(event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                listener.onLast();
            }
        }
        return handled;
    }

    /**
     * Redraws so the skin choice in onDraw takes the new layout into account.
     */
    public void setBigLayout(boolean big) {
        bigLayout = big;
        invalidate();
    }

    /**
     * The redraw this requests begins by recomputing connected from the static device and song, so
     * the value set here holds only until that draw.
     */
    public void setConnect(boolean isConnect) {
        connected = isConnect;
        invalidate();
    }

    /**
     * May be null; onTouchEvent checks for null before each callback.
     */
    public void setOnRepeatListener(BoundaryCallback listener) {
        this.listener = listener;
    }
}
