package vn.com.telremex.Touch.touchcontrol;

import android.view.View;

/**
 * A tap on the flower view opens the flower dialog.
 */
final class FlowerClickListener implements View.OnClickListener {
    final TouchMainActivity activity;

    FlowerClickListener(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TouchMainActivity.showFlowerDialog(activity);
    }
}
