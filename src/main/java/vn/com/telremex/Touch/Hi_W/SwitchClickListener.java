package vn.com.telremex.Touch.Hi_W;

import android.view.View;

/** Hides the current panel, shows the next one and animates the switch */
final class SwitchClickListener implements View.OnClickListener {
    final SettingsPopup popup;

    SwitchClickListener(SettingsPopup popup) {
        super();
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        // 4 is View.INVISIBLE and 0 is View.VISIBLE. The hidden panel keeps its layout space.
        this.popup.currentPanel.setVisibility(4);
        this.popup.nextPanel.setVisibility(0);
        this.popup.animatePanel();
    }
}
