package vn.com.telremex.Touch.BlockCommand;

/**
 * Receives the block panel's values one control at a time, plus the panel's close and hidden
 * events.
 */
public interface CommandCallback {
    void onTabSelected(int index);

    void onSetValue(int value);

    void onMidiVolume(int value);

    void onKtvVolume(int value);

    void onMasterVolume(int value);

    void onVolume(int value);

    void onPianoVolume(int value);

    void onMelody(int value);

    void onClose();

    void onFlagValue(boolean enable);

    void onIntValue(int medium);

    void onHidden();
}
