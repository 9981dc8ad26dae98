/*
 * Handles clicks on a view by doing nothing. It only holds the panel reference.
 */
package vn.com.telremex.Lyric;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final LyricPanel owner;

    NoOpClickListener(LyricPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    }
}
