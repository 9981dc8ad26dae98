/*
 * Click handler for a ScoreDialog that ignores every click.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class ScoreNoOpListener implements View.OnClickListener {
    final ScoreDialog owner;

    ScoreNoOpListener(ScoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
