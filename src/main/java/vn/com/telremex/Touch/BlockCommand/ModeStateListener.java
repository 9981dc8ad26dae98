package vn.com.telremex.Touch.BlockCommand;

/**
 * Lets the mode button drive a ModeListener: level 0 (open) is the secondary choice, a lock level
 * the primary one; a change while closed dismisses.
 */
final class ModeStateListener implements VolumeStateListener {

    final ModeListener target;

    ModeStateListener(ModeListener target) {
        this.target = target;
    }

    @Override
    public final void onOpen() {
    }

    @Override
    public final void onEnableChanged(boolean enabled, boolean isClosed) {
        if (isClosed) {
            target.onDismiss();
        } else if (enabled) {
            target.onPrimary();
        } else {
            target.onSecondary();
        }
    }

    @Override
    public final void onMedium(int value) {
        if (value == 0) {
            target.onSecondary();
        } else {
            target.onPrimary();
        }
    }
}
