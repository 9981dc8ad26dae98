/*
 * Click handler for a ScorePercentDialog whose onClick ignores the click.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class ScorePercentNoOpListener implements View.OnClickListener {
    final ScorePercentDialog owner;

    ScorePercentNoOpListener(ScorePercentDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
    }
}
