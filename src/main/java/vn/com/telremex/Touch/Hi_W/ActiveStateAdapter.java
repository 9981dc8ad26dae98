/*
 * Sets both input views to the new active state. Only when MyApplication.hiwConfig exists does it
 * go further: it records status 3 and starts the presenter's activation, or records status 2,
 * blanks both stored values and both shown values, and dismisses the panel.
 */
package vn.com.telremex.Touch.Hi_W;

import vn.com.telremex.application.MyApplication;

/** Syncs both input views with the active state and updates the shared config */
final class ActiveStateAdapter implements ActiveStateListener {
    final HiWPresenter presenter;

    ActiveStateAdapter(HiWPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onActiveChanged(boolean active) {
        this.presenter.firstInputView.setActiveView(active);
        this.presenter.secondInputView.setActiveView(active);
        // With no shared config only the views change, so the stored values, the shown text and
        // the panel stay as they were.
        if (MyApplication.hiwConfig != null) {
            if (active) {
                MyApplication.hiwConfig.status = 3;
                this.presenter.onActivated();
            } else {
                MyApplication.hiwConfig.status = 2;
                MyApplication.hiwConfig.firstValue = "";
                MyApplication.hiwConfig.secondValue = "";
                this.presenter.firstInputView.setDataView("");
                this.presenter.secondInputView.setDataView("");
                if (this.presenter.panelCallback != null) {
                    this.presenter.panelCallback.onDismiss();
                }
            }
        }
    }
}
