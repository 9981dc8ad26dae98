package app.telremex.Dialog.ScoreLayout;

/**
 * The interface that used to handle when the dialog is dismissed.
 */
public interface DismissListener {

    /**
     * The method that used to handle when the dialog is dismissed.
     */
    void onDismiss();
}
