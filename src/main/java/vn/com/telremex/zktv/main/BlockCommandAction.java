/*
 * Carries one queued action and its three int arguments into a notice callback, so the action runs
 * only if the notice is confirmed. onOk dispatches on actionType to the application object. Every
 * outcome (ok, cancel or hide) ends by closing the block notice on the activity.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.BlockCommand.NoticeCallback;
import vn.com.telremex.application.MyApplication;

final class BlockCommandAction implements NoticeCallback {
    final KTVMainActivity activity;
    private final int actionType;
    private final int value1;
    private final int value2;
    private final int value3;

    BlockCommandAction(KTVMainActivity activity,
                       int actionType, int value1, int value2, int value3) {
        this.activity = activity;
        this.actionType = actionType;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    // Execute the command based on actionType
    @Override
    public final void onOk() {
        // Types 0 and 1 pass all three values to addSong or addSongFirst. Type 2 passes the first
        // two to playSongAt with -1 as the third, and type 3 passes the first two to playSong.
        // Types 4 to 7 send fixed commands and ignore the values. Any other type runs nothing.
        switch (actionType) {
            case 0:
                ((MyApplication) activity.getApplication()).addSong(value1, value2, value3);
                break;
            case 1:
                ((MyApplication) activity.getApplication()).addSongFirst(value1, value2, value3);
                break;
            case 2:
                ((MyApplication) activity.getApplication()).playSongAt(value1, value2, -1);
                break;
            case 3:
                ((MyApplication) activity.getApplication()).playSong(value1, value2);
                break;
            case 4:
                ((MyApplication) activity.getApplication()).sendCommand((byte) 17, 0);
                break;
            case 5:
                ((MyApplication) activity.getApplication()).sendCommand((byte) 28);
                break;
            case 6:
                ((MyApplication) activity.getApplication()).sendCommand((byte) 16, 0);
                break;
            case 7:
                ((MyApplication) activity.getApplication()).sendCommand((byte) 24);
                break;
        }
        // Runs after the switch for every type, including unmatched ones.
        activity.closeBlockNotice();
    }

    @Override
    public final void onCancel() {
        activity.closeBlockNotice();
    }

    @Override
    public final void onHidden() {
        activity.closeBlockNotice();
    }
}
