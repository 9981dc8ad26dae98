/*
 * Handles the reply to a remove request: only the exact reply "OK" refreshes the mod state, closes
 * the drawer menu and shows the toc_mod_remove message through showBlockMessage.
 */
package vn.com.telremex.zktv.main;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.NameListener;

final class RemoveModCallback implements NameListener {
    final KTVMainActivity activity;

    RemoveModCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onName(String str) {
        // A null reply or any other string is ignored, and the menu stays open.
        if (str != null && str.equals("OK")) {
            this.activity.refreshModState();
            this.activity.drawerLayout.closeMenu();
            this.activity.showBlockMessage(this.activity.getResources().getString(R.string.toc_mod_remove));
        }
    }
}
