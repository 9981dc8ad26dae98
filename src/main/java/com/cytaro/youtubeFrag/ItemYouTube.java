/*
 * Draws one search-result cell: a 16:9 thumbnail box, then the title, channel, duration and view
 * count, plus an optional two-half popup overlay. refreshView cancels any earlier
 * ThumbnailLoadTask, clears the thumbnail and starts a new task on the thread pool; the drawn box
 * stays dark grey until thumbnailLoaded and thumbnailDrawable are set. onTouchEvent acts on
 * ACTION_UP and uses the thumbRect computed by the last onDraw to choose between playing the item,
 * opening the popup and sending the drag action. Popup state is shared through
 * MyApplication.isPopupShowing.
 */
package com.cytaro.youtubeFrag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.application.MyApplication;

/**
 * One result cell: the cached thumbnail (<thumbnailDir>/<thumbnailFile>), title, channel and
 * duration. A tap on the thumbnail plays the video; a tap elsewhere opens the popup, whose left half
 * adds the video to the machine's playlist (action 0) and right half inserts it as the next song
 * (action 1, index 1).
 */
public class ItemYouTube extends View {

	/**
	 * Package-visible so that SearchResultAdapter can set the file location and the load task can
	 * publish its result.
	 */
	String thumbnailDir = "";
	String thumbnailFile = "";
	boolean thumbnailLoaded = false;
	Drawable thumbnailDrawable;

	private MediaItem item;
	private ItemListener listener;
	/**
	 * Package-visible so the adapter can reset it on a recycled cell without touching the global
	 * popup flag.
	 */
	boolean popupOpen = false;
	private ThumbnailLoadTask loadTask;
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect thumbRect = new Rect();

	public ItemYouTube(Context context) {
		super(context);
	}

	public ItemYouTube(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void setItemListener(ItemListener listener) {
		this.listener = listener;
	}

	public final void setItemInfo(MediaItem item) {
		this.item = item;
	}

	/**
	 * Reloads the thumbnail file in the background and redraws.
	 */
	public final void refreshView() {
		// A cell rebound to another position cancels its earlier load, so an older thumbnail
		// cannot arrive after the new one.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		thumbnailLoaded = false;
		thumbnailDrawable = null;
		loadTask = new ThumbnailLoadTask(this);
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		invalidate();
	}

	public final boolean isPopupOpen() {
		return popupOpen;
	}

	public final void setFlagOpenPopup(boolean open) {
		popupOpen = open;
		// The global flag mirrors only the last cell that changed its popup state.
		MyApplication.isPopupShowing = open;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		// Moves and cancels, and any tap while no item or no listener is bound, fall back to the
		// default handling.
		if (event.getAction() != MotionEvent.ACTION_UP || item == null || listener == null) {
			return super.onTouchEvent(event);
		}
		if (popupOpen) {
			// The tap's side picks the action: left half → 0 (add), right half → 1 (insert),
			// always with index 1; screen coordinates are passed for positioning.
			listener.onItemDrag(item, event.getX() < getWidth() / 2 ? 0 : 1, 1, event.getRawX(), event.getRawY());
			setFlagOpenPopup(false);
		} else if (thumbRect.contains((int) event.getX(), (int) event.getY())) {
			listener.onItemSelected(item);
		} else {
			setFlagOpenPopup(true);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		int pad = (int) (h * 0.05);
		int thumbHeight = h - 2 * pad;
		// For a 90 px row, pad is 4 and the thumbnail is 82 px high and 82 × 16 / 9 = 145 px wide.
		thumbRect.set(pad, pad, pad + thumbHeight * 16 / 9, pad + thumbHeight);
		if (thumbnailLoaded && thumbnailDrawable != null) {
			thumbnailDrawable.setBounds(thumbRect);
			thumbnailDrawable.draw(canvas);
		} else {
			paint.setColor(Color.DKGRAY);
			canvas.drawRect(thumbRect, paint);
		}
		if (item != null) {
			float textLeft = thumbRect.right + pad;
			float textWidth = w - textLeft - pad;
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(h * 0.16f);
			// Titles too wide for the space right of the thumbnail are cut with an ellipsis; a
			// null title draws as empty.
			canvas.drawText(TextUtils.ellipsize(item.title == null ? "" : item.title, textPaint, textWidth, TextUtils.TruncateAt.END).toString(), textLeft, h * 0.3f, textPaint);
			textPaint.setColor(Color.LTGRAY);
			textPaint.setTextSize(h * 0.12f);
			canvas.drawText(TextUtils.ellipsize(item.channelTitle == null ? "" : item.channelTitle, textPaint, textWidth, TextUtils.TruncateAt.END).toString(), textLeft, h * 0.55f, textPaint);
			// Not ellipsized, so a long duration or view-count text can run past the right edge.
			canvas.drawText(item.durationText + "  " + item.viewCountText, textLeft, h * 0.8f, textPaint);
		}
		if (popupOpen) {
			paint.setColor(Color.argb(200, 0, 78, 144));
			// The two halves leave a 2 px gap at the centre, matching the split that onTouchEvent
			// uses.
			canvas.drawRect(0, 0, w / 2 - 1, h, paint);
			paint.setColor(Color.argb(200, 0, 130, 130));
			canvas.drawRect(w / 2 + 1, 0, w, h, paint);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(h * 0.4f);
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("+", w / 4, h * 0.65f, textPaint);
			canvas.drawText("\u25B2", w * 3 / 4, h * 0.65f, textPaint);
			// The alignment goes back to LEFT because textPaint is reused, and the next pass draws
			// the left-anchored text lines with it.
			textPaint.setTextAlign(Paint.Align.LEFT);
		}
	}
}
