/*
 * Relays the three ItemSelectionListener events to the handler's listener: cancel becomes
 * onRestoreDefaults, release onCheckUpdate and select onShowDetail.
 */
package vn.com.telremex.SetttingApp;

final class PanelCallbackForwarder
    implements ItemSelectionListener
{
    final ClickHandler handler;

    PanelCallbackForwarder(ClickHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onCancel()
    {
        // With no listener attached the event is dropped; onRelease and onSelect behave the same
        // way.
        if (handler.listener != null)
        {
            handler.listener.onRestoreDefaults();
        }
    }

    @Override
    public final void onRelease()
    {
        if (handler.listener != null)
        {
            handler.listener.onCheckUpdate();
        }
    }

    @Override
    public final void onSelect()
    {
        if (handler.listener != null)
        {
            handler.listener.onShowDetail();
        }
    }
}
