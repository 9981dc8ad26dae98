package vn.com.telremex.Touch.CustomView;

/**
 * Singer button of the colour-lyric screen: a plain click or the new on/off state.
 */
public interface SignerButtonCallback {
    void onClick();

    void onToggle(boolean on);
}
