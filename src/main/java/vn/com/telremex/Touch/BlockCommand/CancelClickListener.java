/*
 * Click handler that closes the owning BlockCommand panel whenever the view it is attached to is
 * clicked.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final BlockCommand panel;

    CancelClickListener(BlockCommand blockCommand) {
        panel = blockCommand;
    }

    @Override
    public final void onClick(View view) {
        panel.close();
    }
}
