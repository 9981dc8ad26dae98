/*
 * Closes the activity's progressDialog2; VideoInfoUpdater posts it one second after finding
 * nothing to download.
 */
package vn.com.telremex.Touch.touchcontrol;

final class PopupDismisser implements Runnable {
	final VideoInfoUpdater owner;
	
	PopupDismisser (VideoInfoUpdater owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.activity.progressDialog2.dismiss();
	}
}
