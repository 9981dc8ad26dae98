/*
 * Applies a popup switch toggle. The new state goes into MyApplication.popupEnabled and is saved
 * through SettingsHelper. The dialog's label and switch row are then updated the same way show()
 * sets them at first, and the owner gets onSettingsChanged.
 */
package vn.com.telremex.SettingAll;

import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.application.MyApplication;

final class PopupSettingListener implements PopupSettingCallback {
	final SettingAllDialog dialog;

	PopupSettingListener(SettingAllDialog instance) {
		dialog = instance;
	}

	@Override
	public final void onSwitchChanged(boolean isPopup) {
		MyApplication.popupEnabled = isPopup;
		SettingsHelper.init(dialog.context);
		SettingsHelper.savePopupEnabled(isPopup);
		if (isPopup) {
			dialog.popText.setText(dialog.context
					.getString(R.string.settingall_2b));
			dialog.switchLayout.setVisibility(View.VISIBLE);
		} else {
			dialog.popText.setText(dialog.context
					.getString(R.string.settingall_2c));
			dialog.switchLayout.setVisibility(View.GONE);
		}
		if (dialog.callback != null) {
			dialog.callback.onSettingsChanged();
		}
	}
}
