/*
 * Updates the left lyric row of LyricSyncTask2's activity. It first settles the highlight-width
 * bookkeeping held in lastHighlightWidth and rightTextPreset. When the row's line changes, or the
 * first line is reached before the lyric has started, it resets the sweep: new text and colours, a
 * measured width, a 5% left margin on both the text and its highlight, then applyLine to measure
 * the words. It touches views, so it has to run on the main thread.
 */
package vn.com.telremex.ColorLyric;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Left-row twin of LyricLineSwitcher: switches the left-hand row to a new line and restarts its
 * highlight. index is the play time, used to detect the first line.
 */
final class LyricLineHighlighter implements Runnable {
	final LyricSyncTask2 this$0;
	private final LyricTrack line;
	private final int index;

	LyricLineHighlighter(LyricSyncTask2 updater, LyricTrack track, int i) {
		this$0 = updater;
		line = track;
		index = i;
	}

	@Override
	public final void run() {
		// A last width of 0 means no sweep has been recorded yet. A differing width means the
		// sweep moved since the last run.
		if (this$0.activity.lastHighlightWidth == 0 || this$0.activity.lastHighlightWidth != this$0.activity.highlightWidth) {
			// The highlight text is filled in early only while the width is still 0 and no preset
			// has been made. rightTextPreset stops this from repeating until a positive width
			// clears it.
			if (this$0.activity.lastHighlightWidth == 0 && !this$0.activity.rightTextPreset) {
				this$0.activity.leftLineHighlight.setText(line.getDisplayTitle());
				this$0.activity.rightTextPreset = true;
			}
			this$0.activity.lastHighlightWidth = this$0.activity.highlightWidth;
			if (this$0.activity.lastHighlightWidth > 0) {
				this$0.activity.rightTextPreset = false;
			}
		}
		// The isFirstLine test lets the first line be reset even when it is already leftLine. It
		// happens only once, because lyricStarted becomes true inside.
		if (this$0.activity.leftLine != line || (!this$0.activity.lyricStarted && this$0.activity.lyricInfo.isFirstLine(index))) {
			if (!this$0.activity.lyricStarted && this$0.activity.lyricInfo.isFirstLine(index)) {
				this$0.activity.lyricStarted = true;
			}
			// Zeroing both widths and the sync state makes the new line's sweep start from
			// nothing.
			this$0.activity.lastHighlightWidth = 0;
			this$0.activity.highlightWidth = 0;
			this$0.activity.resetSyncState();
			this$0.activity.leftLine = line;
			this$0.activity.leftLineHighlight.getLayoutParams().width = 0;
			// getLineCount indexes highlightColors, so it must stay below that array's length.
			this$0.activity.leftLineHighlight.setTextColor(this$0.activity.highlightColors[this$0.activity.leftLine.getLineCount()]);
			this$0.activity.leftLineText.setTextColor(this$0.activity.normalTextColor);
			this$0.activity.leftLineText.setText(line.getDisplayTitle());
			if (this$0.activity.overlayPanel.getVisibility() == View.VISIBLE) {
				this$0.activity.setCountdownVisible(false);
			}
			// measure(0, 0) is an UNSPECIFIED measure, so leftLineWidth is the text's full natural
			// width.
			this$0.activity.leftLineText.measure(0, 0);
			this$0.activity.leftLineWidth = this$0.activity.leftLineText.getMeasuredWidth();
			// left-align the line with a 5% screen margin
			int i = this$0.activity.screenWidth * 5 / 100;
			// With screenWidth 1280 the margin is 64 px. The text and its highlight get the same
			// margin, so the highlight lies exactly over the text.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this$0.activity.leftLineText.getLayoutParams();
			layoutParams.setMargins(i, 0, 0, 0);
			this$0.activity.leftLineText.setLayoutParams(layoutParams);
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this$0.activity.leftLineHighlight.getLayoutParams();
			layoutParams2.setMargins(i, 0, 0, 0);
			this$0.activity.leftLineHighlight.setLayoutParams(layoutParams2);
			this$0.activity.applyLine(line.getPosition(), this$0.activity.leftLine.getLineCount(), this$0.activity.leftLine.getCaption());
		}
	}
}
