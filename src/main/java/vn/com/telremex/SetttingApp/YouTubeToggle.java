/*
 * Handles the admYouTube switch: stores the flag in MyApplication, saves it under the "admYouTube"
 * preference key, relabels admYouTubeText and notifies the handler's listener through
 * onSettingChanged.
 */
package vn.com.telremex.SetttingApp;

import android.content.SharedPreferences;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SettingAll.PopupSettingCallback;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.application.MyApplication;

final class YouTubeToggle
    implements PopupSettingCallback
{
    final ClickHandler handler;

    YouTubeToggle(ClickHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onSwitchChanged(boolean flag)
    {
        MyApplication.admYouTube = flag;
        // Initialises the static preferences before the editor is taken from it.
        SettingsHelper.init(handler.context);
        SharedPreferences.Editor editor = SettingsHelper.preferences.edit();
        editor.putBoolean("admYouTube", flag);
        editor.commit();
        if (flag)
        {
            handler.admYouTubeText.setText(handler.context.getString(R.string.settingall_4b));
        } else
        {
            handler.admYouTubeText.setText(handler.context.getString(R.string.settingall_4c));
        }
        // Without a listener the change is still saved and shown; only the notification is
        // skipped.
        if (handler.listener != null)
        {
            handler.listener.onSettingChanged();
        }
    }
}
