/*
 * Runs the main screen's startup on the UI thread. It loads saved flags and settings into
 * MyApplication's static fields and builds the views. Then it either starts a connection or, when
 * one already exists, resets the song state and shows the connected device. After that it
 * registers the activity as the playback listener, decides whether to show the intro, samples the
 * Wi-Fi signal, registers the RSSI receiver and, last, starts polling. It reaches the activity
 * only through the owning UiThreadTask.
 */
package vn.com.telremex.zktv.main;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;

final class MainInitRunnable implements Runnable {
    final UiThreadTask owner;

    MainInitRunnable(UiThreadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPreferences = this.owner.activity.getSharedPreferences("EverConnectHDD", 0);
        MyApplication.everConnected = sharedPreferences.getBoolean("isEverConnect", false);
        MyApplication.everConnected2 = sharedPreferences.getBoolean("isEverConnect2", false);
        MyApplication.selectMode = this.owner.activity.getSharedPreferences("sharedselect", 0).getInt("intselect", 0);
        // SettingsHelper must be initialised with the application context before any of its
        // getters below are read.
        SettingsHelper.init(this.owner.activity.getApplicationContext());
        MyApplication.displayMode = SettingsHelper.getDisplayMode();
        MyApplication.confirmReplay = SettingsHelper.getConfirmReplay();
        MyApplication.confirmNext = SettingsHelper.getConfirmNext();
        MyApplication.autoScore = SettingsHelper.getAutoScore();
        MyApplication.autoNext = SettingsHelper.getAutoNext();
        MyApplication.lyricMode = SettingsHelper.getLyricMode();
        MyApplication.startTime = System.currentTimeMillis();
        this.owner.activity.applySettings();
        this.owner.activity.autoPlayStarted = false;
        this.owner.activity.refreshMainView();
        // The two listeners are added only when both exist, so one is never registered without the
        // other.
        if (!(this.owner.activity.songListener == null || this.owner.activity.deviceListener == null)) {
            ((MyApplication) this.owner.activity.getApplication()).addListener(this.owner.activity.songListener);
            ((MyApplication) this.owner.activity.getApplication()).addListener(this.owner.activity.deviceListener);
        }
        this.owner.activity.initMainViews();
        // With no connection yet, connect() is started and firstRunDone is cleared. The device and
        // drawer steps in the else branch do not run.
        if (((MyApplication) this.owner.activity.getApplication()).getConnection() == null) {
            ((MyApplication) this.owner.activity.getApplication()).connect();
            this.owner.activity.firstRunDone = false;
        } else {
            // With an existing connection, the current song is cleared. Outside connectionType 0,
            // the playlist is replaced with an empty list, and currentSong becomes a fresh
            // PlayerState instead of null.
            KTVMainActivity.currentSong = null;
            if (MyApplication.connectionType != 0) {
                ((MyApplication) this.owner.activity.getApplication()).setPlaylist(new ArrayList<SongItem>());
                KTVMainActivity.currentSong = new PlayerState();
            }
            DeviceInfo device = ((MyApplication) this.owner.activity.getApplication()).connectedServer;
            if (device != null) {
                device.state = 1;
                // The value 0 is View.VISIBLE, so the device panel is shown only when a connected
                // server is known.
                this.owner.activity.contentLayout3.setVisibility(0);
                if (this.owner.activity.deviceView != null) {
                    this.owner.activity.deviceView.setNameDevice(device.name);
                }
            }
            if (this.owner.activity.autoRefresh) {
                this.owner.activity.refreshMainView();
            }
            if (this.owner.activity.drawerLayout.isDrawerOpen(this.owner.activity.drawerContent)) {
                this.owner.activity.drawerLayout.closeDrawer(this.owner.activity.drawerContent);
            }
            if (this.owner.activity.touchController != null) {
                this.owner.activity.touchController.onConnected();
            }
        }
        ((MyApplication) this.owner.activity.getApplication()).setPlaybackListener((PlaybackListener) this.owner.activity);
        // On a reconnect, the intro is shown, and the download resumed, only while a download is
        // in progress. On a fresh start the intro is shown while launchCount is below 2. For
        // example, counting up from 0, the starts seeing 0 and 1 show it, and the third start sees
        // 2 and skips it.
        if (this.owner.activity.isReconnect()) {
            if (this.owner.activity.flagDownloading) {
                this.owner.activity.showIntro();
                this.owner.activity.continueDownload();
            }
        } else {
            if (MyApplication.launchCount < 2) {
                this.owner.activity.showIntro();
            }
            MyApplication.launchCount++;
        }
        // calculateSignalLevel with 5 levels maps the current RSSI to a level from 0 to 4.
        // deviceView is then redrawn so it shows the new level.
        MyApplication.wifiSignalLevel = WifiManager.calculateSignalLevel(((WifiManager) this.owner.activity.getSystemService("wifi")).getConnectionInfo().getRssi(), 5);
        if (this.owner.activity.deviceView != null) {
            this.owner.activity.deviceView.invalidate();
        }
        // A failure in refreshState or in registering the receiver is swallowed. If refreshState
        // throws, the receiver registration is skipped as well.
        try {
            if (this.owner.activity.downloadListener != null) {
                this.owner.activity.downloadListener.refreshState();
            }
            this.owner.activity.registerReceiver(this.owner.activity.broadcastReceiver, new IntentFilter("android.net.wifi.RSSI_CHANGED"));
        } catch (Exception e) {
        }
        // Polling starts only after the listeners, the views and the receiver are in place.
        this.owner.activity.startPolling();
    }
}
