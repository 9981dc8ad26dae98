/*
 * On a delete request, hands the handler's selectedVideoView to the active activity as
 * deleteVideoView and shows a dialog built from the clip_xoa_1 and clip_xoa_2 strings.
 */
package vn.com.telremex.SetttingApp;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.DeleteListener;
import vn.com.telremex.application.MyApplication;

final class DeleteConfirmHandler
    implements DeleteListener
{
    final ClickHandler handler;

    DeleteConfirmHandler(ClickHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onDelete()
    {
        // deviceType 4 routes to ktvActivity's showConfirmDialog, any other value to
        // touchActivity's showLyricDialog; both pass 0 and null as the first two arguments.
        if (MyApplication.deviceType == 4)
        {
            handler.ktvActivity.deleteVideoView = handler.selectedVideoView;
            handler.ktvActivity.showConfirmDialog(0, null, handler.context.getString(R.string.clip_xoa_1), handler.context.getString(R.string.clip_xoa_2));
        } else
        {
            handler.touchActivity.deleteVideoView = handler.selectedVideoView;
            handler.touchActivity.showLyricDialog(0, null, handler.context.getString(R.string.clip_xoa_1), handler.context.getString(R.string.clip_xoa_2));
        }
    }
}
