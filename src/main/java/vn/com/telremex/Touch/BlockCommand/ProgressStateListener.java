package vn.com.telremex.Touch.BlockCommand;

/**
 * Lets a lock button drive a ProgressCallback: opening resets, a level is the progress, an
 * enable change is the state.
 */
final class ProgressStateListener implements VolumeStateListener {

    final ProgressCallback target;

    ProgressStateListener(ProgressCallback target) {
        this.target = target;
    }

    @Override
    public final void onOpen() {
        target.reset();
    }

    @Override
    public final void onEnableChanged(boolean enabled, boolean isClosed) {
        target.setState(enabled, isClosed);
    }

    @Override
    public final void onMedium(int value) {
        target.setProgress(value);
    }
}
