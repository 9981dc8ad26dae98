/*
 * Click handler that only starts the owner's fade-out. It sends no callback of its own, so the
 * only later report is onHidden.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class DialogControlDismissListener implements View.OnClickListener{
    final DialogControl owner;

    DialogControlDismissListener(DialogControl owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
            owner.hide();
    }
}
