/*
 * Lets rows of a ListView be reordered by touching their grabber and dragging.
 * onInterceptTouchEvent claims a down on a grabber, and startDragging snapshots the row into
 * dragView. onTouchEvent then moves dragPosition with the finger, doExpansion hides the original
 * row and opens the target, and dispatchDraw paints dragView over the rows. On release the item
 * moves within an ArrayAdapter and resetViews restores the rows; a cancel only restores them. A
 * non-null dragView marks a drag in progress, and positions include headers until moveItem turns
 * them into adapter indices.
 */
package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import vn.com.telremex.styles.Styleables;

/**
 * A list whose rows can be moved by dragging their grabber (the row's child with the "grabber"
 * id). While a row is dragged a picture of it (dragView, on the "dragndrop_background" colour)
 * follows the finger, the row itself is hidden and the row under the finger opens to
 * "expanded_height" to show where it will land; rows are "normal_height" otherwise. On release the
 * item moves there (ArrayAdapter). With remove_mode "fling", a fast fling to the right ends the
 * drag without a move (ListFlingListener).
 */
public class TouchListView extends ListView {
    private static final int REMOVE_FLING = 0;

    View dragView;
    final Rect tempRect = new Rect();
    TouchItemMarker itemMarker;
    /** The position the dragged item would land on. */
    int dragPosition = INVALID_POSITION;
    /**
     * Position the drag started from; its row stays hidden for the whole drag.
     */
    private int firstDragPosition = INVALID_POSITION;
    /**
     * Distance from the dragged row's top to the finger at the start, so the picture keeps the
     * same grip.
     */
    private int dragPointY;
    private int dragY;
    private int normalHeight;
    private int expandedHeight;
    private int grabberId;
    private int dragBackground;
    private GestureDetector gestureDetector;

    public TouchListView(Context context) {
        this(context, null);
    }

