package vn.com.telremex.Touch.Hi_W;

/**
 * onPrimary shows the panel if a callback is set. onSecondary sends
 * presenter.target.
 */
final class ActionListenerAdapter implements ActionListener {
    final HiWPresenter presenter;

    ActionListenerAdapter(HiWPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onPrimary() {
        if (this.presenter.panelCallback != null) {
            this.presenter.panelCallback.onShow();
        }
    }

    @Override
    public final void onSecondary() {
        this.presenter.sendSettings(this.presenter.target);
    }
}
