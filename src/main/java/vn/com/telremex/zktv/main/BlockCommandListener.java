/*
 * Turns events from the BlockCommand panel into actions on the owning KTVMainActivity, reached
 * through parent.activity. The hide and close events reset or redraw the activity's views. Most
 * value events become MyApplication.sendCommand calls. Where a branch is chosen, connectionType 0
 * sends an opcode together with the value, while other connection types send an opcode with no
 * value. onSetValue and onMasterVolume also post two follow-up sends, opcodes 32 and 33 with value
 * 0, through new Handlers at 500 ms and 1000 ms.
 */
package vn.com.telremex.zktv.main;

import android.os.Handler;

import vn.com.telremex.Touch.BlockCommand.CommandCallback;
import vn.com.telremex.application.MyApplication;

/**
 * Callback for the BlockCommand panel built in DeviceAdminCallback; each control becomes a sendCommand
 * whose opcode depends on connectionType.
 */
final class BlockCommandListener implements CommandCallback {
    /**
     * The DeviceAdminCallback that built the panel; every handler reaches the activity and the
     * application through its activity field.
     */
    final DeviceAdminCallback parent;

    BlockCommandListener(DeviceAdminCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onHidden() {
        String tag = parent.activity.logTag;
        String msg = "bOffFirst : " + MyApplication.bOffFirst;
        // The drawer is closed only if it is open, so hiding the panel never opens it.
        if (parent.activity.drawerLayout.isDrawerOpen(parent.activity.drawerContent)) {
            parent.activity.drawerLayout.closeDrawer(parent.activity.drawerContent);
        }
        if (parent.activity.optionsPanel != null) parent.activity.optionsPanel.refreshState();
        // Nulling commandBlock is what lets ACTION_CONTROL_PANEL build a fresh panel; if it stayed
        // set, later requests would show nothing.
        parent.activity.commandBlock = null;
    }

    @Override
    public final void onIntValue(int medium) {
        String tag = parent.activity.logTag;
        String msg = "OnScorePercentListener : " + medium;
        // The value is stored first so that reloadData already sees the new score percent.
        MyApplication.setScorePercent(medium);
        parent.activity.reloadData();
    }

    @Override
    public final void onFlagValue(boolean enabled) {
        // With connectionType 0 the flag goes out inverted as the value of opcode 19 (true sends
        // 0, false sends 1); other types send opcode 15 with no value, whichever way the flag
        // points.
        if (MyApplication.connectionType == 0) {
            ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 19, enabled ? 0 : 1);
        } else {
            String tag = parent.activity.logTag;
            String msg = "Mute : " + enabled;
            ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 15);
        }
    }

    @Override
    public final void onClose() {
        parent.activity.blockView.invalidate();
        parent.activity.quaBaiView.invalidate();
        parent.activity.playView.invalidate();
        parent.activity.volumeView.invalidate();
        parent.activity.contentView.invalidate();
        // The second group of fourteen views is redrawn only when caoCapView8 is non-null;
        // caoCapView8 itself is not in that group.
        if (parent.activity.caoCapView8 != null) {
            parent.activity.caoCapView13.invalidate();
            parent.activity.caoCapBottom.invalidate();
            parent.activity.caoCapView10.invalidate();
            parent.activity.caoCapView11.invalidate();
            parent.activity.caoCapView12.invalidate();
            parent.activity.danceView.invalidate();
            parent.activity.caoCapView14.invalidate();
            parent.activity.caoCapView1.invalidate();
            parent.activity.caoCapView2.invalidate();
            parent.activity.caoCapView3.invalidate();
            parent.activity.caoCapRight.invalidate();
            parent.activity.caoCapView5.invalidate();
            parent.activity.caoCapTop.invalidate();
            parent.activity.caoCapView7.invalidate();
        }
        // After the redraw, a current song with bit5 set triggers reloadData and any other song
        // triggers reconnect; with no current song nothing more happens.
        if (KTVMainActivity.currentSong != null) {
            if (KTVMainActivity.currentSong.bit5) {
                parent.activity.reloadData();
            } else {
                parent.activity.reconnect();
            }
        }
    }

    @Override
    public final void onTabSelected(int value) {
        // connectionType 0 sends opcode 18 with the tab value; other types send opcode 25 alone.
        if (MyApplication.connectionType == 0) {
            ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 18, value);
        } else {
            ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 25);
        }
    }

    @Override
    public final void onSetValue(int value) {
        // For connectionType 0, deviceType 0 or 6 picks by firmware: version 24 sends 25; 25 and
        // up lets the song's seekPosition choose, for example seekPosition 1 sends 34 with the
        // value. Any lower firmware, or any other deviceType, sends 4. For other connection types
        // a positive value sends 13, a negative one sends 14, and 0 sends nothing.
        if (MyApplication.connectionType == 0) {
            if (MyApplication.deviceType == 0 || MyApplication.deviceType == 6) {
                if (MyApplication.firmwareVersion >= 24) {
                    // Only firmware exactly 24 passes both this test and the outer test of 24 or
                    // more. The next test covers 25 and up, so at most one of the two blocks runs.
                    if (MyApplication.firmwareVersion < 25) {
                        ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 25, value);
                    }
                    if (MyApplication.firmwareVersion >= 25) {
                        if (KTVMainActivity.currentSong != null) {
                            // seekPosition acts as the playing mode here; values other than 0, 1
                            // and 2 send no command.
                            int playingMode = KTVMainActivity.currentSong.seekPosition;
                            String logMsg = "playingMode = " + playingMode;
                            if (playingMode == 0) {
                                ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 25, value);
                            } else if (playingMode == 1) {
                                ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 34, value);
                            } else if (playingMode == 2) {
                                ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 35, value);
                            }
                        }
                        // These follow-ups are posted even when currentSong is null, so opcodes 32
                        // and 33 with value 0 still go out 500 ms and 1000 ms later.
                        new Handler().postDelayed(new FirstDelayedCommand32(this), 500L);
                        new Handler().postDelayed(new FirstDelayedCommand33(this), 1000L);
                    }
                } else {
                    ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 4, value);
                }
            } else {
                ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 4, value);
            }
        } else if (value > 0) {
            ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 13);
        } else if (value < 0) {
            ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 14);
        }
    }

    /**
     * This and the later single-send handlers forward the value unchanged under a fixed opcode,
     * whatever the connectionType: 32 here, 33 for onKtvVolume, 34 for onVolume, 35 for
     * onPianoVolume and 36 for onMelody.
     */
    @Override
    public final void onMidiVolume(int value) {
        ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 32, value);
    }

    @Override
    public final void onKtvVolume(int value) {
        ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 33, value);
    }

    /**
     * Sends 25 with the value, then queues the same zero-valued 32 and 33 follow-ups that
     * onSetValue uses on firmware 25 and up.
     */
    @Override
    public final void onMasterVolume(int value) {
        ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 25, value);
        new Handler().postDelayed(new SecondDelayedCommand32(this), 500L);
        new Handler().postDelayed(new SecondDelayedCommand33(this), 1000L);
    }

    @Override
    public final void onVolume(int value) {
        ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 34, value);
    }

    @Override
    public final void onPianoVolume(int value) {
        ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 35, value);
    }

    @Override
    public final void onMelody(int value) {
        ((MyApplication) parent.activity.getApplication()).sendCommand((byte) 36, value);
    }
}
