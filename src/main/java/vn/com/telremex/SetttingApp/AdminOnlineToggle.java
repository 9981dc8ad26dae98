/*
 * Reacts to the admin-online switch by updating the MyApplication.admOnline static, saving it
 * under the "admOnline" preference key, then relabeling the handler's admOnlineText to match the
 * new state.
 */
package vn.com.telremex.SetttingApp;

import android.content.SharedPreferences;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SettingAll.PopupSettingCallback;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.application.MyApplication;

final class AdminOnlineToggle implements PopupSettingCallback
{
    final ClickHandler handler;

    AdminOnlineToggle(ClickHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onSwitchChanged(boolean flag)
    {
        MyApplication.admOnline = flag;
        // Must run before preferences is read, since the editor comes from the static
        // SettingsHelper.preferences.
        SettingsHelper.init(handler.context);
        SharedPreferences.Editor editor = SettingsHelper.preferences.edit();
        editor.putBoolean("admOnline", flag);
        // commit writes synchronously on the calling thread.
        editor.commit();
        if (flag)
        {
            handler.admOnlineText.setText(handler.context.getString(R.string.settingall_5b));
        } else
        {
            handler.admOnlineText.setText(handler.context.getString(R.string.settingall_5c));
        }
    }
}
