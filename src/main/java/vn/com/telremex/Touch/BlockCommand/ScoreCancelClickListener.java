/*
 * Cancel handler for a ScoreDialog: starts its hide first, then reports onCancel if a callback is
 * set.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class ScoreCancelClickListener implements View.OnClickListener {

    final ScoreDialog owner;

    ScoreCancelClickListener(ScoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hide();

        if (owner.callback != null) {
            owner.callback.onCancel();
        }
    }
}
