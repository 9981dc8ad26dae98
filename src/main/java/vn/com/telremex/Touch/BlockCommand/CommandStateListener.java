package vn.com.telremex.Touch.BlockCommand;

/**
 * Lets a lock button drive a CommandListener: a level is its int value, an enable change its flag,
 * and a change while closed closes it.
 */
final class CommandStateListener implements VolumeStateListener {

    final CommandListener target;

    CommandStateListener(CommandListener target) {
        this.target = target;
    }

    @Override
    public final void onOpen() {
        target.onOpen();
    }

    @Override
    public final void onEnableChanged(boolean enabled, boolean isClosed) {
        if (isClosed) {
            target.onClose();
            return;
        }
        target.onFlagValue(enabled);
    }

    @Override
    public final void onMedium(int value) {
        target.onIntValue(value);
    }
}
