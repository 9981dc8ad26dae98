/*
 * Single-method callback; PanelDismisser implements onAction to call the handler's closePanel.
 */
package vn.com.telremex.SetttingApp;

public interface ActionListener
{

    public abstract void onAction();
}
