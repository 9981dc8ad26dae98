/*
 * Each drawer's slide position is stored as a 0-to-1 offset in the weight of its
 * DrawerLayoutParams, and isOpen marks a drawer that has settled fully open. Each edge has its own
 * ViewDragHelper, and its DrawerEdgeCallback is linked to it in the constructor. Both helpers
 * receive every touch event unless the gesture began in the ignore rectangle. onLayout turns
 * offsets into child positions. computeScroll advances settling and takes the scrim opacity from
 * the largest offset, and drawChild paints that scrim over the content. The open drawer's gravity
 * and both lock modes are kept across a saved-state round trip.
 */
package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The main screen's drawer layout: one content child and drawer children on the left and right
 * edges (android:layout_gravity). A drawer is dragged in from its edge and settles open or closed
 * by DrawerEdgeCallback; a tap on the content while a drawer is open closes it. Lock mode 0 lets a
 * drawer move, 1 keeps it closed and 2 keeps it open.
 */
public class TouchMyDrawerLayout extends ViewGroup {
    static final int[] LAYOUT_ATTRS = {android.R.attr.layout_gravity};

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    /**
     * The base scrim is black at alpha 0x99 (153); drawChild scales only that alpha.
     */
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    /**
     * The tap radius is in dp; onTouchEvent multiplies it by the display density.
     */
    private static final int TAP_SLOP = 16;

    private final DrawerEdgeCallback leftCallback;
    private final DrawerEdgeCallback rightCallback;
    private final ViewDragHelper leftDragger;
    private final ViewDragHelper rightDragger;
    private int lockModeLeft = LOCK_MODE_UNLOCKED;
    private int lockModeRight = LOCK_MODE_UNLOCKED;
    /**
     * This is the merged state of both helpers, kept so that updateDrawerState calls onPageChange
     * only when it changes.
     */
    private int drawerState = ViewDragHelper.STATE_IDLE;
    private int scrimColor = DEFAULT_SCRIM_COLOR;
    /**
     * Holds the largest drawer offset; computeScroll sets it and drawChild reads it.
     */
    private float scrimOpacity;
    /**
     * Reset on every ACTION_DOWN, so cancelChildViewTouch sends at most one cancel per gesture.
     */
    private boolean childrenCanceledTouch;
    private float downX;
    private float downY;
    /**
     * Decided once at ACTION_DOWN and kept for the whole gesture, in both onInterceptTouchEvent
     * and onTouchEvent.
     */
    private boolean ignoreGesture;
    private PanelCallback listener;
    private DrawerCallback pointerListener;
    private Dialog sliderDialog;
    private Dialog sliderDanceDialog;
    private final Rect ignoreRect = new Rect();
    /**
     * Mode 0 turns the ignore rectangle off in inIgnoreRect.
     */
    private int ignoreMode = 0;

    public TouchMyDrawerLayout(Context context) {
        this(context, null);
    }

