/*
 * Handles the touch switch: stores the flag in MyApplication.touchSetting, saves it through
 * SettingsHelper, shows or hides touchSettingLayout along with the label, then asks the listener
 * to refresh.
 */
package vn.com.telremex.SetttingApp;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SettingAll.PopupSettingCallback;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.application.MyApplication;

final class TouchToggle
    implements PopupSettingCallback
{
    final ClickHandler handler;

    TouchToggle(ClickHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onSwitchChanged(boolean flag)
    {
        MyApplication.touchSetting = flag;
        SettingsHelper.init(handler.context);
        SettingsHelper.saveTouchSetting(flag);
        if (flag)
        {
            handler.touchSettingText.setText(handler.context.getString(R.string.settingall_2b));
            // 0 is View.VISIBLE, so the layout shows while the setting is on.
            handler.touchSettingLayout.setVisibility(0);
        } else
        {
            handler.touchSettingText.setText(handler.context.getString(R.string.settingall_2c));
            // 8 is View.GONE, which also removes the layout's space from its parent's layout pass.
            handler.touchSettingLayout.setVisibility(8);
        }
        if (handler.listener != null)
        {
            handler.listener.onRefreshView();
        }
    }
}
