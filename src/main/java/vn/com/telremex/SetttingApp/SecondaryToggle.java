/*
 * Handles the real-keyboard switch: relabels realKeyboardText, then passes the flag to
 * touchActivity.setRealKeyboard.
 */
package vn.com.telremex.SetttingApp;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SettingAll.PopupSettingCallback;

final class SecondaryToggle
    implements PopupSettingCallback
{
    final ClickHandler handler;

    SecondaryToggle(ClickHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onSwitchChanged(boolean flag)
    {
        if (flag)
        {
            handler.realKeyboardText.setText(handler.context.getString(R.string.settingall_6b));
        } else
        {
            handler.realKeyboardText.setText(handler.context.getString(R.string.settingall_6c));
        }
        // Unlike the other toggles, nothing is stored in MyApplication or preferences here; the
        // activity call is the only effect beyond the label.
        handler.touchActivity.setRealKeyboard(flag);
    }
}
