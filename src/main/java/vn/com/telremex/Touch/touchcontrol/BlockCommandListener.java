/*
 * Callback for a blocking notice that runs a deferred app command when the user confirms it. The
 * constructor stores an action code and up to three integer arguments, and onOk sends that code to
 * MyApplication. onOk, onCancel and onHidden all end with clearBlockCommand, so the stored command
 * is released however the notice closes.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.BlockCommand.NoticeCallback;
import vn.com.telremex.application.MyApplication;

final class BlockCommandListener implements NoticeCallback
{
    final TouchMainActivity activity;
    private final int action;
    private final int arg1;
    private final int arg2;
    private final int arg3;
    
    BlockCommandListener(final TouchMainActivity activity, final int action, final int arg1, final int arg2, final int arg3) {
        this.activity = activity;
        this.action = action;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
    
    @Override
    public final void onOk() {
        // Codes 0 and 1 pass all three arguments. Code 2 passes arg1 and arg2 with -1 in place of
        // arg3, and code 3 drops arg3. Codes 4 to 7 send fixed command bytes. Any other code runs
        // nothing, but the command is still cleared.
        switch (this.action) {
            case 0: {
                ((MyApplication)this.activity.getApplication()).addSong(this.arg1, this.arg2, this.arg3);
                break;
            }
            case 1: {
                ((MyApplication)this.activity.getApplication()).addSongFirst(this.arg1, this.arg2, this.arg3);
                break;
            }
            case 2: {
                ((MyApplication)this.activity.getApplication()).playSongAt(this.arg1, this.arg2, -1);
                break;
            }
            case 3: {
                ((MyApplication)this.activity.getApplication()).playSong(this.arg1, this.arg2);
                break;
            }
            case 4: {
                ((MyApplication)this.activity.getApplication()).sendCommand((byte) 17, 0);
                break;
            }
            case 5: {
                ((MyApplication)this.activity.getApplication()).sendCommand((byte) 28);
                break;
            }
            case 6: {
                ((MyApplication)this.activity.getApplication()).sendCommand((byte) 16, 0);
                break;
            }
            case 7: {
                ((MyApplication)this.activity.getApplication()).sendCommand((byte) 24);
                break;
            }
        }
        TouchMainActivity.clearBlockCommand(this.activity);
    }
    
    @Override
    public final void onCancel() {
        TouchMainActivity.clearBlockCommand(this.activity);
    }
    
    @Override
    public final void onHidden() {
        TouchMainActivity.clearBlockCommand(this.activity);
    }
}
