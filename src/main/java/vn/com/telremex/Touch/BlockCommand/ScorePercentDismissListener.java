/*
 * Click handler that only starts the ScorePercentDialog's fade-out and sends no callback.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class ScorePercentDismissListener implements View.OnClickListener{
    final ScorePercentDialog owner;

    ScorePercentDismissListener(ScorePercentDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
            owner.hide();
    }
}
