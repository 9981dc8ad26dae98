package vn.com.telremex.Touch.Hi_W;

import android.view.View;

import vn.com.telremex.application.MyApplication;

/** Passes the value input's data to the presenter on any focus change while input is not locked */
final class FocusChangeHandler implements View.OnFocusChangeListener {
    final HiWPresenter presenter;

    FocusChangeHandler(HiWPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // This runs on both gaining and losing focus. The view and hasFocus arguments are ignored
        // and valueInputView is read instead.
        if (MyApplication.inputLock == 0) {
            this.presenter.editValue(this.presenter.valueInputView.getTitleView(), this.presenter.valueInputView.getDataView(), this.presenter.valueInputView.getIntMinimum(), this.presenter.valueInputView.getId());
        }
    }
}
