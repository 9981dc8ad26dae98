package vn.com.telremex.zktv.main;

import android.view.View;

/**
 * A tap on the dimmed background around the control tiles closes the dialog.
 */
final class ButtonClickListener implements View.OnClickListener {
    final CaoCapDialog dialog;

    ButtonClickListener(CaoCapDialog caoCapDialog) {
        this.dialog = caoCapDialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
