/*
 * Relays each integer from a ScorePercentDialog's input to the dialog's callback, and drops the
 * value when no callback is set.
 */
package vn.com.telremex.Touch.BlockCommand;

final class IntForwarder implements IntListener {

    final ScorePercentDialog panel;

    IntForwarder(ScorePercentDialog dialog) {
        panel = dialog;
    }

    @Override
    public final void onValue(int value) {
        if (panel.callback != null) {
            panel.callback.onValue(value);
        }
    }
}
