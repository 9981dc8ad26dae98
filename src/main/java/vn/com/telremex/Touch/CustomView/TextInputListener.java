package vn.com.telremex.Touch.CustomView;

/**
 * A callback for the returned text
 */
public interface TextInputListener {
    /**
     * Receives the entered text when input completes.
     */
    void onTextEntered(String text);
    void onCancel();
}
