/*
 * Handles the advSong switch: stores the flag in MyApplication.advSong and the "advSong"
 * preference, relabels advSongText, then, if a touch activity is attached, calls its
 * startLoadingTask.
 */
package vn.com.telremex.SetttingApp;

import android.content.SharedPreferences;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SettingAll.PopupSettingCallback;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.application.MyApplication;

final class AdvSongToggle
    implements PopupSettingCallback
{
    final ClickHandler handler;

    AdvSongToggle(ClickHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onSwitchChanged(boolean flag)
    {
        MyApplication.advSong = flag;
        // Initialises the static preferences holder before the editor is taken from it.
        SettingsHelper.init(handler.context);
        SharedPreferences.Editor editor = SettingsHelper.preferences.edit();
        editor.putBoolean("advSong", flag);
        editor.commit();
        if (flag)
        {
            handler.advSongText.setText(handler.context.getString(R.string.settingall_8b));
        } else
        {
            handler.advSongText.setText(handler.context.getString(R.string.settingall_8c));
        }
        // touchActivity can be null on the handler, in which case only the flag, preference and
        // label change.
        if (handler.touchActivity != null)
        {
            handler.touchActivity.startLoadingTask();
        }
    }
}
