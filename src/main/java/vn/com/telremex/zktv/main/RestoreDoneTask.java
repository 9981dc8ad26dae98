package vn.com.telremex.zktv.main;

import vn.com.hanhphuc.karremote.R;

/**
 * Clears the database, dismisses the update dialog, shows the
 * restore message and resets the config.
 */
final class RestoreDoneTask implements Runnable {
	final KTVMainActivity activity;

	RestoreDoneTask(KTVMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.clearDatabase();
		if (this.activity.updateDialog != null) {
			this.activity.updateDialog.dismiss();
		}
		this.activity.showNotice(this.activity
				.getResources().getString(R.string.msg_khoiphuc_2));
		this.activity.resetSmartKConfig();
	}
}