    public TouchListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public TouchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.TouchListView, 0, 0);
        // A missing normal_height gives 0, which setRowHeight turns into WRAP_CONTENT;
        // expanded_height falls back to the normal height.
        normalHeight = a.getDimensionPixelSize(Styleables.TouchListView_normal_height, 0);
        expandedHeight = a.getDimensionPixelSize(Styleables.TouchListView_expanded_height, normalHeight);
        // -1 turns dragging off, because onInterceptTouchEvent then never starts a drag.
        grabberId = a.getResourceId(Styleables.TouchListView_grabber, -1);
        dragBackground = a.getColor(Styleables.TouchListView_dragndrop_background, 0x00000000);
        int removeMode = a.getInt(Styleables.TouchListView_remove_mode, -1);
        a.recycle();
        // Only the fling mode gets a gesture detector; any other or missing remove_mode leaves
        // gestureDetector null.
        if (removeMode == REMOVE_FLING) {
            gestureDetector = new GestureDetector(context, new ListFlingListener(this));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && grabberId != -1 && getAdapter() != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            // Headers and footers are never dragged.
            if (position != INVALID_POSITION && position >= getHeaderViewsCount()
                    && position < getCount() - getFooterViewsCount()) {
                View row = getChildAt(position - getFirstVisiblePosition());
                View grabber = row.findViewById(grabberId);
                if (grabber != null && onGrabber(row, grabber, x)) {
                    startDragging(row, position, y);
                    // Returning true takes the rest of the gesture from the children, so MOVE and
                    // UP reach onTouchEvent.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Whether x (list coordinates) falls within the grabber's horizontal span. */
    private boolean onGrabber(View row, View grabber, int x) {
        int left = 0;
        // Adds the lefts of the grabber and its parents up to the row, then the row's own left.
        // E.g. row at 0, a container at 20 and the grabber at 10 inside it, 40 wide: x from 30 to
        // 70 starts a drag. Only x is checked.
        for (View v = grabber; v != row && v != null; v = (View) v.getParent()) {
            left += v.getLeft();
        }
        left += row.getLeft();
        return x >= left && x <= left + grabber.getWidth();
    }

    private void startDragging(View row, int position, int y) {
        // At least 1 x 1 because Bitmap.createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        ImageView image = new ImageView(getContext());
        image.setBackgroundColor(dragBackground);
        image.setImageBitmap(bitmap);
        // Measured and laid out by hand at the row's size, since the image is never added to a
        // parent and would otherwise have no size to draw in.
        image.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        image.layout(0, 0, row.getWidth(), row.getHeight());
        dragView = image;
        dragPointY = y - row.getTop();
        dragY = y;
        firstDragPosition = position;
        dragPosition = position;
        doExpansion();
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        if (gestureDetector != null) {
            // The fling listener may end the drag here; if it did, this event is not handled
            // further.
            gestureDetector.onTouchEvent(ev);
            if (dragView == null) {
                return true;
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragY = (int) ev.getY();
                // x 0 only picks the row band. The dragged row is INVISIBLE and pointToPosition
                // ignores children that are not VISIBLE, so over that row the lookup fails and the
                // start position is restored by hand.
                int position = pointToPosition(0, dragY);
                if (position == INVALID_POSITION) {
                    View hidden = getChildAt(firstDragPosition - getFirstVisiblePosition());
                    if (hidden != null && dragY >= hidden.getTop() && dragY < hidden.getBottom()) {
                        position = firstDragPosition;
                    }
                }
                // Outside the data rows the last valid target is kept.
                if (position != INVALID_POSITION && position >= getHeaderViewsCount()
                        && position < getCount() - getFooterViewsCount()) {
                    dragPosition = position;
                    doExpansion();
                }
                // Near the edges the list scrolls itself. E.g. in an 800 px list a finger above
                // 200 scrolls up 50 px and one below 600 scrolls down 50 px, again on each move.
                if (dragY < getHeight() / 4) {
                    smoothScrollBy(-getHeight() / 16, 50);
                } else if (dragY > getHeight() * 3 / 4) {
                    smoothScrollBy(getHeight() / 16, 50);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // dragView is cleared before the data moves, so the redraw that follows shows the
                // rows without the picture.
                stopDragging();
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // Subtracting the header count turns list positions into adapter indices.
                    moveItem(firstDragPosition - getHeaderViewsCount(), dragPosition - getHeaderViewsCount());
                }
                resetViews();
                break;
            default:
                break;
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void moveItem(int from, int to) {
        Adapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Other adapters, an unmoved item or a negative index leave the data as is.
        if (from != to && from >= 0 && to >= 0 && adapter instanceof ArrayAdapter) {
            ArrayAdapter items = (ArrayAdapter) adapter;
            Object item = items.getItem(from);
            items.setNotifyOnChange(false); // one change told, once the item is in its place
            items.remove(item);
            // Removing then inserting puts the item at index to of the final list: [A, B, C, D, E]
            // moved from 1 to 3 gives [A, C, D, B, E].
            items.insert(item, to);
            // ArrayAdapter's notifyDataSetChanged also turns notify-on-change back on.
            items.notifyDataSetChanged();
        }
    }

    /** Hides the dragged row and opens the row under the finger. */
    private void doExpansion() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getFirstVisiblePosition() + i;
            if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
                continue;
            }
            // The start position is never expanded, so over it only the hidden row itself marks
            // the landing place.
            int height = position == dragPosition && position != firstDragPosition ? expandedHeight : normalHeight;
            setRowHeight(child, height);
            child.setVisibility(position == firstDragPosition ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void setRowHeight(View child, int height) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Layout is asked for only when the height really changes, since this runs on every move.
        int wanted = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (params != null && params.height != wanted) {
            params.height = wanted;
            child.setLayoutParams(params);
        }
    }

    /** Ends the drag: the picture of the row goes away. */
    void stopDragging() {
        dragView = null;
        invalidate();
    }

    /** Gives every row its normal height and shows it again. */
    void resetViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getFirstVisiblePosition() + i;
            if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
                continue;
            }
            setRowHeight(child, normalHeight);
            child.setVisibility(View.VISIBLE);
        }
        // Marks that no drag is in progress, so a later doExpansion does not reuse the old
        // positions.
        firstDragPosition = INVALID_POSITION;
        dragPosition = INVALID_POSITION;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragView != null) {
            canvas.save();
            // The picture's top is the finger minus the grip: a row top of 200 and a down at 230
            // give a grip of 30, so a finger at 400 draws the picture from 370.
            canvas.translate(0, dragY - dragPointY);
            dragView.draw(canvas);
            canvas.restore();
        }
    }
}
