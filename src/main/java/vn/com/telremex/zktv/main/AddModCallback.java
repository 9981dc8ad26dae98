/*
 * Handles the reply to an add request: only the exact reply "OK" refreshes the mod state, closes
 * the drawer menu and shows the toc_mod_add message through showBlockMessage.
 */
package vn.com.telremex.zktv.main;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.NameListener;

final class AddModCallback implements NameListener {
    final KTVMainActivity activity;

    AddModCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onName(String str) {
        // A null reply or any other string, including a different case of "ok", is ignored, and
        // the menu stays open.
        if (str != null && str.equals("OK")) {
            this.activity.refreshModState();
            this.activity.drawerLayout.closeMenu();
            this.activity.showBlockMessage(this.activity.getResources().getString(R.string.toc_mod_add));
        }
    }
}
