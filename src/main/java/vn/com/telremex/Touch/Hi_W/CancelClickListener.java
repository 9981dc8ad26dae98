package vn.com.telremex.Touch.Hi_W;

import android.view.View;

/** Handler for Cancel click, dismissing the popup and notifying the listener */
final class CancelClickListener implements View.OnClickListener {
    final SettingsPopup popup;

    CancelClickListener(SettingsPopup popup) {
        super();
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        // The popup is dismissed before the listener hears of it, and Cancel reports onRetry
        // rather than onExit.
        this.popup.dismiss();
        if (this.popup.exitListener != null) {
            this.popup.exitListener.onRetry();
        }
    }
}
