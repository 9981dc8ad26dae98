/*
 * Reacts to the sliding panel. Expanding stops auto play, hides the keyboard for the name and IP
 * fields and locks the drawer when a device is set. Page changes are passed to the current
 * fragment, and detaching unlocks the drawer for the panel.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.view.View;

import vn.com.telremex.Touch.CustomView.PanelCallback;
import vn.com.telremex.application.MyApplication;

final class SlidingPanelListener implements PanelCallback {
    final TouchMainActivity activity;
    SlidingPanelListener(TouchMainActivity activity) { this.activity = activity; }

    @Override
    public void onExpand() {
        activity.isAutoPlay = false;
        // Both fields must exist before their keyboards are hidden, and autoStart is set only on
        // this path.
        if (activity.nameInput != null && activity.ipInput != null) {
            ((MyApplication) activity.getApplication()).hideKeyboard(activity.nameInput);
            ((MyApplication) activity.getApplication()).hideKeyboard(activity.ipInput);
            if (!activity.autoStart) activity.autoStart = true;
        }
        // Lock mode 1 is DrawerLayout's locked-closed mode, so while a device is set the drawer
        // cannot be swiped open over the expanded panel.
        if (TouchMainActivity.currentDevice != null)
            activity.drawerLayout.setDrawerLockMode(1, activity.drawerContentLayout);
    }

    @Override
    public void onPageChange(int index) {
        if (activity.currentFragmentCallback != null)
            activity.currentFragmentCallback.selectPage(index);
    }

    @Override
    public void onAttach(View panel) {
        if (activity.drawerHelper != null) {
            TouchTickListener helper = activity.drawerHelper;
        }
        if (TouchMainActivity.currentDevice == null) activity.drawerLayout.isDrawerOpen(panel);
    }

    @Override
    public void onDetach(View panel) {
        // On the YouTube and SoundCloud tabs, the fragment is told page -1 when the panel
        // detaches.
        if (activity.currentFragmentCallback != null &&
            (TouchMainActivity.currentTab == "YOUTUBE" || TouchMainActivity.currentTab == "SOUNDCLOUD"))
                activity.currentFragmentCallback.selectPage(-1);
        // Lock mode 0 is DrawerLayout's unlocked mode, applied here to the detached panel.
        activity.drawerLayout.setDrawerLockMode(0, panel);
    }
}
