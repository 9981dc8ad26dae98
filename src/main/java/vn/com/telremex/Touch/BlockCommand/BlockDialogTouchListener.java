/*
 * Despite its name, this is a click listener tied to a BlockDialog, and its onClick is empty.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class BlockDialogTouchListener implements View.OnClickListener {
    final BlockDialog owner;

    BlockDialogTouchListener(BlockDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    }
}
