/*
 * Relays integer and flag values to the panel's listener as onSetValue and onFlagValue; both are
 * dropped when no listener is set.
 */
package vn.com.telremex.Touch.BlockCommand;

final class ValueForwarder implements ValueListener {

    final BlockCommand panel;

    ValueForwarder(BlockCommand blockCommand) {
        panel = blockCommand;
    }

    @Override
    public final void onIntValue(int value) {
        if (panel.listener != null) {
            panel.listener.onSetValue(value);
        }
    }

    @Override
    public final void onFlagValue(boolean enabled) {
        if (panel.listener != null) {
            panel.listener.onFlagValue(enabled);
        }
    }
}
