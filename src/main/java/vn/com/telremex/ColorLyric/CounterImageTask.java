/*
 * Runnable that draws one countdown digit: it picks the image for "3", "2" or "1", then sizes and
 * places it beside the left label while the counter is enabled, or clears it when disabled.
 */
package vn.com.telremex.ColorLyric;

import android.widget.RelativeLayout;

import vn.com.hanhphuc.karremote.R;

final class CounterImageTask implements Runnable {
    final LyricPlayer lyricView;

    private final String counterValue;

    CounterImageTask(LyricPlayer lyricView, String counterValue) {
        this.lyricView = lyricView;
        this.counterValue = counterValue;
    }

    @Override
    public void run() {
        if (this.counterValue.equalsIgnoreCase("3")) {
            lyricView.counterImage.setImageResource(R.drawable.ic_red_counter3);
        } else if (this.counterValue.equalsIgnoreCase("2")) {
            lyricView.counterImage.setImageResource(R.drawable.ic_yellow_counter2);
        } else if (this.counterValue.equalsIgnoreCase("1")) {
            lyricView.counterImage.setImageResource(R.drawable.ic_blue_counter1);
        }

        // Any other value keeps the previous image, and the sizing below still applies to it.
        if (lyricView.counterEnabled) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lyricView.counterImage.getLayoutParams();
            if (params != null) {
                // The 5% left margin applies only once a left line is set; a 1280 px view gives 64
                // px.
                int leftMargin = lyricView.leftLine != null ? lyricView.viewWidth * 5 / 100 : 0;
                // A 60 px high label gives a 40 px square image with a 12 px right margin.
                params.width = params.height = lyricView.leftLabel.getHeight() * 2 / 3;
                params.setMargins(leftMargin, 0, lyricView.leftLabel.getHeight() / 5, 0);
                lyricView.counterImage.setLayoutParams(params);
            }
        } else {
            lyricView.counterImage.setImageDrawable(null);
        }
    }
}
