/*
 * Handles the value input gaining or losing focus, but only while MyApplication.inputLock is 0. It
 * has the presenter prepare and sets the input's focusability. On gaining focus it copies the
 * input's data into the shared config and opens it for editing. On losing focus it clears the
 * stored value and dismisses any panel.
 */
package vn.com.telremex.Touch.Hi_W;

import vn.com.telremex.application.MyApplication;

/** Handles focus toggles of the value input while input is not locked */
final class FocusStateAdapter implements FocusStateListener {
    final HiWPresenter presenter;

    FocusStateAdapter(HiWPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onFocusToggled(boolean focused) {
        if (MyApplication.inputLock == 0) {
            this.presenter.prepareFocusChange();
            this.presenter.valueInputView.setFocusable(focused);

            if (focused) {
                MyApplication.hiwConfig.focusedValue = this.presenter.valueInputView.getDataView();
            } else {
                MyApplication.hiwConfig.focusedValue = "";
            }

            // Editing gets the input's title, data, minimum and id as arguments.
            if (focused) {
                this.presenter.editValue(this.presenter.valueInputView.getTitleView(), this.presenter.valueInputView.getDataView(), this.presenter.valueInputView.getIntMinimum(), this.presenter.valueInputView.getId());
            } else if (this.presenter.panelCallback != null) {
                this.presenter.panelCallback.onDismiss();
            }
        }
    }
}
