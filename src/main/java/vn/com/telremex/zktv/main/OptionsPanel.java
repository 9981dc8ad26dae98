package vn.com.telremex.zktv.main;

/**
 * Options panel that redraws itself from the machine state after a command-panel change.
 */
public interface OptionsPanel {
    void refreshState();
}
