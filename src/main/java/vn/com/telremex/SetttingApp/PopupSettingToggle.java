/*
 * Handles the popSetting toggle: writes the flag to MyApplication.popSetting, saves it under the
 * "popSetting" preference key, and sets popSettingText to setting_pop_2 when on or setting_pop_3
 * when off.
 */
package vn.com.telremex.SetttingApp;

import android.content.SharedPreferences;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.application.MyApplication;

final class PopupSettingToggle
    implements PopupToggleListener
{
    final ClickHandler handler;

    PopupSettingToggle(ClickHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onToggle(boolean flag)
    {
        MyApplication.popSetting = flag;
        // Initialises SettingsHelper so preferences is available before edit() is called.
        SettingsHelper.init(handler.context);
        SharedPreferences.Editor editor = SettingsHelper.preferences.edit();
        editor.putBoolean("popSetting", flag);
        // commit is synchronous; its boolean result is not checked.
        editor.commit();
        if (flag)
        {
            handler.popSettingText.setText(handler.context.getString(R.string.setting_pop_2));
        } else
        {
            handler.popSettingText.setText(handler.context.getString(R.string.setting_pop_3));
        }
    }
}
