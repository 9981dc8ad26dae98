/*
 * Reacts to the remove result. Only the exact string OK pauses the activity through onPause2,
 * closes the drawer menu and shows the toc_mod_remove message; null or any other result does
 * nothing.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;

final class ModRemoveCallback implements vn.com.telremex.application.NameListener {
    final TouchMainActivity activity;

    ModRemoveCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onName(String result) {
        if (result != null && result.equals("OK")) {
            activity.onPause2();
            activity.drawerLayout.closeMenu();
            activity.showMessage(activity.getResources().getString(R.string.toc_mod_remove));
        }
    }
}
