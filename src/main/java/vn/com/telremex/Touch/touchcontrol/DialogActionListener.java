/*
 * Handles the popup's two choices through ZoomCallback: zoom-in starts the download, zoom-out
 * drops cached files and ends the update.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.ZoomCallback;

final class DialogActionListener
    implements ZoomCallback
{
    final TouchMainActivity activity;

    DialogActionListener(TouchMainActivity touchmainactivity)
    {
        activity = touchmainactivity;
    }

    public final void onZoomIn()
    {
        activity.startDownloadProcess(false);
        // The name at downloadedCount must contain '-'; "a-b-c" passes "b".
        String s = activity.fileNames.get(activity.downloadedCount).split("-")[1];
        activity.checkUpdateFlag(s);
        activity.popupDialog.dismiss();
    }

    public final void onZoomOut()
    {
        activity.deleteCachedFiles();
        activity.popupDialog.dismiss();
        activity.finishUpdate();
    }
}
