/*
 * Updates the counter image: the text "3", "2" or "1" (compared case-insensitively) picks a red,
 * yellow or blue counter drawable, and any other text leaves the image as it was. When showCounter
 * is set, the counter is sized and placed relative to the left lyric row; otherwise its image is
 * cleared.
 */
package vn.com.telremex.ColorLyric;

import android.widget.RelativeLayout;

import vn.com.hanhphuc.karremote.R;

final class CounterImageRunnable implements Runnable {
	final VideoPlayerActivity owner;
	private final String counterText;

	CounterImageRunnable(VideoPlayerActivity instance, String str) {
		owner = instance;
		counterText = str;
	}

	public final void run() {
		if (counterText.equalsIgnoreCase("3")) {
			owner.counterView.setImageResource(R.drawable.ic_red_counter3);
		} else if (counterText.equalsIgnoreCase("2")) {
			owner.counterView.setImageResource(R.drawable.ic_yellow_counter2);
		} else if (counterText.equalsIgnoreCase("1")) {
			owner.counterView.setImageResource(R.drawable.ic_blue_counter1);
		}
		if (owner.showCounter) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) owner.counterView
					.getLayoutParams();
			if (lp != null) {
				int leftMargin = 0;
				if (owner.logoView != null) {
					// 5% of screen width, e.g. 1920 px gives 96 px, used only when a logo view
					// exists.
					leftMargin = owner.screenWidth * 5 / 100;
				}
				// Integer math on the row height: a height of 90 gives a 60 x 60 counter and an 18
				// px right margin (90 / 5).
				lp.width = owner.leftLineText.getHeight() * 2 / 3;
				lp.height = owner.leftLineText.getHeight() * 2 / 3;
				lp.setMargins(leftMargin, 0, owner.leftLineText.getHeight() / 5, 0);
				owner.counterView.setLayoutParams(lp);
			}
		} else {
			owner.counterView.setImageDrawable(null);
		}
	}
}
