/*
 * Startup sequence run from UiRefreshTimerTask. It copies stored preferences into static
 * MyApplication fields and posts DataLoadTask ten seconds later. It then either opens a first
 * connection or restores the existing one and its device display. It ends by registering the
 * playback listener, deciding on an update check, reading the Wi-Fi level, registering the RSSI
 * receiver and starting the update timer.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.content.IntentFilter;

import java.util.ArrayList;

import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;

final class StartupTask implements java.lang.Runnable
{
    final UiRefreshTimerTask owner;
    
    StartupTask(UiRefreshTimerTask timer)
    {
        owner = timer;
    }

    public final void run()
    {
        // Both flags come from the "EverConnectHDD" preferences opened in private mode 0 and
        // default to false.
        MyApplication.everConnected = owner.activity.getSharedPreferences("EverConnectHDD", 0).getBoolean("isEverConnect", false);
        MyApplication.everConnected2 = owner.activity.getSharedPreferences("EverConnectHDD", 0).getBoolean("isEverConnect2", false);
        MyApplication.selectMode = owner.activity.getSharedPreferences("sharedselect", 0).getInt("intselect", 0);
        // init must run before the getters and prefs reads below.
        SettingsHelper.init(owner.activity.getApplicationContext());
        MyApplication.songMode = SettingsHelper.getSongMode();
        MyApplication.pitchSetting = SettingsHelper.getPitchSetting();
        MyApplication.tempoSetting = SettingsHelper.getTempoSetting();
        MyApplication.volumeSetting = SettingsHelper.getVolumeSetting();
        MyApplication.balanceSetting = SettingsHelper.getBalanceSetting();
        MyApplication.queueSetting = SettingsHelper.getQueueSetting();
        // Defaults: advSong and onlineSearch on, the other flags off, sleepTime 0.
        MyApplication.advSong = SettingsHelper.prefs.getBoolean("advSong", true);
        MyApplication.onlineSearch = SettingsHelper.prefs.getBoolean("onlineSearch", true);
        MyApplication.touchSetting = SettingsHelper.prefs.getBoolean("touchSetting", false);
        MyApplication.soundSetting = SettingsHelper.prefs.getBoolean("soundSetting", false);
        MyApplication.popSetting = SettingsHelper.prefs.getBoolean("popSetting", false);
        MyApplication.admOnline = SettingsHelper.prefs.getBoolean("admOnline", false);
        MyApplication.admYouTube = SettingsHelper.prefs.getBoolean("admYouTube", false);
        MyApplication.sleepTime = SettingsHelper.prefs.getLong("sleepTime", 0L);
        MyApplication.popupEnabled = SettingsHelper.isPopupEnabled();
        // Records this launch time in milliseconds since the epoch.
        MyApplication.startTime = System.currentTimeMillis();
        // The setupFirstRun result becomes isBusy, which later decides whether checkUpdate runs
        // under auto-dim.
        owner.activity.isBusy = owner.activity.setupFirstRun();
        (new ViralVideoTask(owner.activity, (byte)0)).execute(new Void[0]);
        (new android.os.Handler()).postDelayed(new DataLoadTask(this), 10000L);
        owner.activity.isWaitingResponse = false;
        owner.activity.setupSystemUiListener();
        // The inputs are bound only when both exist.
        if(owner.activity.nameInput != null && owner.activity.ipInput != null)
        {
            ((MyApplication)owner.activity.getApplication()).bindInput(owner.activity.nameInput);
            ((MyApplication)owner.activity.getApplication()).bindInput(owner.activity.ipInput);
        }
        owner.activity.setUserIcon();
        // No connection yet: connect with stored settings and mark that no connection has been
        // made this session.
        if(((MyApplication)owner.activity.getApplication()).getConnection() == null)
        {
            ((MyApplication)owner.activity.getApplication()).connect();
            owner.activity.isConnectedOnce = false;
        } else
        {
            // With a connection, currentDevice is cleared, then recreated empty along with an
            // empty playlist when connectionType is not 0.
            TouchMainActivity.currentDevice = null;
            if(MyApplication.connectionType != 0)
            {
                ((MyApplication)owner.activity.getApplication()).setPlaylist(new ArrayList<SongItem>());
                TouchMainActivity.currentDevice = new PlayerState();
            }
            DeviceInfo info = ((MyApplication)owner.activity.getApplication()).getDeviceInfo();
            if(info != null)
            {
                // The stored device is shown in state 1 at group position 0, and the loading
                // layout becomes visible (0 is View.VISIBLE).
                info.state = 1;
                owner.activity.loadingLayout.setVisibility(0);
                owner.activity.myGroupView.setDevice(0, info.name, info);
            }
            // With autoStart set, setupSystemUiListener runs a second time, after the earlier
            // call.
            if(owner.activity.autoStart)
                owner.activity.setupSystemUiListener();
            if(owner.activity.drawerLayout.isDrawerOpen(owner.activity.drawerContentLayout))
                owner.activity.drawerLayout.closeDrawer(owner.activity.drawerContentLayout);
            if(owner.activity.connectionManager != null)
                owner.activity.connectionManager.onReady();
        }
        ((MyApplication)owner.activity.getApplication()).setPlaybackListener((PlaybackListener)owner.activity);
        owner.activity.updateHeaderTitle(TouchMainActivity.currentTab);
        // With auto-dim, checkUpdate runs only if setup reported busy, and auto-dim is then turned
        // off. Without it, checkUpdate runs while launchCount is 0 or 1, and the count grows on
        // each startup.
        if(owner.activity.shouldEnableAutoDim())
        {
            if(owner.activity.isBusy)
            {
                owner.activity.checkUpdate();
                owner.activity.deactivateAutoDim();
            }
        } else
        {
            if(MyApplication.launchCount < 2)
                owner.activity.checkUpdate();
            MyApplication.launchCount++;
        }
        android.net.wifi.WifiInfo wifiinfo = ((android.net.wifi.WifiManager)owner.activity.getSystemService("wifi")).getConnectionInfo();
        // calculateSignalLevel with 5 levels returns 0 to 4.
        MyApplication.wifiSignalLevel = android.net.wifi.WifiManager.calculateSignalLevel(wifiinfo.getRssi(), 5);
        if(owner.activity.myGroupView != null)
            owner.activity.myGroupView.invalidate();
        // A failure in the karaoke refresh or in registering the receiver is swallowed, so
        // startUpdateTimer still runs.
        try
        {
            if(owner.activity.karaokeFragment != null)
                owner.activity.karaokeFragment.onRefresh();
            owner.activity.registerReceiver(owner.activity.networkReceiver, new IntentFilter("android.net.wifi.RSSI_CHANGED"));
        }
        catch(Exception exception) { }
        owner.activity.startUpdateTimer();
    }
}
