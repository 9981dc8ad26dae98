package vn.com.telremex.Touch.BlockCommand;

/**
 * Receives command settings one field at a time, plus requests to show or dismiss the dialog.
 */
public interface CommandCallback {
    void setCommandCount(int count);

    void setCommandSlot(int slot);

    void setCommandIndex(int index);

    void setCommandOption(int option);

    void setCommandMode(int mode);

    void setCommandState(int state);

    void setCommandLevel(int level);

    void setCommandValue(int value);

    void dismissDialog();

    void setCommandEnable(boolean enable);

    void setCommandMedium(int medium);

    void showDialog();
}