    public TouchMyDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchMyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The fling threshold is 400 dp per second in pixels; at density 3 that is 1200 px/s.
        float minVel = 400 * getResources().getDisplayMetrics().density;
        leftCallback = new DrawerEdgeCallback(this, Gravity.LEFT);
        rightCallback = new DrawerEdgeCallback(this, Gravity.RIGHT);
        leftDragger = ViewDragHelper.create(this, 1.0f, leftCallback);
        leftDragger.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        leftDragger.setMinVelocity(minVel);
        // The callback gets its helper only after create, because building the helper needs the
        // callback.
        leftCallback.dragHelper = leftDragger;
        rightDragger = ViewDragHelper.create(this, 1.0f, rightCallback);
        rightDragger.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);
        rightDragger.setMinVelocity(minVel);
        rightCallback.dragHelper = rightDragger;
        setFocusableInTouchMode(true);
    }

    public void setDrawerListener(PanelCallback listener) {
        this.listener = listener;
    }

    public void setPointerListener(DrawerCallback listener) {
        this.pointerListener = listener;
    }

    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    /**
     * The slider popups are closed as soon as a drawer starts to open.
     */
    public void setMyDialogSlider(Dialog dialog) {
        sliderDialog = dialog;
    }

    public void setMyDialogSliderDance(Dialog dialog) {
        sliderDanceDialog = dialog;
    }

    /**
     * While mode is not 0, a gesture that starts inside this screen rectangle is left to the views
     * under it. Mode 0 clears the rectangle.
     */
    public void setIgnoreRect(int left, int top, int right, int bottom, int mode) {
        ignoreRect.set(left, top, right, bottom);
        ignoreMode = mode;
    }

    // ---- state used by DrawerEdgeCallback and PeekRunnable ----

    static float getDrawerViewOffset(View drawer) {
        // The weight field of the layout params holds the slide offset: 0 is fully off screen and
        // 1 is fully in.
        return ((DrawerLayoutParams) drawer.getLayoutParams()).weight;
    }

    static int getDrawerViewGravity(View drawer) {
        int gravity = ((DrawerLayoutParams) drawer.getLayoutParams()).gravity;
        // START and END are resolved to LEFT or RIGHT using the child's layout direction, and then
        // only the horizontal bits are kept.
        return Gravity.getAbsoluteGravity(gravity, drawer.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    static boolean checkDrawerViewGravity(View drawer, int gravity) {
        // True only when every bit of gravity is present in the drawer's resolved gravity.
        return (getDrawerViewGravity(drawer) & gravity) == gravity;
    }

    static boolean isDrawerView(View child) {
        return (getDrawerViewGravity(child) & (Gravity.LEFT | Gravity.RIGHT)) != 0;
    }

    static boolean isContentView(View child) {
        // Only a gravity of exactly NO_GRAVITY marks the content child.
        return ((DrawerLayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY;
    }

    View findDrawerWithGravity(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Returns the first matching drawer in child order, or null.
            if (isDrawerView(child) && checkDrawerViewGravity(child, gravity)) {
                return child;
            }
        }
        return null;
    }

    int getDrawerLockMode(View drawer) {
        // Any drawer that does not resolve to LEFT uses the right-hand lock mode.
        return checkDrawerViewGravity(drawer, Gravity.LEFT) ? lockModeLeft : lockModeRight;
    }

    void setDrawerViewOffset(View drawer, float offset) {
        DrawerLayoutParams lp = (DrawerLayoutParams) drawer.getLayoutParams();
        // An unchanged offset returns early, so a repeated drag step does nothing.
        if (offset == lp.weight) {
            return;
        }
        // The slider dialogs are dismissed only on the step from exactly 0 to above 0, so once per
        // opening.
        boolean starting = lp.weight == 0 && offset > 0;
        lp.weight = offset;
        if (starting) {
            dismissSliders();
        }
    }

    void updateDrawerState(int activeState, View activeDrawer) {
        int leftState = leftDragger.getViewDragState();
        int rightState = rightDragger.getViewDragState();
        int state;
        // The two helpers' states are merged with dragging above settling above idle. If one edge
        // is dragging while the other is idle, the result is dragging.
        if (leftState == ViewDragHelper.STATE_DRAGGING || rightState == ViewDragHelper.STATE_DRAGGING) {
            state = ViewDragHelper.STATE_DRAGGING;
        } else if (leftState == ViewDragHelper.STATE_SETTLING || rightState == ViewDragHelper.STATE_SETTLING) {
            state = ViewDragHelper.STATE_SETTLING;
        } else {
            state = ViewDragHelper.STATE_IDLE;
        }
        // isOpen flips only when the reporting helper is idle and the drawer rests at exactly 0 or
        // exactly 1; any offset in between leaves it as it was.
        if (activeDrawer != null && activeState == ViewDragHelper.STATE_IDLE) {
            DrawerLayoutParams lp = (DrawerLayoutParams) activeDrawer.getLayoutParams();
            if (lp.weight == 0 && lp.isOpen) {
                lp.isOpen = false;
                if (listener != null) {
                    listener.onDetach(activeDrawer);
                }
                if (pointerListener != null) {
                    pointerListener.onClose();
                }
            } else if (lp.weight == 1 && !lp.isOpen) {
                lp.isOpen = true;
                if (listener != null) {
                    listener.onAttach(activeDrawer);
                }
                if (pointerListener != null) {
                    pointerListener.onOpen();
                }
            }
        }
        if (state == ViewDragHelper.STATE_DRAGGING && state != drawerState && activeDrawer != null
                && !((DrawerLayoutParams) activeDrawer.getLayoutParams()).isOpen && listener != null) {
            // The user starts to drag a closed drawer out (openDrawer, the app's own open, is not this).
            listener.onExpand();
        }
        if (state != drawerState) {
            drawerState = state;
            if (listener != null) {
                listener.onPageChange(state);
            }
        }
    }

    void cancelChildViewTouch() {
        if (!childrenCanceledTouch) {
            long now = SystemClock.uptimeMillis();
            // A synthetic ACTION_CANCEL at (0, 0) is dispatched to every child so they drop any
            // press they had begun; the event is recycled afterwards.
            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).dispatchTouchEvent(cancel);
            }
            cancel.recycle();
            childrenCanceledTouch = true;
        }
    }

    private void dismissSliders() {
        if (sliderDialog != null && sliderDialog.isShowing()) {
            sliderDialog.dismiss();
        }
        if (sliderDanceDialog != null && sliderDanceDialog.isShowing()) {
            sliderDanceDialog.dismiss();
        }
    }

    // ---- public drawer control ----

    public void setDrawerLockMode(int lockMode, View drawer) {
        // A drawer that is not on the left edge sets the right-hand lock mode.
        if (checkDrawerViewGravity(drawer, Gravity.LEFT)) {
            lockModeLeft = lockMode;
        } else {
            lockModeRight = lockMode;
        }
        if (lockMode != LOCK_MODE_UNLOCKED) {
            // Locking first cancels any drag or settle on that edge, and then the drawer is moved
            // to its locked position.
            ViewDragHelper helper = checkDrawerViewGravity(drawer, Gravity.LEFT) ? leftDragger : rightDragger;
            helper.cancel();
        }
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawer(drawer);
        } else if (lockMode == LOCK_MODE_LOCKED_OPEN) {
            openDrawer(drawer);
        }
    }

    public boolean isDrawerOpen(View drawer) {
        return ((DrawerLayoutParams) drawer.getLayoutParams()).isOpen;
    }

    public void openDrawer(View drawer) {
        // The content child and any other non-drawer child are ignored.
        if (!isDrawerView(drawer)) {
            return;
        }
        dismissSliders();
        // The offset and isOpen are written directly on this path, and requestLayout lets onLayout
        // place the drawer; no slide animation runs here.
        DrawerLayoutParams lp = (DrawerLayoutParams) drawer.getLayoutParams();
        if (getWidth() == 0 || drawer.getVisibility() == GONE) {
            // Not laid out yet (or hidden, so of no width): open at once.
            drawer.setVisibility(View.VISIBLE);
            lp.weight = 1;
            lp.isOpen = true;
            requestLayout();
            return;
        }
        if (checkDrawerViewGravity(drawer, Gravity.LEFT)) {
            // The left drawer ends flush at x 0. The right drawer ends at the layout width minus
            // its own width, for example 1080 − 300 = 780.
            leftDragger.smoothSlideViewTo(drawer, 0, drawer.getTop());
        } else {
            rightDragger.smoothSlideViewTo(drawer, getWidth() - drawer.getWidth(), drawer.getTop());
        }
        // onLayout marks a drawer at offset 0 INVISIBLE, so it is shown here for the slide.
        drawer.setVisibility(View.VISIBLE);
        invalidate();
    }

    public void closeDrawer(View drawer) {
        if (!isDrawerView(drawer)) {
            return;
        }
        DrawerLayoutParams lp = (DrawerLayoutParams) drawer.getLayoutParams();
        // Before the first layout the drawer is closed at once, by setting its offset alone.
        if (getWidth() == 0) {
            lp.weight = 0;
            lp.isOpen = false;
            requestLayout();
            return;
        }
        if (checkDrawerViewGravity(drawer, Gravity.LEFT)) {
            // The targets are just off screen: the left drawer at minus its width, the right
            // drawer at the layout's right edge.
            leftDragger.smoothSlideViewTo(drawer, -drawer.getWidth(), drawer.getTop());
        } else {
            rightDragger.smoothSlideViewTo(drawer, getWidth(), drawer.getTop());
        }
        invalidate();
    }

    /**
     * Closes every drawer that is not locked open.
     */
    public void closeMenu() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Drawers already at offset 0 are skipped, so no needless slide is started. Both
            // callbacks' pending peeks are then cancelled.
            if (isDrawerView(child) && getDrawerLockMode(child) != LOCK_MODE_LOCKED_OPEN
                    && getDrawerViewOffset(child) > 0) {
                closeDrawer(child);
            }
        }
        leftCallback.cancelPeek();
        rightCallback.cancelPeek();
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            DrawerLayoutParams lp = (DrawerLayoutParams) child.getLayoutParams();
            // Every child gets the full height minus its vertical margins, measured EXACTLY.
            int heightSpec = MeasureSpec.makeMeasureSpec(height - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
            if (isContentView(child)) {
                // The content fills the width minus its margins. A drawer's width comes from its
                // own layout_width through getChildMeasureSpec.
                child.measure(MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY), heightSpec);
            } else {
                child.measure(getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width), heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            DrawerLayoutParams lp = (DrawerLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (isContentView(child)) {
                child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + childWidth, lp.topMargin + childHeight);
            } else {
                int childLeft;
                if (checkDrawerViewGravity(child, Gravity.LEFT)) {
                    // For a 300 px drawer at offset 0.5, the left drawer's left edge is −150 and
                    // the right drawer's is width − 150, which is 930 on a 1080 px layout.
                    childLeft = -childWidth + (int) (childWidth * lp.weight);
                } else {
                    childLeft = width - (int) (childWidth * lp.weight);
                }
                child.layout(childLeft, lp.topMargin, childLeft + childWidth, lp.topMargin + childHeight);
                // A drawer at offset 0 is made INVISIBLE so it is not drawn.
                child.setVisibility(lp.weight > 0 ? VISIBLE : INVISIBLE);
            }
        }
    }

    @Override
    public void computeScroll() {
        float scrim = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)) {
                // The scrim follows the most-open drawer: offsets 0.2 and 0.7 give an opacity of
                // 0.7.
                scrim = Math.max(scrim, getDrawerViewOffset(child));
            }
        }
        scrimOpacity = scrim;
        // Both helpers are always advanced; with true, their idle callbacks are deferred to a
        // posted message. Another frame is requested while either one is still moving.
        boolean left = leftDragger.continueSettling(true);
        boolean right = rightDragger.continueSettling(true);
        if (left || right) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The scrim is painted right after the content child is drawn, so only children drawn
        // after it appear above it.
        if (isContentView(child) && scrimOpacity > 0) {
            // Only the alpha byte is scaled: 153 at opacity 0.5 gives 76, so 0x4C000000 is drawn.
            int baseAlpha = (scrimColor & 0xff000000) >>> 24;
            int alpha = (int) (baseAlpha * scrimOpacity);
            canvas.drawColor(alpha << 24 | (scrimColor & 0xffffff));
        }
        return result;
    }

    // ---- touch ----

    private View findOpenDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Returns the first drawer in child order with any offset above 0, even one in
            // mid-slide.
            if (isDrawerView(child) && getDrawerViewOffset(child) > 0) {
                return child;
            }
        }
        return null;
    }

    private boolean inIgnoreRect(MotionEvent ev) {
        if (ignoreMode == 0) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Event coordinates are relative to this view, so the layout's screen position is added
        // before testing the screen-space rectangle.
        return ignoreRect.contains((int) ev.getX() + location[0], (int) ev.getY() + location[1]);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            ignoreGesture = inIgnoreRect(ev);
            childrenCanceledTouch = false;
            downX = ev.getX();
            downY = ev.getY();
        }
        if (ignoreGesture) {
            return false;
        }
        // The non-short-circuit | makes both helpers see every event, which keeps their gesture
        // tracking in step.
        boolean intercept = leftDragger.shouldInterceptTouchEvent(ev) | rightDragger.shouldInterceptTouchEvent(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            View open = findOpenDrawer();
            if (open != null && getDrawerLockMode(open) != LOCK_MODE_LOCKED_OPEN) {
                // findTopChildUnder searches only this layout's children, so the left helper
                // serves for either edge.
                View under = leftDragger.findTopChildUnder((int) ev.getX(), (int) ev.getY());
                if (under != null && isContentView(under)) {
                    // A touch on the content while a drawer is open belongs to the drawer layout.
                    intercept = true;
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // At the end of a gesture, any peek on either edge is cancelled.
            closeMenuPeeks();
        }
        return intercept;
    }

    private void closeMenuPeeks() {
        leftCallback.cancelPeek();
        rightCallback.cancelPeek();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ignoreGesture) {
            return false;
        }
        // Both helpers process every event once this layout owns the gesture.
        leftDragger.processTouchEvent(ev);
        rightDragger.processTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                View under = leftDragger.findTopChildUnder((int) ev.getX(), (int) ev.getY());
                View open = findOpenDrawer();
                // A release counts as a tap when it moved less than TAP_SLOP dp from the down
                // point. At density 3 that is 48 px, checked as a squared distance below 2304.
                if (open != null && under != null && isContentView(under)
                        && dx * dx + dy * dy < TAP_SLOP * TAP_SLOP * getResources().getDisplayMetrics().density * getResources().getDisplayMetrics().density
                        && getDrawerLockMode(open) != LOCK_MODE_LOCKED_OPEN) {
                    // A tap on the content closes the open drawer.
                    closeMenu();
                    if (pointerListener != null) {
                        pointerListener.onCancel();
                    }
                }
                closeMenuPeeks();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                closeMenuPeeks();
                break;
            default:
                break;
        }
        // Always returns true, so the rest of the gesture keeps arriving here.
        return true;
    }

    // ---- layout params ----

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new DrawerLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Picks the most specific DrawerLayoutParams constructor for the params passed in.
        if (p instanceof DrawerLayoutParams) {
            return new DrawerLayoutParams((DrawerLayoutParams) p);
        }
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new DrawerLayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new DrawerLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // When params of any other type are added, the framework converts them through
        // generateLayoutParams(LayoutParams).
        return p instanceof DrawerLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DrawerLayoutParams(getContext(), attrs);
    }

    // ---- saved state ----

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        View open = findOpenDrawer();
        // Only the first drawer showing at all is checked, and its gravity is saved only if it has
        // settled open.
        if (open != null && isDrawerOpen(open)) {
            ss.openDrawerGravity = getDrawerViewGravity(open);
        }
        ss.lockModeLeft = lockModeLeft;
        ss.lockModeRight = lockModeRight;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // NO_GRAVITY is the default and means no drawer was open.
        if (ss.openDrawerGravity != Gravity.NO_GRAVITY) {
            View toOpen = findDrawerWithGravity(ss.openDrawerGravity);
            if (toOpen != null) {
                // The drawer is opened before the lock modes are restored; openDrawer does not
                // check lock modes.
                openDrawer(toOpen);
            }
        }
        lockModeLeft = ss.lockModeLeft;
        lockModeRight = ss.lockModeRight;
    }

    static class SavedState extends View.BaseSavedState {
        /**
         * Android's Parcelable contract needs a public static CREATOR field to rebuild this class
         * from a Parcel.
         */
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        int openDrawerGravity = Gravity.NO_GRAVITY;
        int lockModeLeft = LOCK_MODE_UNLOCKED;
        int lockModeRight = LOCK_MODE_UNLOCKED;

        SavedState(Parcel in) {
            super(in);
            // The read order must match writeToParcel: gravity, then the left lock, then the right
            // lock.
            openDrawerGravity = in.readInt();
            lockModeLeft = in.readInt();
            lockModeRight = in.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(openDrawerGravity);
            dest.writeInt(lockModeLeft);
            dest.writeInt(lockModeRight);
        }
    }
}
