/*
 * Shrinks the lyric panel's text by 8.5 per step. It applies the new size to both text views,
 * saves it, and updates the size buttons so the decrease button is disabled at the lower limit of
 * 17.
 */
package vn.com.telremex.Lyric;

final class FontSizeDecreaser implements FontSizeAdjuster {
    final LyricPanel owner;

    FontSizeDecreaser(LyricPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdjust() {
        if (this.owner.textView != null) {
            // Example: a scaled size of 30 gives 21.5, which is applied and saved as 21. A size of
            // 25 gives 16.5, which is below 17, so only the decrease button changes.
            float newSize = (float) (LyricPanel.scaledFontSize(this.owner.context, this.owner.textView.getTextSize()) - 8.5);
            String str = this.owner.tag;
            String message = "font size : " + newSize;
            LyricPanel.applyFontSize(this.owner, this.owner.context, newSize);
            if (newSize >= 17.0) {
                this.owner.textView.setTextSize(newSize);
                this.owner.subTextView.setTextSize(newSize);
                this.owner.increaseButton.setActiveView(true);
                this.owner.saveFontSize((int) newSize);
            }
            // A result of exactly 17 is both applied and disables the button.
            if (newSize <= 17.0) {
                this.owner.decreaseButton.setActiveView(false);
            }
        }
    }
}
