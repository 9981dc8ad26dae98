/*
 * Enlarges the lyric panel's text by 8.5 per step. It applies the new size to both text views,
 * saves it, and updates the size buttons so the increase button is disabled at the upper limit of
 * 51.
 */
package vn.com.telremex.Lyric;

final class FontSizeIncreaser implements FontSizeAdjuster {
    final LyricPanel owner;

    FontSizeIncreaser(LyricPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdjust() {
        if (this.owner.textView != null) {
            // Example: a scaled size of 40 gives 48.5, which is applied and saved as 48 because
            // the int cast truncates. A size of 45 gives 53.5, which is over 51, so only the
            // increase button changes.
            float newSize = (float) (LyricPanel.scaledFontSize(this.owner.context, this.owner.textView.getTextSize()) + 8.5);
            String str = this.owner.tag;
            String message = "font size : " + newSize;
            LyricPanel.applyFontSize(this.owner, this.owner.context, newSize);
            if (newSize <= 51.0) {
                this.owner.textView.setTextSize(newSize);
                this.owner.subTextView.setTextSize(newSize);
                this.owner.decreaseButton.setActiveView(true);
                this.owner.saveFontSize((int) newSize);
            }
            // A result of exactly 51 is both applied and disables the button.
            if (newSize >= 51.0) {
                this.owner.increaseButton.setActiveView(false);
            }
        }
    }
}
