/*
 * Click handler that only starts the CommandPopup's hide, with no confirm or cancel report.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class NoticeDismissListener implements View.OnClickListener{
    final CommandPopup owner;

    NoticeDismissListener(CommandPopup owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
            owner.hide();
    }
}
