/*
 * Handles the sound switch in one of two ways: with a current device, deviceType 6 and
 * flowerApiAvailable, the flag goes to sendKeyToggle; otherwise it is stored locally, relabeled
 * and the popup shown.
 */
package vn.com.telremex.SetttingApp;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SettingAll.PopupSettingCallback;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.application.MyApplication;

final class SoundToggle
    implements PopupSettingCallback
{
    final ClickHandler handler;

    SoundToggle(ClickHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onSwitchChanged(boolean flag)
    {
        // All three conditions must hold; if any fails, for example currentDevice is null, the
        // local branch runs instead.
        if (TouchMainActivity.currentDevice != null && MyApplication.deviceType == 6 && MyApplication.flowerApiAvailable)
        {
            // The connected device handles the setting itself
            if (handler.touchActivity != null)
            {
                handler.touchActivity.sendKeyToggle(flag);
            }
        } else
        {
            // The local branch updates MyApplication.soundSetting and saves it via SettingsHelper;
            // the remote branch touches neither, nor the label.
            MyApplication.soundSetting = flag;
            SettingsHelper.init(handler.context);
            SettingsHelper.saveSoundSetting(flag);
            if (flag)
            {
                handler.soundSettingText.setText(handler.context.getString(R.string.settingall_7b));
            } else
            {
                handler.soundSettingText.setText(handler.context.getString(R.string.settingall_7c));
            }
            if (handler.touchActivity != null)
            {
                handler.touchActivity.showPopup();
            }
        }
    }
}
