package vn.com.telremex.sk90xxOnline;

/**
 * Both presses honour a 2000 ms cooldown from owner.lastTapTime, e.g. a press at lastTapTime +
 * 1999 does nothing.
 */
final class TouchGuard implements TouchGuardCallback {
    final OnlineSongDialog owner;

    TouchGuard(OnlineSongDialog dialog) {
        super();
        this.owner = dialog;
    }

    @Override
    public final void onShortPress() {
        // ignored within two seconds of lastTapTime
        if(System.currentTimeMillis() - this.owner.lastTapTime >= 2000L) {
            this.owner.stopGlow();
            this.owner.hideDialog();
        }

    }

    /**
     * A long press hands over to dialogCallback.onUpdateStart instead of calling hideDialog.
     */
    @Override
    public final void onLongPress() {
        if(System.currentTimeMillis() - this.owner.lastTapTime >= 2000L) {
            this.owner.stopGlow();
            if (this.owner.dialogCallback != null) {
                this.owner.dialogCallback.onUpdateStart();
            }
        }
    }
}
