/*
 * On click, fades a shown BlockDialog out and then notifies its close listener.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final BlockDialog owner;

    DismissClickListener(BlockDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The fade-out needs a shown dialog, a view and a window; the listener below is called
        // either way.
        if (owner.dialogShown && owner.dialogView != null && owner.window != null)
            owner.dialogView.startAnimation(owner.fadeOutAnimation);
        if (owner.closeListener != null)
            owner.closeListener.onShow();
    }
}
