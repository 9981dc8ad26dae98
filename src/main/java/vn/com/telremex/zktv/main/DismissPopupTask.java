package vn.com.telremex.zktv.main;

/**
 * Delayed task to dismiss the popup dialog
 * when no video needs to be downloaded.
 */
final class DismissPopupTask implements Runnable {
	// Reference to parent VideoInfoParseTask
	final VideoInfoParseTask parent;

	DismissPopupTask(VideoInfoParseTask parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.activity.dialogLoading.dismiss();
	}
}
