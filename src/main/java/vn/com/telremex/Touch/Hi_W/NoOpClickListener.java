/*
 * Click listener whose onClick ignores the click. The popup it holds is never read.
 */
package vn.com.telremex.Touch.Hi_W;

import android.view.View;

/** Click handler that does nothing */
final class NoOpClickListener implements View.OnClickListener {
    final SettingsPopup popup;

    NoOpClickListener(SettingsPopup popup) {
        super();
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        // no-op
    }
}
