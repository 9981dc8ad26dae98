package vn.com.telremex.Touch.touchcontrol;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.telremex.flower.LuckRollView;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VideoPlayerActivity;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.MyVideoView;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.SliderMuteView;
import vn.com.telremex.Touch.CustomView.SliderView;
import vn.com.telremex.Touch.CustomView.SoundCloudTypeView;
import vn.com.telremex.Touch.CustomView.TouchChangePerfectView;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.Touch.CustomView.TouchDanceView;
import vn.com.telremex.Touch.CustomView.TouchDefaultControlView;
import vn.com.telremex.Touch.CustomView.TouchDownloadView;
import vn.com.telremex.Touch.CustomView.TouchKeyView;
import vn.com.telremex.Touch.CustomView.TouchKhieuVuView;
import vn.com.telremex.Touch.CustomView.TouchMelodyView;
import vn.com.telremex.Touch.CustomView.TouchMyDrawerLayout;
import vn.com.telremex.Touch.CustomView.TouchMyGroupView;
import vn.com.telremex.Touch.CustomView.TouchNextView;
import vn.com.telremex.Touch.CustomView.TouchPauseView;
import vn.com.telremex.Touch.CustomView.TouchRepeatView;
import vn.com.telremex.Touch.CustomView.TouchSTypeTypeView;
import vn.com.telremex.Touch.CustomView.TouchScoreView;
import vn.com.telremex.Touch.CustomView.TouchSearchView;
import vn.com.telremex.Touch.CustomView.TouchSingerLinkView;
import vn.com.telremex.Touch.CustomView.TouchSingerTypeView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchSongTypeView;
import vn.com.telremex.Touch.CustomView.TouchTempoView;
import vn.com.telremex.Touch.CustomView.TouchToneView;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.Touch.CustomView.ViewFlower;
import vn.com.telremex.Touch.CustomView.YouTubeTypeView;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.Touch.songlist.DeviceListener;
import vn.com.telremex.Touch.songlist.PlaylistListener;
import vn.com.telremex.Touch.songlist.SearchListener;
import vn.com.telremex.Touch.songlist.SongListFragment;
import vn.com.telremex.Touch.songlist.TouchUpdateListener;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.Range;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.model.StorageItem;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;

/**
 * Main touch remote screen. It implements the listeners of its child views and receives device
 * status through onStatusInfo.
 */
public class TouchMainActivity extends FragmentActivity implements LyricTickListener, VisibilityListener, RemoteControlCallback, PopupListener, DrawerListener, HiWListener, KeyboardListener, SearchListener, PlaylistListener, DeviceListener, TouchUpdateListener, ControlListener, LanguageCallbacks, ActionListener, SelectListListener, PlaybackListener {

    String logTag = "MainActivity";
    static public String currentTab = "";
    /**
     * Previous status snapshot, null until the first valid status; it is replaced at the end of
     * onStatusInfo.
     */
    public static PlayerState currentDevice = null;
    boolean isResumed = false;
    public boolean autoStart = true;
    String serverIp = null;
    Fragment currentFragment3;
    Fragment currentFragment2;
    public LuckRollView luckRollView;

    FragmentManager fragmentManager;

    TouchSearchView searchView;
    TouchMyGroupView myGroupView;
    TouchSTypeTypeView sTypeTypeView;
    TouchSingerTypeView singerTypeView;
    TouchSongTypeView songTypeView;
    private SoundCloudTypeView soundCloudTypeView;
    YouTubeTypeView youTubeTypeView;

    Context appContext;
    TouchStateListener connectionManager;
    private TouchLoaderListener connectFragment;
    TouchPlayerListener currentFragmentCallback;
    TouchEventListener karaokeFragment;


    SliderView sliderView;
    SliderMuteView sliderMuteView;
    private Dialog alternateDialog;
    Dialog dialog;

    RelativeLayout mainLayout2;
    private LinearLayout mainLayout;
    RelativeLayout rootLayout;
    private ViewFlower flowerView;
    vn.com.telremex.Touch.BlockCommand.MessageDialog blockCommandDialog;
    LinearLayout drawerContentLayout;

    TouchMyDrawerLayout drawerLayout;
    TouchTickListener drawerHelper;

    TouchDefaultControlView defaultControlView;
    TouchChangePerfectView changePerfectView;
    TouchRepeatView repeatView;
    TouchNextView nextView;
    TouchPauseView pauseView;
    TouchDanceLinkView danceLinkView;
    MyVideoView videoView;
    LinearLayout leftPanel;
    private TouchSingerLinkView singerLinkView;
    private TouchDownloadView downloadView;
    TouchScoreView scoreView;
    TouchToneView toneView;
    TouchSingerView singerView;
    TouchVolumnView volumeView;
    TouchKeyView keyView;
    TouchTempoView tempoView;
    TouchMelodyView melodyView;
    TouchKhieuVuView khieuVuView;
    TouchDanceView danceView;

    public EditText ipInput;
    public EditText passwordInput;
    boolean isReady;
    LinearLayout contentLayout;
    LinearLayout loadingLayout;

    vn.com.telremex.Touch.BlockCommand.BlockCommandHandler blockCommandHandler;
    vn.com.telremex.SetttingApp.ClickHandler settingsManager;
    vn.com.telremex.sk90xxHidden.SongScreen hiddenManager;
    vn.com.telremex.sk90xxOnline.OnlineManager onlineManager;
    app.telremex.flower.FlowerDialog flowerManager;
    vn.com.telremex.AddDataSong.AddSongDialog addDataManager;

    private ArrayList<Range> deviceList;
    int mediaTypeId;
    private Timer songListTimer;
    static public int activeFlag = 0;
    boolean hiddenBusy;
    int downloadCount;
    int headerWord1;
    int headerWord2;
    int headerWord3;
    int headerWord4;
    int localWord1;
    int localWord2;
    int lastError;
    int localWord4;
    boolean hasPendingSave;
    boolean flagZ;
    /**
     * While true, status updates are also passed to the video player fragment, and delayed karaoke
     * and refresh tasks are posted.
     */
    static public boolean busy = false;
    /**
     * Shared song list; onStatusInfo only appends model 6 storage songs not already contained in
     * it.
     */
    static public ArrayList<SongItem> songList = new ArrayList<SongItem>();


    boolean downloadActive;
    boolean busy2;
    long lastSongCheckTime;
    long lastClickTime;
    private boolean flagReset;
    private boolean isLoading3;
    boolean flagBt;
    private byte[] keyData;
    private boolean isHiddenListPending;
    private int hiddenListVersion;
    private int retryCount3;
    private int listOfflineVersion;
    int lastTabIndex;
    int lastSongIndex;
    int lastScrollY;
    int lastVolume;

