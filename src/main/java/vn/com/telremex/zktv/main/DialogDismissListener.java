/*
 * On dialog dismissal, restores contentView to full opacity. A zero-length alpha animation from
 * 0.3 to 1.0 with fillAfter set leaves the view at 1.0, where without fillAfter it would not stay.
 */
package vn.com.telremex.zktv.main;

import android.content.DialogInterface;
import android.view.animation.AlphaAnimation;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final KTVMainActivity activity;

    DialogDismissListener(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(0L);
        animation.setFillAfter(true);
        activity.contentView.startAnimation(animation);
    }
}
