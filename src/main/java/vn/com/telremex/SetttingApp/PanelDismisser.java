/*
 * ActionListener whose onAction forwards straight to the handler's closePanel.
 */
package vn.com.telremex.SetttingApp;

final class PanelDismisser
    implements ActionListener
{
    final ClickHandler handler;

    PanelDismisser(ClickHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onAction()
    {
        handler.closePanel();
    }
}
