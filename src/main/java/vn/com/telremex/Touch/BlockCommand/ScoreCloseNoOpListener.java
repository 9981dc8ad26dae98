/*
 * Click handler for a ScoreDialog whose onClick does nothing.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class ScoreCloseNoOpListener implements View.OnClickListener {
    final ScoreDialog owner;

    ScoreCloseNoOpListener(ScoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
