package vn.com.telremex.zktv.main;

import android.view.View;

import vn.com.telremex.Touch.CustomView.PanelCallback;
import vn.com.telremex.application.MyApplication;

/**
 * Handles the panel events of the main activity.
 */
final class KtvMainActionListener implements PanelCallback {
    // Reference to the enclosing activity
    final KTVMainActivity activity;

    /**
     * Constructor.
     * @param activity The KTVMainActivity this listener belongs to
     */
    KtvMainActionListener(KTVMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Disables the controls, hides the keyboard of both inputs and opens the panel
     * content if a song is set.
     */
    @Override
    public final void onExpand() {
        activity.controlsEnabled = false;

        activity.hideCaoCapDialog();

        // Hide the keyboard if both inputs are present
        if (activity.savedData != null && activity.savedExtraData != null) {
            ((MyApplication) activity.getApplication())
                    .hideKeyboard(activity.savedData);
            ((MyApplication) activity.getApplication())
                    .hideKeyboard(activity.savedExtraData);

            if (!activity.autoRefresh) {
                activity.autoRefresh = true;
            }
        }

        if (KTVMainActivity.currentSong != null) {
            activity.drawerLayout.setDrawerLockMode(1,
                    activity.drawerContent);
        }
    }

    /**
     * Not used in this context but required by PanelCallback interface.
     * @param position The new page number
     */
    @Override
    public final void onPageChange(int position) {
    }

    /**
     * Not used in this context.
     * @param content The content view
     */
    @Override
    public final void onAttach(View content) {
    }

    /**
     * Passes the content view to the drawer layout.
     * @param content The content view
     */
    @Override
    public final void onDetach(View content) {
        activity.drawerLayout.setDrawerLockMode(0, content);
    }
}
