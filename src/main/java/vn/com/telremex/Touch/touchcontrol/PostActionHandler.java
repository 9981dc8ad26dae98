/*
 * Handler run when an update step ends: marks it cancelled, deletes update files if asked, resets
 * the animation and update status, closes the popup, refreshes the playlist if the import set
 * hasPendingSave, clears cached files and resumes application updates.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Message;

import vn.com.telremex.Touch.CustomView.TouchAnimationView;
import vn.com.telremex.application.MyApplication;

final class PostActionHandler extends android.os.Handler
{
    final TouchMainActivity activity;
    private final boolean refresh;

    PostActionHandler(TouchMainActivity touchmainactivity, boolean flag)
    {
        super();
        activity = touchmainactivity;
        refresh = flag;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        activity.isCancelled = true;
        if(refresh)
            activity.deleteUpdateFiles();
        activity.animationView.setState(TouchAnimationView.STATE_DEFAULT);
        activity.setUpdateStatus(false);
        if(activity.popupDialog.isShowing())
            activity.popupDialog.dismiss();
        if(activity.hasPendingSave)
            activity.refreshPlaylist(false);
        activity.deleteCachedFiles();
        ((MyApplication)activity.getApplication()).resumeUpdates();
    }
}