    @Override
    public final void onSingerSelected(boolean isGameScreen, String device, int[] status) {
        closeSearchInput();
        if (!device.trim().equals("-")) {
            String[] deviceIds = device.split(",");
            if (deviceIds.length > 1) {
                leftPanel.setVisibility(View.VISIBLE);
                singerLinkView.showLinks(device, status);
                singerLinkView.setOnStopShowListener(new SelectionListener(this, isGameScreen));
            } else {
                showArtistFollow(isGameScreen, status[0] + "");
            }
        }
    }


    @Override
    public final void onStatusInfo(boolean valid, PlayerState ds) {
        if (isResumed && valid) {

            if (!busy2) {
                busy2 = true;

            }

            // resetPlayback runs only on the transition into connect state 2, because the state is
            // set to 2 right after.
            if (MyApplication.connectState < 2)
                resetPlayback();
            MyApplication.connectState = 2;

            // first status after connecting
            if (currentDevice == null) {
                // Dance screen availability needs model 6, firmware of at least khieuVuMinVersion
                // and the dance feature. The weight sum is one higher while khieuVuView is shown,
                // so the row makes room for it.
                if (MyApplication.deviceModel == 6 && MyApplication.firmwareVersion >= MyApplication.khieuVuMinVersion && MyApplication.hasDanceFeature) {
                    MyApplication.danceScreenType = ds.sortOrder;
                    if (khieuVuView != null) {
                        mainLayout.setWeightSum(8f);
                        khieuVuView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (khieuVuView != null) {
                        mainLayout.setWeightSum(7f);
                        khieuVuView.setVisibility(View.GONE);
                    }
                }
                // SettingsHelper must be initialised with a context before the calls below use it.
                vn.com.telremex.settings.SettingsHelper.init(getApplicationContext());
                if (MyApplication.deviceModel == 0) {
                    vn.com.telremex.settings.SettingsHelper.setDeviceModel(0);
                }
                if (MyApplication.deviceModel == 6) {
                    vn.com.telremex.settings.SettingsHelper.setDeviceModel(6);
                    vn.com.telremex.settings.SettingsHelper.setBtFlag(flagBt);
                }

                if (MyApplication.deviceModel == 6 && (MyApplication.hasOfflineFeature || MyApplication.hasDanceFeature)) {
                    // The path has the form <external storage>/Android/data/<package
                    // name>/YOUTUBE/listOffline.txt.
                    String f2 = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", getPackageName())).concat("/YOUTUBE/listOffline.txt");
                    File listOffFile = new File(f2);
                    if (listOffFile.exists()) {
                        // A failed read or parse is only printed; connecting continues without the
                        // offline list being refreshed.
                        try {
                            //Read text from file
                            File file = new File(f2);
                            FileInputStream fileInputStream = new FileInputStream(file);
                            String inputStr = readStream(fileInputStream);
                            fileInputStream.close();
                            MyApplication.parseOfflineList(inputStr);

                            String countText = "listDownloadOffline = " + MyApplication.listDownloadOffline.size();

                            for (int subsIndex = 0; subsIndex < MyApplication.listDownloadOffline.size(); subsIndex++) {
                                String itemText = "i = " + subsIndex + " -- " + MyApplication.listDownloadOffline.get(subsIndex) + "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (MyApplication.deviceModel == 0 && MyApplication.firmwareVersion >= MyApplication.onlineMinVersion) {
                    MyApplication.hiddenSongs = MyApplication.loadHiddenSongs();
                    if (hiddenManager != null) {
                        hiddenManager.reload();
                    } else if (currentDevice != null) {
                        switchDanceMode(currentDevice.songId == 1);
                    }
                }

                if (contentLayout.getVisibility() != View.GONE)
                    contentLayout.setVisibility(View.GONE);

                runAdUiTask();
                MyApplication.pendingData = null;
                refreshTimer();
                // A pending save writes either the four local words (flagZ set) or the four header
                // words, the latter only when isValidSet accepts them. hasPendingSave is cleared
                // in both cases, so a rejected header set is dropped rather than retried on the
                // next connect.
                if (hasPendingSave) {
                    if (flagZ) {
                        vn.com.telremex.settings.SettingsHelper.saveWord(localWord1, 1);
                        vn.com.telremex.settings.SettingsHelper.saveWord(localWord2, 2);
                        vn.com.telremex.settings.SettingsHelper.saveWord(lastError, 3);
                        vn.com.telremex.settings.SettingsHelper.saveWord(localWord4, 4);
                        flagZ = false;
                    } else {
                        if (isValidSet(headerWord1, headerWord2, headerWord3, headerWord4)) {
                            vn.com.telremex.settings.SettingsHelper.saveWord(headerWord1, 1);
                            vn.com.telremex.settings.SettingsHelper.saveWord(headerWord2, 2);
                            vn.com.telremex.settings.SettingsHelper.saveWord(headerWord3, 3);
                            vn.com.telremex.settings.SettingsHelper.saveWord(headerWord4, 4);
                        }
                    }
                    hasPendingSave = false;
                }
                String string = "after save: " + vn.com.telremex.settings.SettingsHelper.getWord(1) + "-" + vn.com.telremex.settings.SettingsHelper.getWord(2) + "-" + vn.com.telremex.settings.SettingsHelper.getWord(3) + "-" + vn.com.telremex.settings.SettingsHelper.getWord(4);

                // Without a new song list, the downloading flag is cleared. With one, busy2 is
                // released, and the application starts the download and reports back through
                // FlagCallback.
                if (!ds.hasNewSongList) {
                    MyApplication.downloadingList = false;
                } else {
                    busy2 = false;
                    // start download list song
                    ((MyApplication) getApplication()).startDownloadSongList();

                    ((MyApplication) getApplication()).setListener(new FlagCallback(this));
                }


                updatePlayState(ds.index);
                danceView.setEnableView(true);
                khieuVuView.setEnableView(true);
                pauseView.setConnect(true);
                nextView.setConnect(true);
                // Repeat is usable only when a song is loaded; song number 0 means none.
                if (ds.count != 0) {
                    repeatView.setConnect(true);
                } else {
                    repeatView.setConnect(false);
                }
                scoreView.setEnableView(0);
                changePerfectView.invalidate();
                defaultControlView.setConnect(true);

                melodyView.setMelody(ds.tempo);
                tempoView.setTempo(ds.tone);
                keyView.setKey(ds.treble);
                volumeView.setVolumn(ds.bass);
                volumeView.setMute(ds.repeat);
                // sliderMuteView takes audioOn directly while volumeView takes its negation; every
                // later update keeps this pairing.
                sliderMuteView.setMute(!ds.repeat);
                singerView.setSingerView(ds.shuffle);
                toneView.setToneView(ds.pitch);
                scoreView.setScoreView(ds.volume);
                myGroupView.setPlayPause(ds.isTypeOne());
                // pauseView takes the negated pause state; the update path below relies on the
                // same inversion.
                pauseView.setPaused(!ds.isTypeTwo());
                myGroupView.setSumSong(ds.queueCount);
                if (karaokeFragment != null) {
                    karaokeFragment.setVolume(ds.queueCount);
                }

                // danceScreenType 0 and 1 select the two header images; other values leave the
                // background unchanged.
                if (MyApplication.deviceModel == 6 && MyApplication.firmwareVersion >= MyApplication.khieuVuMinVersion && MyApplication.hasDanceFeature) {
                    MyApplication.danceScreenType = ds.sortOrder;
                    ImageView MyGroupView = (ImageView) findViewById(R.id.topMyGroupView);
                    if (MyApplication.danceScreenType == 0) {
                        MyGroupView.setBackgroundResource(R.drawable.touch_dance_1271x206);
                    } else if (MyApplication.danceScreenType == 1) {
                        MyGroupView.setBackgroundResource(R.drawable.khieuvu_1271x206);
                    }
                }

                // deletedSongs starts empty for each new connection; the filter sync below falls
                // back to the fragment's own list while it is empty.
                if (MyApplication.deviceModel == 0 && MyApplication.firmwareVersion >= MyApplication.onlineMinVersion) {
                    MyApplication.onlineFilter = ds.onlineFilter;
                    MyApplication.deletedSongs = new ArrayList<>();
                }

                // Model 6 storage songs are copied into the shared songList with code equal to id
                // and marker "-". Each item is checked only against songList as it was before this
                // batch, because the batch is added after the loop. Repeats within one status are
                // not filtered against each other.
                if (MyApplication.deviceModel == 6) {

                    ArrayList<SongItem> songItemArrayList = new ArrayList<SongItem>();
                    ArrayList<StorageItem> storageItemArrayList = ds.playlist;
                    for (int pos = 0; pos < storageItemArrayList.size(); pos++) {
                        SongItem songItem = new SongItem();
                        songItem.id = storageItemArrayList.get(pos).id;
                        songItem.code = storageItemArrayList.get(pos).id;
                        songItem.info = storageItemArrayList.get(pos).info;
                        songItem.name = storageItemArrayList.get(pos).name;
                        songItem.normalize();
                        songItem.marker = "-";
                        if (!songList.contains(songItem)) {
                            songItemArrayList.add(songItem);
                        }
                    }
                    songList.addAll(songItemArrayList);
                }

                // For models 2, 4, 5, 7, 10, 11 and 12, the catalogue name for the number with
                // type "0" overrides ds.label. A name that is null, empty or a single space is
                // then looked up with the reported type. On model 6 it is next looked up in the
                // extra songs and in songList; otherwise it becomes "". For song 1234 the first
                // lookup is findSongs("1234", "0", appContext).
                var songName = ds.label;
                if (MyApplication.deviceModel == 2 || MyApplication.deviceModel == 4 || MyApplication.deviceModel == 10 || MyApplication.deviceModel == 11 || MyApplication.deviceModel == 7 || MyApplication.deviceModel == 12 || MyApplication.deviceModel == 5) {
                    ArrayList<SongItem> list = SongSearch.findSongs(ds.count + "", "0", appContext);
                    if (!list.isEmpty()) {
                        songName = list.get(0).name;
                    }
                }
                if (songName == null || songName.equals(" ") || songName.equals("")) {

                    ArrayList<SongItem> songs = SongSearch.findSongs(ds.count + "", ds.position + "", appContext);
                    if (!songs.isEmpty()) {
                        songName = songs.get(0).name;
                    } else {
                        if (MyApplication.deviceModel == 6){
                            ArrayList<SongItem> list = SongSearch.findExtraSongs(ds.count + "", "0", appContext);

                            if (!list.isEmpty()) {
                                songName = list.get(0).name;
                            }else {
                                SongItem songItem = findSongById(ds.count);
                                if (songItem != null) {
                                    songName =  songItem.name;
                                } else {
                                    songName = "";
                                }
                            }
                        }else {
                            songName = "";
                        }

                    }
                }

                myGroupView.setCurrectSong(songName);
                // An empty name means no song, so the per-song controls are set to state 4.
                if (songName == null || songName.equals("")) {
                    melodyView.setEnableView(4);
                    tempoView.setEnableView(4);
                    keyView.setEnableView(4);
                    singerView.setEnableView(4);
                    toneView.setEnableView(4);
                    changePerfectView.invalidate();
                    defaultControlView.invalidate();
                    nextView.invalidate();
                    repeatView.invalidate();
                    pauseView.invalidate();
                }

                loadingLayout.setVisibility(View.VISIBLE);
                DeviceInfo info = ((MyApplication) getApplication()).getDeviceInfo();

                // Marks the application's device info as connected before myGroupView shows it.
                if (info != null) {
                    info.state = 1;
                    myGroupView.updateDevice(0, info.count, info);
                }
                if (connectionManager != null) {
                    connectionManager.onReady();
                }
                // songId 1 selects dance mode and the dance link layout; any other value selects
                // the normal ones.
                if (ds.songId == 1) {
                    switchDanceMode(true);
                } else {
                    switchDanceMode(false);
                }
                if (ds.songId == 1) {
                    danceLinkView.setLayout(TouchDanceLinkView.DANCE_LAYOUT);
                } else {
                    danceLinkView.setLayout(TouchDanceLinkView.NORMAL_LAYOUT);
                }


                if (MyApplication.playPauseState != myGroupView.getPlayPause()) {
                    MyApplication.playPauseState = myGroupView.getPlayPause();
                    volumeView.invalidate();
                    keyView.invalidate();
                    tempoView.invalidate();
                    toneView.invalidate();
                    melodyView.invalidate();
                    changePerfectView.invalidate();
                    defaultControlView.invalidate();
                    singerView.invalidate();
                    scoreView.invalidate();
                    repeatView.invalidate();
                    nextView.invalidate();
                    pauseView.invalidate();
                }
                if (MyApplication.deviceModel == 2 || MyApplication.deviceModel == 4 || MyApplication.deviceModel == 10 || MyApplication.deviceModel == 11 || MyApplication.deviceModel == 7 || MyApplication.deviceModel == 12 || MyApplication.deviceModel == 5) {
                    ((MyApplication) getApplication()).requestVersion();// request version to update data list
                    ((MyApplication) getApplication()).setListener(new VersionInfoCallback(this));
                }
                // While busy, the karaoke message for this status is shown 500 ms later.
                if (busy) {
                    if (karaokeFragment != null) {
                        int vol = ((MyApplication) getApplication()).getDeviceInfo().count;
                        karaokeFragment.setVolume(vol);
                        new android.os.Handler().postDelayed(new ShowKaraMessageTask(this, ds), 500);
                    }
                }
                flowerView.invalidate();

                if (MyApplication.deviceModel == 6) {
                    var newShowFlower = false;
                    MyApplication.flowerApiAvailable = false;
                    var showFlowerFlag = ds.flowerState;
                    // flowerState 1 hides flowers and 2 shows them. Any other value leaves
                    // flowerApiAvailable false and showFlower unchanged. The setting is persisted
                    // and the popup shown only when the value actually changes.
                    if (showFlowerFlag > 0 && showFlowerFlag <= 2) {
                        MyApplication.flowerApiAvailable = true;
                        if (showFlowerFlag == 1) {
                            newShowFlower = false;
                        } else if (showFlowerFlag == 2) {
                            newShowFlower = true;
                        }
                        if (newShowFlower != MyApplication.showFlower) {
                            MyApplication.showFlower = newShowFlower;
                            vn.com.telremex.settings.SettingsHelper.setShowFlower(MyApplication.showFlower);
                            showPopup();
                        }
                    }
                }
            } else {
                // This branch runs only after a previous status exists, so currentDevice is
                // non-null throughout. Hidden-list sync is skipped while a download is pending or
                // hiddenBusy is set.
                if (MyApplication.deviceModel == 0 && MyApplication.firmwareVersion >= MyApplication.onlineMinVersion && !isHiddenListPending && !hiddenBusy) {
                    vn.com.telremex.settings.SettingsHelper.init(getApplicationContext());
                    int a = vn.com.telremex.settings.SettingsHelper.getHiddenListVersion();
                    int b2 = ds.hiddenListVersion;
                    if (a != b2) {
                        // Version 0 from the device means the list was removed. The local
                        // HIDDENLIST file is deleted and the stored version reset to 0 before
                        // reloading.
                        if (b2 == 0) {
                            String f2 = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", getPackageName())).concat("/YOUTUBE/HIDDENLIST");
                            File f3 = new File(f2);
                            if (f3.exists()) f3.delete();
                            vn.com.telremex.settings.SettingsHelper.setHiddenListVersion(0);
                            MyApplication.hiddenSongs = MyApplication.loadHiddenSongs();
                            if (hiddenManager != null) {
                                hiddenManager.reload();
                            } else if (currentDevice != null) {
                                switchDanceMode(currentDevice.songId == 1);
                            }


                        } else {

                            // A nonzero version that differs from the stored one starts a download
                            // into HIDDENLIST.tmp. The stored version is not changed here; the
                            // target version is kept in hiddenListVersion. isHiddenListPending
                            // blocks another start on later statuses.
                            downloadCount = -6;
                            onSearchCleared();
                            String f2 = Environment.getExternalStorageDirectory().toString()
                                    .concat(String.format("/%s/%s", "Android/data", getPackageName()))
                                    .concat("/YOUTUBE/HIDDENLIST.tmp");

                            hiddenListVersion = b2;
                            busy2 = false;
                            MyApplication.hiddenSongs = MyApplication.loadHiddenSongs();

                            ((MyApplication) getApplication()).downloadHiddenList(f2);
                            downloadActive = true;
                            isHiddenListPending = true;
                        }
                    }
                }
                if (MyApplication.deviceModel == 0 && MyApplication.firmwareVersion >= MyApplication.onlineMinVersion) {
                    if (MyApplication.youtubeState != ds.youtubeState) {
                        MyApplication.youtubeState = ds.youtubeState;

                        if (onlineManager != null) {
                            onlineManager.titleView.invalidate();
                        }
                    }
                }
                // Firmware from onlineMinVersion up to, but not including, keyListMinVersion
                // detects a new YouTube list by version number. The next block covers
                // keyListMinVersion and above by key, so at most one of the two applies. flagReset
                // stops both from starting another download once one has begun.
                if (MyApplication.deviceModel == 0 && MyApplication.firmwareVersion >= MyApplication.onlineMinVersion && !flagReset && MyApplication.firmwareVersion < MyApplication.keyListMinVersion) {
                    int ah = ds.youtubeListVersion;
                    if (ah != MyApplication.youtubeListVersion) {
                        listOfflineVersion = ah;
                        flagReset = true;
                        String f = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", getPackageName()));
                        downloadCount = -3;
                        onSearchCleared();
                        String f2 = f.concat("/YOUTUBE/YOUTUBELIST");
                        File f3 = new File(f2);
                        if (f3.exists()) f3.delete();
                        busy2 = false;
                        ((MyApplication) getApplication()).downloadFile(f2, "YOUTUBELIST");
                        downloadActive = true;

                    }
                }


                // Arrays.equals treats two null arrays as equal and null against non-null as
                // different, so a key appearing or disappearing also triggers a download. The old
                // file is deleted before downloadFile writes to the same path.
                if (MyApplication.deviceModel == 0 && MyApplication.firmwareVersion >= MyApplication.keyListMinVersion && !flagReset) {
                    byte[] newKeyData = ds.key;
                    if (!Arrays.equals(newKeyData, MyApplication.youtubeListKey)) {
                        keyData = newKeyData;
                        flagReset = true;
                        String f = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", getPackageName()));
                        downloadCount = -3;
                        onSearchCleared();

                        String f2 = f.concat("/YOUTUBE/YOUTUBELIST");
                        File f3 = new File(f2);
                        if (f3.exists()) f3.delete();
                        busy2 = false;
                        ((MyApplication) getApplication()).downloadFile(f2, "YOUTUBELIST");
                        downloadActive = true;

                    }

                }


                // Syncs the online filter when the checkbox disagrees with the device. With
                // filterView in state 1 the manager returns to tab 0. If the filter was turned on
                // and the DEL fragment exists, its song list is refilled from the cached
                // deletedSongs, or from the fragment when that cache is empty.
                if (MyApplication.deviceModel == 0 && onlineManager != null && onlineManager.filterCheck.getCheckState() != ds.onlineFilter) {
                    MyApplication.onlineFilter = ds.onlineFilter;
                    vn.com.telremex.sk90xxOnline.OnlineManager manager = onlineManager;
                    boolean filterOn = ds.onlineFilter;
                    manager.titleView.invalidate();
                    manager.menuView.invalidate();
                    if (manager.filterView.getStateFilter() == 1) {
                        manager.selectTab(0);
                        if (filterOn) {
                            vn.com.telremex.sk90xxOnline.DeletedSongFragment delObject = (vn.com.telremex.sk90xxOnline.DeletedSongFragment) manager.fragmentManager.findFragmentByTag("DEL");
                            if (delObject != null) {
                                if (manager.songs != null) {
                                    manager.songs.clear();
                                    if (MyApplication.deletedSongs.size() > 0) {
                                        manager.songs.addAll(MyApplication.deletedSongs);
                                    } else {
                                        manager.songs.addAll(delObject.getSongs());
                                    }
                                }
                                manager.refreshList(true);
                            }
                        }
                    }
                    manager.filterView.invalidate();
                    manager.filterCheck.setCheckState(filterOn);
                    // filterActive is the inverse of the device filter, but always false while
                    // filtering is not enabled in the manager.
                    manager.filterActive = !filterOn;
                    if (!manager.filterEnabled) {
                        manager.filterActive = false;
                    }
                }
                if (MyApplication.deviceModel == 6) {
                    boolean newShowFlag = false;
                    var showFlowerFlag = ds.flowerState;
                    // Unlike on the first status, flowerApiAvailable is not cleared here for
                    // values outside 1 and 2, so once set during a connection it stays set.
                    if (showFlowerFlag > 0 && showFlowerFlag <= 2) {
                        MyApplication.flowerApiAvailable = true;
                        if (showFlowerFlag == 1) {
                            newShowFlag = false;
                        } else if (showFlowerFlag == 2) {
                            newShowFlag = true;
                        }
                        if (newShowFlag != MyApplication.showFlower) {
                            MyApplication.showFlower = newShowFlag;
                            vn.com.telremex.settings.SettingsHelper.init(appContext);
                            vn.com.telremex.settings.SettingsHelper.setShowFlower(MyApplication.showFlower);
                            showPopup();
                        }
                    }


                }
                // Acts only on a change of luckRolling. Starting spins the view and clears the
                // last result; stopping sets the result first, then shows it in the flower dialog.
                if (MyApplication.deviceModel == 6 && luckRollView != null) {
                    if (currentDevice.luckRolling != ds.luckRolling) {
                        if (ds.luckRolling) {
                            luckRollView.startRolling();
                            if (flowerManager != null) {
                                flowerManager.luckyResult.setText("");
                            }
                        } else {

                            luckRollView.setCurrentLuck(ds.currentLuck);
                            if (flowerManager != null) {
                                flowerManager.showLuckResult();
                            }
                        }
                    }
                }
                // Storage songs are merged again only when storageVersion changes, using the same
                // rules as on the first status.
                if (MyApplication.deviceModel == 6) {
                    if (currentDevice.storageVersion != ds.storageVersion) {
                        ArrayList<SongItem> songItemArrayList = new ArrayList<SongItem>();
                        ArrayList<StorageItem> storageItemArrayList = ds.playlist;
                        for (int pos = 0; pos < storageItemArrayList.size(); pos++) {
                            SongItem songItem = new SongItem();
                            songItem.id = storageItemArrayList.get(pos).id;
                            songItem.code = storageItemArrayList.get(pos).id;
                            songItem.info = storageItemArrayList.get(pos).info;
                            songItem.name = storageItemArrayList.get(pos).name;
                            songItem.normalize();
                            songItem.marker = "-";
                            if (!songList.contains(songItem)) {
                                songItemArrayList.add(songItem);
                            }
                        }
                        songList.addAll(songItemArrayList);
                    }
                }

                if (MyApplication.extraState != ds.extraState) {
                    MyApplication.extraState = ds.extraState;
                }
                // Version changes apply only once at least 2000 ms have passed since
                // lastSongCheckTime; 1500 ms after it, nothing happens. The stored versions stay
                // untouched while gated, so a change is applied on the first status after the gate
                // opens rather than lost.
                if (MyApplication.deviceModel == 0 && MyApplication.firmwareVersion >= MyApplication.onlineMinVersion && onlineManager != null) {
                    long magic = System.currentTimeMillis() - lastSongCheckTime;
                    if (magic >= 2000) {
                        if (MyApplication.favoriteVersion != ds.favoriteVersion) {
                            MyApplication.favoriteVersion = ds.favoriteVersion;

                            if (onlineManager != null) {
                                onlineManager.reload();
                            }
                        }
                        if (MyApplication.playlistVersion != ds.playlistVersion) {
                            MyApplication.playlistVersion = ds.playlistVersion;
                            if (onlineManager != null) {

                                onlineManager.reload();
                            }
                        }
                        if (MyApplication.deletedVersion != ds.deletedVersion) {
                            MyApplication.deletedVersion = ds.deletedVersion;
                            if (onlineManager != null) {
                                vn.com.telremex.sk90xxOnline.DeletedSongFragment delObject = (vn.com.telremex.sk90xxOnline.DeletedSongFragment) onlineManager.fragmentManager.findFragmentByTag("DEL");
                                if (delObject != null) {
                                    delObject.refresh();
                                }
                            }
                        }

                    }
                }

                // A change of display setting is persisted, the add list is cleared and any block
                // command dialog is hidden.
                if (MyApplication.deviceModel == 6) {
                    vn.com.telremex.settings.SettingsHelper.init(getApplicationContext());
                    var a = vn.com.telremex.settings.SettingsHelper.getDisplaySetting();
                    var b = ds.displaySetting;
                    if (a != b) {
                        vn.com.telremex.settings.SettingsHelper.setDisplaySetting(b);
                        clearAddList();
                        if (blockCommandDialog != null)
                            blockCommandDialog.hide();
                    }

                    if (MyApplication.favoriteVersion != ds.favoriteVersion) {
                        MyApplication.favoriteVersion = ds.favoriteVersion;

                        // Refreshes for favourite and playlist changes skip the YOUTUBE and
                        // SOUNDCLOUD tabs; the refresh for deleted songs skips only YOUTUBE.
                        if (currentFragmentCallback != null && (currentTab != "YOUTUBE" && currentTab != "SOUNDCLOUD")) {
                            currentFragmentCallback.refreshList();

                        }
                        refreshLyricView();
                        refreshPlayState();
                    }
                    if (MyApplication.playlistVersion != ds.playlistVersion) {
                        MyApplication.playlistVersion = ds.playlistVersion;

                        if (currentFragmentCallback != null && (currentTab != "YOUTUBE" && currentTab != "SOUNDCLOUD")) {
                            currentFragmentCallback.refreshList();

                        }
                        refreshLyricView();
                    }
                    if (MyApplication.deletedVersion != ds.deletedVersion) {
                        MyApplication.deletedVersion = ds.deletedVersion;

                        if (currentFragmentCallback != null && currentTab != "YOUTUBE") {
                            currentFragmentCallback.refreshList();

                        }
                        refreshLyricView();
                    }
                }
                if (autoStart) setupSystemUiListener();

                if (ds.linkState != MyApplication.linkState) {
                    MyApplication.linkState = ds.linkState;
                    refreshDanceLink();
                    SongListFragment.refreshAll();
                }
                // remoteLocked is flipped only when it differs from the lock check, so after this
                // step it equals that result. Extended-info devices use checkExtendedLock, others
                // use checkLock.
                if (currentDevice.hasExtendedInfo) {
                    if (MyApplication.remoteLocked != ((MyApplication) getApplication()).checkExtendedLock()) {
                        MyApplication.remoteLocked = !MyApplication.remoteLocked;
                        if (currentFragmentCallback != null) {
                            currentFragmentCallback.refreshLock();
                        }
                    }
                } else {
                    if (MyApplication.remoteLocked != ((MyApplication) getApplication()).checkLock()) {
                        MyApplication.remoteLocked = !MyApplication.remoteLocked;
                        if (currentFragmentCallback != null) {
                            currentFragmentCallback.refreshLock();
                        }
                    }
                }
                if (currentDevice.hasExtendedInfo) {
                    // A change of lock state redraws every control, leaves the YOUTUBE tab for the
                    // SONG tab, closes open slider dialogs and redraws the SONGTYPE tab if it is
                    // showing.
                    if (ds.lockEnabled != MyApplication.lockEnabledCache) {
                        MyApplication.lockEnabled = ds.lockEnabled;

                        MyApplication.lockEnabledCache = ds.lockEnabled;
                        volumeView.invalidate();
                        keyView.invalidate();
                        tempoView.invalidate();
                        toneView.invalidate();
                        melodyView.invalidate();
                        changePerfectView.invalidate();
                        defaultControlView.invalidate();
                        singerView.invalidate();
                        scoreView.invalidate();
                        repeatView.invalidate();
                        nextView.invalidate();
                        videoView.invalidate();
                        khieuVuView.invalidate();
                        danceView.invalidate();
                        pauseView.invalidate();
                        if (youTubeTypeView != null)
                            youTubeTypeView.invalidate();
                        if (currentTab == "YOUTUBE") {
                            refreshSongTypeViews();
                            showTab("SONG", songTypeView);
                        }
                        if (settingsManager != null) {

                            settingsManager.refresh();
                        }
                        if (blockCommandHandler != null)
                            blockCommandHandler.refresh();
                        if (sliderView != null && dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        if (sliderView != null && alternateDialog != null && alternateDialog.isShowing())
                            alternateDialog.dismiss();
                        if (karaokeFragment != null)
                            karaokeFragment.onPrevious();
                        if (currentTab == "SONGTYPE") {
                            refreshSongTypeViews();
                            showTab("SONGTYPE", sTypeTypeView);

                        }
                    }

                } else if (~ds.getLockFlags() != MyApplication.lockFlagsCache) {
                    MyApplication.lockFlags = ~ds.getLockFlags();
                    MyApplication.lockFlagsCache = ~ds.getLockFlags();
                    volumeView.invalidate();
                    keyView.invalidate();
                    tempoView.invalidate();
                    toneView.invalidate();
                    melodyView.invalidate();
                    changePerfectView.invalidate();
                    defaultControlView.invalidate();
                    singerView.invalidate();
                    scoreView.invalidate();
                    repeatView.invalidate();
                    nextView.invalidate();
                    danceView.invalidate();
                    khieuVuView.invalidate();
                    videoView.invalidate();
                    pauseView.invalidate();
                    if (blockCommandHandler != null)
                        blockCommandHandler.refresh();
                    if (sliderView != null && dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    if (sliderView != null && alternateDialog != null && alternateDialog.isShowing())
                        alternateDialog.dismiss();

                }

                if (ds.linkState != MyApplication.linkState) {
                    MyApplication.linkState = ds.linkState;
                    refreshDanceLink();
                }
                // currentDevice.index is updated here, before the snapshot is replaced. With
                // no song (number 0), the controls are disabled with state 4 and pause, next and
                // repeat are disconnected.
                if (ds.index != currentDevice.index) {
                    currentDevice.index = ds.index;
                    if (ds.count != 0) {
                        updatePlayState(currentDevice.index);
                        volumeView.setEnableView(0);
                        pauseView.setConnect(true);
                        nextView.setConnect(true);
                        repeatView.setConnect(true);
                    } else {
                        myGroupView.setPlayPause(false);
                        melodyView.setEnableView(4);
                        tempoView.setEnableView(4);
                        keyView.setEnableView(4);
                        singerView.setEnableView(4);
                        toneView.setEnableView(4);
                        scoreView.setEnableView(4);
                        pauseView.setConnect(false);
                        nextView.setConnect(false);
                        repeatView.setConnect(false);
                    }
                }
                if (ds.tempo != melodyView.getMelody()) {
                    melodyView.setMelody(ds.tempo);
                }
                // While busy, the song refresh task also runs 1000 ms after a tempo change.
                if (ds.tone != tempoView.getTempo()) {
                    tempoView.setTempo(ds.tone);
                    if (busy)
                        new android.os.Handler().postDelayed(new SongRefreshTimerTask(this), 1000);
                    resetPlaybackViews();

                }
                // Together with the next check, videoView is redrawn whenever getBlockStatus()
                // matches whether tempo is zero: tempo 0 with status true, or a nonzero tempo with
                // status false.
                if (ds.tone == 0 && videoView.getBlockStatus()) {
                    videoView.invalidate();
                }

                if (ds.tone != 0 && !videoView.getBlockStatus()) {
                    videoView.invalidate();
                }
                if (ds.treble != keyView.getKey())
                    keyView.setKey(ds.treble);
                if (ds.bass != volumeView.getVolumn()) {
                    volumeView.setVolumn(ds.bass);
                    volumeView.setMute(ds.repeat);
                    sliderMuteView.setMute(!ds.repeat);
                }
                if (!ds.repeat == volumeView.isSoundOn()) {
                    volumeView.setVolumn(ds.bass);
                    volumeView.setMute(ds.repeat);
                    sliderMuteView.setMute(!ds.repeat);
                }

                if (sliderMuteView.getMute() != !ds.repeat)
                    sliderMuteView.setMute(!ds.repeat);
                // The device's singer value is applied only while singerView is in state 0;
                // otherwise the local value is kept.
                if (ds.shuffle != singerView.getSinger() && singerView.getStateView() == 0) {
                    singerView.setSingerView(ds.shuffle);
                    if (karaokeFragment != null)
                        karaokeFragment.setShuffle(ds.shuffle);
                }
                if (ds.pitch != toneView.getToneView())
                    toneView.setToneView(ds.pitch);
                if (ds.volume != scoreView.getScoreView())
                    scoreView.setScoreView(ds.volume);
                // pauseView stores the negation of ds.isTypeTwo(), so equal values here mean the
                // view is out of date.
                if (ds.isTypeTwo() == pauseView.getPauseView())
                    pauseView.setPaused(!ds.isTypeTwo());
                // A play/pause change refreshes the controls and the current list and closes any
                // slider dialog, whose value may no longer apply.
                if (ds.isTypeOne() != myGroupView.getPlayPause()) {
                    if (karaokeFragment != null)
                        karaokeFragment.setLoading(ds.isTypeOne());
                    myGroupView.setPlayPause(ds.isTypeOne());
                    changePerfectView.invalidate();
                    defaultControlView.invalidate();
                    melodyView.invalidate();
                    keyView.invalidate();
                    tempoView.invalidate();
                    toneView.invalidate();
                    scoreView.invalidate();
                    singerTypeView.invalidate();
                    if (currentFragmentCallback != null) {
                        currentFragmentCallback.refreshList();
                    }
                    if (sliderView != null && dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    if (sliderView != null && alternateDialog != null && alternateDialog.isShowing())
                        alternateDialog.dismiss();
                }
                if (MyApplication.deviceModel == 6 && MyApplication.firmwareVersion >= MyApplication.khieuVuMinVersion && MyApplication.hasDanceFeature) {

                    if (ds.sortOrder != currentDevice.sortOrder) {

                        ImageView MyGroupView = (ImageView) findViewById(R.id.topMyGroupView);
                        if (ds.sortOrder == 0) {
                            MyGroupView.setBackgroundResource(R.drawable.touch_dance_1271x206);
                        } else if (ds.sortOrder == 1) {
                            MyGroupView.setBackgroundResource(R.drawable.khieuvu_1271x206);
                        }
                    }
                }

                if (danceLinkView.getLayout() == TouchDanceLinkView.DANCE_LAYOUT && currentFragmentCallback != null) {
                    currentFragmentCallback.onItemLoaded(ds);
                }

                if (fragmentManager.findFragmentByTag("ONE_HELLO") != null && connectFragment != null) {
                    connectFragment.onItemReady(ds);
                }
                // updatePlaylist reports whether the playlist changed; the list view is rebuilt
                // only then, and only while a fragment callback is registered.
                ArrayList<Range> list = ds.entries;
                if (list != null) {
                    boolean insertPlaylist = ((MyApplication) getApplication()).updatePlaylist(list);
                    ArrayList<SongItem> songItemArrayList = new ArrayList<SongItem>();
                    for (int pos = 0; pos < list.size(); pos++) {
                        Range range = list.get(pos);
                        songItemArrayList.add(new SongItem(range.songNumber, range.songType));
                    }
                    // Only a change of requestFlag to 1 on model 6 is handled. While playState is
                    // 7, the old flag is copied into ds. Since ds becomes currentDevice at the
                    // end, the change is seen again on a later status and reported once playState
                    // has left 7.
                    if (MyApplication.deviceModel == 6 && (ds.requestFlag != currentDevice.requestFlag) && ds.requestFlag == 1) {
                        if (ds.index == 7) {
                            ds.requestFlag = currentDevice.requestFlag;
                        } else {
                            mediaTypeId = ds.count;
                            if (karaokeFragment != null) {
                                karaokeFragment.displayProgress(ds.count, ds.index, ds.queueCount, ds.position);
                            }
                        }
                    }

                    if (insertPlaylist) {

                        if (currentFragmentCallback != null) {
                            String v = insertPlaylist + "";
                            deviceList = list;
                            ((MyApplication) getApplication()).setPlaylistSongs(songItemArrayList);
                            // The previous timer is cancelled first so only one
                            // CurrentSongTimerTask is pending; it runs 100 ms later.
                            if (songListTimer != null) {
                                songListTimer.cancel();
                                songListTimer = null;
                            }
                            songListTimer = new Timer();
                            songListTimer.schedule(new CurrentSongTimerTask(this), 100);
                            myGroupView.setSumSong(list.size());
                            if (karaokeFragment != null)
                                karaokeFragment.setVolume(list.size());
                            searchView.setSongCount(list.size(), currentTab);
                            if (currentFragmentCallback != null) {
                                currentFragmentCallback.refreshList();
                            }
                        }
                    }
                }

                // A change of song number or type updates progress, artwork and the song name,
                // resolved with the same rules as on the first status.
                if (ds.count != currentDevice.count || ds.position != currentDevice.position) {
                    if (karaokeFragment != null) {
                        String message = "CALL 2 CALL 2 " + ds.count + " -- " + ds.index;

                        mediaTypeId = ds.count;

                        if (MyApplication.deviceModel == 0 || MyApplication.deviceModel == 6) {
                            if (ds.isOnlineSong) {
                                karaokeFragment.displayProgress(ds.count, ds.index, ds.queueCount, ds.position);
                            } else {
                                // mediaTypeId was just set to ds.count, so with playState 7
                                // an offline song is reported only when its number is 0.
                                if (ds.index != 7) {
                                    karaokeFragment.displayProgress(ds.count, ds.index, ds.queueCount, ds.position);
                                } else {
                                    if (mediaTypeId == 0) {
                                        karaokeFragment.displayProgress(ds.count, ds.index, ds.queueCount, ds.position);
                                    }
                                }
                            }
                        } else {
                            // Models other than 0 and 6 always report progress with type -1.
                            karaokeFragment.displayProgress(ds.count, ds.index, ds.queueCount, -1);
                        }
                    }
                    flowerView.invalidate();
                    videoView.invalidate();
                    String songName = ds.label;
                    if (MyApplication.deviceModel == 2 || MyApplication.deviceModel == 4 || MyApplication.deviceModel == 10 || MyApplication.deviceModel == 11 || MyApplication.deviceModel == 7 || MyApplication.deviceModel == 12 || MyApplication.deviceModel == 5) {
                        ArrayList<SongItem> list1 = SongSearch.findSongs(ds.count + "", "0", appContext);
                        if (!list1.isEmpty()) {
                            songName = list1.get(0).name;
                        }
                    }
                    if (songName == null || songName.equals(" ") || songName.equals("")) {

                        ArrayList<SongItem> songs = SongSearch.findSongs(ds.count + "", ds.position + "", appContext);
                        if (!songs.isEmpty()) {
                            songName = songs.get(0).name;
                        } else {
                            if (MyApplication.deviceModel == 6){
                                ArrayList<SongItem> list1 = SongSearch.findExtraSongs(ds.count + "", "0", appContext);

                                if (!list1.isEmpty()) {
                                    songName = list1.get(0).name;
                                }

                                else {
                                    SongItem songItem = findSongById(ds.count);

                                    if (songItem != null) {
                                        songName =  songItem.name;
                                    } else {
                                        songName = "";
                                    }
                                }
                            }else {
                                songName = "";
                            }

                        }
                    }

                    myGroupView.setCurrectSong(songName);
                    if (flowerManager != null) {
                        app.telremex.flower.FlowerDialog flower = flowerManager;
                    }
                    if (karaokeFragment != null)
                        karaokeFragment.setLyric(songName);
                }

                if (MyApplication.deviceModel == 6 && (MyApplication.hasDanceFeature || MyApplication.hasOfflineFeature)) {

                    if (ds.index != currentDevice.index) {
                        String message = "CALL 3 CALL 3 -- " + ds.index;

                        currentDevice.index = ds.index;
                        if (ds.index != 7) {
                            if (karaokeFragment != null) {
                                karaokeFragment.displayProgress(ds.count, ds.index, ds.queueCount, ds.position);
                            }
                        } else {
                            if (ds.count == 0) {
                                if (karaokeFragment != null) {
                                    karaokeFragment.displayProgress(ds.count, ds.index, ds.getExtraCode(), ds.getExtraType());
                                }
                            }
                        }
                    }
                }

                // Java reads this as (ds.getSongId() == 1) != danceLinkView.getLayout(),
                // so the layout value is a boolean. It fires when the device's dance-link state
                // and the layout shown disagree, and switchDanceMode brings them back in line.
                if (ds.getSongId() == 1 != danceLinkView.getLayout() ) {
                    if (karaokeFragment != null)
                        karaokeFragment.setMuted(ds.getSongId() == 1);
                    if (MyApplication.deviceModel == 6 && MyApplication.firmwareVersion >= MyApplication.khieuVuMinVersion && MyApplication.hasDanceFeature) {
                        MyApplication.danceScreenType = ds.sortOrder;

                    }
                    switchDanceMode(ds.getSongId() == 1);
                }
                if (MyApplication.playPauseState != myGroupView.getPlayPause()) {
                    MyApplication.playPauseState = myGroupView.getPlayPause();
                    volumeView.invalidate();
                    keyView.invalidate();
                    tempoView.invalidate();
                    toneView.invalidate();
                    melodyView.invalidate();
                    changePerfectView.invalidate();
                    defaultControlView.invalidate();
                    singerView.invalidate();
                    scoreView.invalidate();
                    repeatView.invalidate();
                    nextView.invalidate();
                    pauseView.invalidate();
                }


                // While the slider dialog is open, its value follows the device: sender type 0 is
                // key, 1 tempo, 2 melody and 3 MP3 volume. Other types are left alone.
                if (sliderView != null && dialog != null && dialog.isShowing()) {
                    int volumnSDialogCur = sliderView.getMainVolumn();
                    switch (sliderView.getSenderType()) {
                        case 0:
                            if (volumnSDialogCur != ds.getKeyVolume())
                                sliderView.setVolumn(ds.getKeyVolume());
                            break;
                        case 1:
                            if (volumnSDialogCur != ds.getTempoVolume())
                                sliderView.setVolumn(ds.getTempoVolume());
                            break;
                        case 2:
                            if (volumnSDialogCur != ds.getMelodyVolume())
                                sliderView.setVolumn(ds.getMelodyVolume());
                            break;
                        case 3:
                            if (volumnSDialogCur != ds.getMp3Volume()) {
                                sliderView.setVolumn(ds.getMp3Volume());
                            }
                            break;

                        default:
                            break;
                    }

                }

                if (blockCommandHandler != null) {
                    blockCommandHandler.update(ds);
                }


                if (flowerManager != null) {
                    app.telremex.flower.FlowerDialog flower = flowerManager;
                }
                // Entering flower mode starts it in the flower dialog, and closes the menu and
                // add-data dialog with a warning. In either direction, dance mode then follows
                // (ds.getSongId() == 1).
                if (MyApplication.flowerMode != ds.isFlowerMode()) {
                    MyApplication.flowerMode = ds.isFlowerMode();

                    if (MyApplication.flowerMode) {
                        if (flowerManager != null) {
                            flowerManager.startFlowerMode();
                            showMessage(getResources().getString(R.string.msg_tanghoa_3a) + "." + getResources().getString(R.string.msg_tanghoa_3b));
                        }
                        if (addDataManager != null) {
                            drawerLayout.closeMenu();
                            addDataManager.closeDialog();
                            showMessage(getResources().getString(R.string.toc_mod_warn));
                        }
                    }
                    flowerView.invalidate();
                    videoView.invalidate();
                    myGroupView.invalidate();
                    switchDanceMode((ds.getSongId() == 1));

                }


                // Any failure, including currentFragment2 not being a VideoPlayerActivity, is
                // printed and the status snapshot is still replaced below.
                try {
                    if (busy)
                        ((VideoPlayerActivity) currentFragment2).updateStatus(ds);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Assigned last on purpose. Every check in the update branch compares ds with the
            // previous snapshot in currentDevice, and the first-status branch is chosen by
            // currentDevice being null. Moving this earlier would make each comparison see equal
            // values and suppress all change handling.
            currentDevice = ds;
        }

    }
}
