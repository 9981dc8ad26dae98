package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.DrawerCallback;

/**
 * Drawer open/close as the main screen sees it: the drawer state is kept in isDrawerOpen, and an
 * opening drawer closes the search input first.
 */
final class PointerListener implements DrawerCallback {
    final TouchMainActivity activity;

    PointerListener(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOpen() {
        activity.isDrawerOpen = true;
        activity.closeSearchInput();
    }

    @Override
    public final void onClose() {
        activity.isDrawerOpen = false;
    }

    @Override
    public final void onCancel() {
        activity.isDrawerOpen = false;
    }

    @Override
    public final void onToggle(boolean open) {
        activity.isDrawerOpen = open;
    }
}
