/*
 * Progress listener whose start and stop both call clearSettingsPopup first. Start then loads
 * lyrics asynchronously, and stop calls showVideoUpdate with 1, where SongSyncTask passes 2.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.Hi_W.ProgressListener;

final class ScreenCallback implements ProgressListener
{
    final TouchMainActivity activity;
    
    ScreenCallback(final TouchMainActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public final void onStart() {
        TouchMainActivity.clearSettingsPopup(this.activity);
        this.activity.loadLyricsAsync();
    }
    
    @Override
    public final void onStop() {
        TouchMainActivity.clearSettingsPopup(this.activity);
        this.activity.showVideoUpdate(1);
    }
}
