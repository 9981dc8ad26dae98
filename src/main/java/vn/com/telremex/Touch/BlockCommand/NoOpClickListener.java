/*
 * Click handler that does nothing; it holds its BlockCommand panel but ignores every click.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    final BlockCommand panel;

    NoOpClickListener(BlockCommand blockCommand) {
        panel = blockCommand;
    }

    @Override
    public final void onClick(View view) {
    }
}
