/*
 * Receives the command panel's callbacks and turns them into device commands sent through the
 * application, or into view refreshes on the activity. AdminResponseHandler creates it and it
 * reaches the activity through that owner. Several handlers branch on MyApplication.deviceType,
 * where type 0 sends a command carrying a value and other types send a fixed command without one.
 * onSetValue on firmware 25 or later, and onMasterVolume, follow their command with command 32
 * then 33, both with value 0, posted 500 ms and 1000 ms later.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

import vn.com.telremex.Touch.BlockCommand.CommandCallback;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.application.MyApplication;

final class ControlCommandListener implements CommandCallback {
    /**
     * The delayed tasks also reach the activity through this field, as owner.owner.activity.
     */
    final AdminResponseHandler owner;

    ControlCommandListener(AdminResponseHandler el) {
        owner = el;
    }

    /**
     * Clearing commandPanel at the end lets AdminResponseHandler build a new panel on the next
     * matching reply; the drawer closes and the current fragment refreshes its lock state first.
     */
    public void onHidden() {
        String str = owner.activity.logTag;
        String str2 = "bOffFirst : " + MyApplication.bOffFirst;
        if (owner.activity.drawerLayout.isDrawerOpen(owner.activity.drawerContentLayout)) {
            owner.activity.drawerLayout.closeDrawer(owner.activity.drawerContentLayout);
        }
        if (owner.activity.currentFragmentCallback != null) {
            owner.activity.currentFragmentCallback.refreshLock();
        }
        owner.activity.commandPanel = null;
    }

    /**
     * Stores the level in MyApplication, then resets the activity's app callbacks so they see it.
     */
    public void onIntValue(int level) {
        String str = owner.activity.logTag;
        String str2 = "OnScorePercentListener : " + level;
        MyApplication.setScorePercent(level);
        owner.activity.resetAppCallbacks();
    }

    public void onFlagValue(boolean mute) {
        // Type 0 sends command 19 with 0 when muted and 1 when not; every other type sends command
        // 15 with no value, whatever mute is.
        if (MyApplication.deviceType == 0) {
            ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 19, mute ? 0 : 1);
            return;
        }
        String str = owner.activity.logTag;
        String str2 = "Mute : " + mute;
        ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 15);
    }

    /**
     * Redraws each control view, then picks callback setup by the current device's bit8 flag: set
     * resets them, clear initializes them, and with no device neither runs.
     */
    public void onClose() {
        owner.activity.volumeView.invalidate();
        owner.activity.keyView.invalidate();
        owner.activity.tempoView.invalidate();
        owner.activity.toneView.invalidate();
        owner.activity.melodyView.invalidate();
        owner.activity.changePerfectView.invalidate();
        owner.activity.defaultControlView.invalidate();
        owner.activity.singerView.invalidate();
        owner.activity.scoreView.invalidate();
        owner.activity.repeatView.invalidate();
        owner.activity.nextView.invalidate();
        owner.activity.danceView.invalidate();
        owner.activity.khieuVuView.invalidate();
        owner.activity.pauseView.invalidate();
        owner.activity.videoView.invalidate();
        TouchVolumnView.getCommandEnable();
        if (TouchMainActivity.currentDevice != null) {
            if (TouchMainActivity.currentDevice.bit8) {
                owner.activity.resetAppCallbacks();
            } else {
                owner.activity.initAppCallbacks();
            }
        }
    }

    public void onTabSelected(int keyNumber) {
        // Type 0 sends the key number with command 18; other types send command 25 alone and
        // ignore keyNumber.
        if (MyApplication.deviceType == 0) {
            ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 18, keyNumber);
        } else {
            ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 25);
        }
    }

    public void onSetValue(int volume) {
        // For type 0: firmware below 24 sends command 4, firmware 24 sends 25, and firmware 25 and
        // up sends 25, 34 or 35 by the device's seekPosition, then always schedules the delayed
        // commands. For other types only the sign counts: positive sends 13, negative 14, zero
        // nothing. Example: firmware 26, seekPosition 1, volume 40 sends 34 with 40, then 32 with
        // 0 at 500 ms and 33 with 0 at 1000 ms.
        if (MyApplication.deviceType == 0) {
            if (MyApplication.deviceType == 0 || MyApplication.deviceType == 6) {
                if (MyApplication.firmwareVersion >= 24) {
                    if (MyApplication.firmwareVersion < 25) {
                        ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 25, volume);
                    }
                    if (MyApplication.firmwareVersion >= 25) {
                        // the command depends on the device's current playing mode
                        if (TouchMainActivity.currentDevice != null) {
                            // Any seekPosition other than 0, 1 or 2 sends nothing here, yet the
                            // delayed commands below still run, as they do with no device.
                            int LP = TouchMainActivity.currentDevice.seekPosition;
                            String str = "playingMode = " + LP;
                            if (LP == 0) {
                                ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 25, volume);
                            } else if (LP == 1) {
                                ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 34, volume);
                            } else if (LP == 2) {
                                ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 35, volume);
                            }
                        }
                        // new Handler() binds to the calling thread's Looper, so this must run on
                        // a thread that has one, such as the main thread.
                        new Handler().postDelayed(new DelayedCommand32Task(this), 500);
                        new Handler().postDelayed(new DelayedCommand33Task(this), 1000);
                    }
                } else {
                    ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 4, volume);
                }
            } else {
                ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 4, volume);
            }
        } else if (volume > 0) {
            ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 13);
        } else if (volume < 0) {
            ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 14);
        }
    }

    /**
     * This handler and the four after it forward their int unchanged under a fixed command: 32,
     * 33, 25, 34, 35 and 36 in order.
     */
    public void onMidiVolume(int repeat) {
        ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 32, repeat);
    }

    public void onKtvVolume(int repeat) {
        ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 33, repeat);
    }

    /**
     * Sends the same delayed pair as onSetValue, without checking device type, firmware or device.
     */
    public void onMasterVolume(int repeat) {
        ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 25, repeat);
        new Handler().postDelayed(new DelayedRepeat32Task(this), 500);
        new Handler().postDelayed(new DelayedRepeat33Task(this), 1000);
    }

    public void onVolume(int score) {
        ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 34, score);
    }

    public void onPianoVolume(int audio) {
        ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 35, audio);
    }

    public void onMelody(int video) {
        ((MyApplication) owner.activity.getApplication()).sendCommand((byte) 36, video);
    }
}
