package vn.com.telremex.Touch.Hi_W;

/**
 * ActionListenerAdapter maps onPrimary to showing the panel and onSecondary to sending the settings.
 */
public interface ActionListener {
    void onPrimary();
    void onSecondary();
}
