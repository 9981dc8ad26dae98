/*
 * Click listener bound to a BlockDialog whose onClick does nothing with the click.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class BlockDialogClickListener implements View.OnClickListener {
    final BlockDialog owner;

    BlockDialogClickListener(BlockDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    }
}
