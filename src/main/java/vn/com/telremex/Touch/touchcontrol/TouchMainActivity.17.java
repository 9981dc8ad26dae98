package vn.com.telremex.Touch.touchcontrol;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.util.ArrayList;

import app.telremex.flower.FlowerDialog;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.AddDataSong.AddSongDialog;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.SettingAll.SettingAllDialog;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.GroupSearch;
import vn.com.telremex.Touch.CustomView.MyVideoView;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.SoundCloudTypeView;
import vn.com.telremex.Touch.CustomView.TouchAnimationView;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.Touch.CustomView.TouchDeleteSearchView;
import vn.com.telremex.Touch.CustomView.TouchDownloadView;
import vn.com.telremex.Touch.CustomView.TouchFavouriteTypeView;
import vn.com.telremex.Touch.CustomView.TouchHotSongTypeView;
import vn.com.telremex.Touch.CustomView.TouchMusicianTypeView;
import vn.com.telremex.Touch.CustomView.TouchMyDrawerLayout;
import vn.com.telremex.Touch.CustomView.TouchMyGroupView;
import vn.com.telremex.Touch.CustomView.TouchRemixTypeView;
import vn.com.telremex.Touch.CustomView.TouchSTypeTypeView;
import vn.com.telremex.Touch.CustomView.TouchSearchView;
import vn.com.telremex.Touch.CustomView.TouchSingerTypeView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchSongTypeView;
import vn.com.telremex.Touch.CustomView.YouTubeTypeView;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.Keyboard.TouchKeyBoardFragment;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.callbacks.DeviceListener;
import vn.com.telremex.Touch.callbacks.PlaylistListener;
import vn.com.telremex.Touch.callbacks.SearchListener;
import vn.com.telremex.Touch.callbacks.TouchUpdateListener;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;

public class TouchMainActivity extends FragmentActivity implements LyricTickListener, VisibilityListener, RemoteControlCallback, PopupListener, DrawerListener, HiWListener, KeyboardListener, SearchListener, PlaylistListener, DeviceListener, TouchUpdateListener, ControlListener, LanguageCallbacks, ActionListener, SelectListListener, PlaybackListener {

    String logTag = "MainActivity";
    public EditText ipInput;
    public EditText passwordInput;
    public EditText searchInput;
    public InputMethodManager inputMethodManager;
    FlowerDialog flowerManager;
    public static PlayerState currentDevice = null;
    public static String currentTab = "";

    private TouchDownloadView downloadView;

    public static int displayModeX = 0;
    public static int activeFlag = 0;
    public static int displayModeZ = 0;
    // ------------ Object -----------//
    Context appContext;

    RelativeLayout rootLayout;
    RelativeLayout mainLayout2;
    TouchSingerView singerView;
    TouchAnimationView animationView;

    MyVideoView videoView;

    TouchMyDrawerLayout drawerLayout; // Custom drawer layout
    LinearLayout drawerContentLayout; // drawer content layout
    BaseFragment currentFragment;
    TouchStateListener connectionManager;

    TouchSongTypeView songTypeView;
    TouchSingerTypeView singerTypeView;
    TouchMusicianTypeView musicianTypeView;
    TouchSTypeTypeView sTypeTypeView;
    TouchHotSongTypeView hotSongTypeView;
    TouchFavouriteTypeView favouriteTypeView;
    YouTubeTypeView youTubeTypeView;
    private SoundCloudTypeView soundCloudTypeView;
    TouchRemixTypeView remixTypeView;
    TouchMyGroupView myGroupView;
    TouchSearchView searchView;
    private TouchDeleteSearchView deleteSearchView;
    TouchDanceLinkView danceLinkView;
    private GroupSearch groupSearch;
    private TouchKeyBoardFragment keyboardFragment;

    boolean isWaitingResponse;
    Fragment currentFragment3;
    private boolean isLoading3;
    private int retryCount3;
    android.support.v4.app.y fragmentManager;

    LinearLayout loadingLayout;
    BroadcastReceiver networkReceiver; // broadcast

    AddSongDialog addDataManager;
    SettingAllDialog settingAll;

    boolean clearSearchPending;
    boolean flagBt;
    boolean stateChanged;

    boolean isReady = false;

    // ===================== ANDROID FRAGMENT HANDLING ===========================
    boolean isResumed = false;

    @Override
    protected void onStart() {
        super.onStart();
        isResumed = true;

        // Setting a click listener, even a null one, makes the view clickable. Touches on the
        // drawer content are then consumed there instead of reaching the views underneath.
        drawerContentLayout.setOnClickListener(null);

        // ------ Bind function for tab view ---------
        songTypeView.setOnBaseTypeViewListener(this);
        singerTypeView.setOnBaseTypeViewListener(this);
        musicianTypeView.setOnBaseTypeViewListener(this);
        sTypeTypeView.setOnBaseTypeViewListener(this);
        hotSongTypeView.setOnBaseTypeViewListener(this);
        favouriteTypeView.setOnBaseTypeViewListener(this);
        remixTypeView.setOnBaseTypeViewListener(this);
        youTubeTypeView.setOnBaseTypeViewListener(this);
        soundCloudTypeView.setOnBaseTypeViewListener(this);

        myGroupView.setOnMyGroupListener(this);
        searchView.setOnSearchViewListener(this);


        //bg system
        RelativeLayout backgroundlayout = (RelativeLayout) findViewById(R.id.backgroundlayout);
        ImageView logoTopHeader = (ImageView) findViewById(R.id.topMyGroupView);
        // Only theme modes 3 and 0 change the background and header. Other modes keep the layout's
        // own images.
        if(MyApplication.themeMode == 3){
            backgroundlayout.setBackgroundColor(Color.parseColor("#C1FFE8"));
            logoTopHeader.setBackgroundResource(R.drawable.zlight_baner_dance);
        }else if(MyApplication.themeMode == 0){
            backgroundlayout.setBackgroundResource(R.drawable.mainbg);
            logoTopHeader.setBackgroundResource(R.drawable.touch_dance_1271x206);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
        animationView.stopAnimation();

        // unregisterReceiver throws if the receiver was never registered or is already
        // unregistered. The exception is swallowed so onStop always goes on to stop the update
        // timer.
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }

        stopUpdateTimer();
    }

    // ================= BIND FN
    @Override
    public final void onAddSongClick() {
        // On deviceModel 0 with firmware at or above addSongVersionLimit, the firmware path is
        // taken instead of the dialog.
        if (MyApplication.deviceModel == 0 && MyApplication.firmwareVersion >= MyApplication.addSongVersionLimit) {
            handleLatestFirmware();
        } else {
            // The dialog opens only with a connected device and while addDataManager is null, so
            // repeated taps do not stack dialogs.
            if (currentDevice != null && addDataManager == null) {
                addDataManager = new AddSongDialog(appContext, getWindow(), fragmentManager);
                addDataManager.listener = new ScoreRedrawListener(this);
                addDataManager.callback = new AddDataSongCallback(this);
                addDataManager.show();
            }
        }
    }

    @Override
    public final void onSettingClick() {
        // settingAll being non-null blocks a second settings dialog.
        if (settingAll == null) {
            settingAll = new SettingAllDialog(appContext, getWindow(), this);
            settingAll.callback = new SettingCallback(this);
            settingAll.show();
        }
    }

    @Override
    public final void onPlaylistClick() {
        String tag = logTag;
        closeSearchInput();
        if (currentDevice != null) {
            // The playlist tab opens only when the device's songId is not 1. With no device, the
            // lyric view is initialised instead.
            if (currentDevice.songId != 1) {
                refreshSongTypeViews();
                myGroupView.refresh();
                showTab("PLAYLIST",null);
            }
        } else {
            initLyricView();
        }
    }

    /**
     * With no device, the device list and drawer are opened and discovery restarts with an emptied
     * list. isWaitingResponse stops a second discovery from starting while one is pending.
     */
    @Override
    public final void onConnectClick() {
        closeSearchInput();
        if (currentDevice == null) {
            showListDeviceFragment("");
            drawerLayout.d(drawerContentLayout);
            if (connectionManager != null && !isWaitingResponse) {
                String tag = logTag;
                ((MyApplication) getApplication()).setDeviceList((ArrayList) null);
                ((MyApplication) getApplication()).startDiscovery();

                connectionManager.setActive(true);
                isWaitingResponse = true;
            }
            return;
        } else if (MyApplication.connectionType != 3 && currentDevice != null && !currentDevice.loop) {
            MyApplication.autoReconnect = false;
            showListDeviceFragment("");
            drawerLayout.d(drawerContentLayout);
            if (connectionManager != null && !isWaitingResponse) {
                String tag = logTag;
                ((MyApplication) getApplication()).setDeviceList((ArrayList) null);
                ((MyApplication) getApplication()).startDiscovery();

                connectionManager.setActive(true);
                isWaitingResponse = true;
            }
            return;
        }
        ((MyApplication) getApplication()).disconnect();
        ((MyApplication) getApplication()).setDisconnectCallback(new ResultCallback(this));
    }

    @Override
    public final void onShowDeviceList() {
        showListDeviceFragment("");
    }

    @Override
    public final void onSelectModeToggle() {
        // Flips between the two modes: 3 becomes 1 and 1 becomes 3. Any other value is left
        // unchanged but is still written to preferences below.
        if (MyApplication.selectMode == 3) {
            MyApplication.selectMode = 1;
        } else if (MyApplication.selectMode == 1) {
            MyApplication.selectMode = 3;
        }
        SharedPreferences.Editor editor = getSharedPreferences("sharedselect", MODE_PRIVATE).edit();
        editor.putInt("intselect", MyApplication.selectMode);
        // commit writes synchronously, so the new mode is stored before the views and timer are
        // refreshed.
        editor.commit();
        myGroupView.invalidate();
        // Cached selection data is dropped so it is rebuilt for the new mode.
        MyApplication.selectCache = null;
        refreshTimer();
        if (TouchDanceLinkView.DEFAULT_LAYOUT != danceLinkView.getLayout() && currentFragment != null) {
            android.support.v4.app.an transaction = fragmentManager.a();
            transaction.f(currentFragment);
            transaction.g(currentFragment);
            transaction.c();
        }
    }

    @Override
    public final void onSearchClick() {
        // isResumed is true only between onStart and onStop, so search cannot open while the
        // activity is stopped.
        if (isResumed) {
            setupSystemUiListener();
            // When useSystemKeyboard is set, the system soft keyboard is shown on searchInput.
            // Otherwise the in-app keyboard fragment is used. In both paths the keyboardShowing
            // flag stops a second show while one is already open.
            if (!(!MyApplication.useSystemKeyboard)) {
                if (!MyApplication.keyboardShowing) {
                    this.searchInput.setInputType(1);
                    this.searchInput.requestFocus();
                    this.searchInput.requestFocusFromTouch();
                    this.inputMethodManager.showSoftInput(this.searchInput, 1);
                    this.searchView.setActiveSearch(true);
                    MyApplication.keyboardShowing = true;
                }
            } else if (keyboardFragment != null && !MyApplication.keyboardShowing) {
                searchView.setActiveSearch(true);
                android.support.v4.app.an transaction = fragmentManager.a();
                transaction.b();
                // The keyboard is reset before the transaction commits, so it comes up empty.
                keyboardFragment.resetKeyboard();
                transaction.e(keyboardFragment);
                transaction.c();

                MyApplication.keyboardShowing = true;
            }
        }
    }

    @Override
    public final void onDeleteSearchClick() {
        deleteSearchView.setVisibility(View.INVISIBLE);
        closeSearchInput();
    }

    @Override
    public final void onTabChanged() {
        if (groupSearch != null) {
            groupSearch.relayout();
        }
        // On these tabs the search box is disabled and hidden, and any active search state on the
        // search view is switched off.
        if (currentTab == "PLAYLIST" || currentTab == "SONGTYPE" || currentTab == "SONGFOLLOW" || currentTab == "LANGUAGE" || currentTab == "FAVOURITE") {
            searchInput.setCursorVisible(false);
            searchInput.setEnabled(false);
            searchInput.setVisibility(View.INVISIBLE);
            if (searchView != null && searchView.getActiveSearch()) {
                searchView.setActiveSearch(false);
            }
        } else {
            searchInput.setCursorVisible(true);
            searchInput.setEnabled(true);
            searchInput.setVisibility(View.VISIBLE);
            String searchWord = searchInput.getText().toString();
            // On the SONG tab, typed text with an empty search view text is cleared. The flag is
            // set before setText because text-change callbacks run during setText and can read it
            // there.
            if (!searchWord.equals("") && searchView.getTextSearch().equals("") && currentTab == "SONG") {
                clearSearchPending = true;
                searchInput.setText("");
            }
        }
    }

    @Override
    public final void onDanceLinkShow() {
        findViewById(R.id.layoutLinkDance).setVisibility(View.VISIBLE);
        danceLinkView.reset();
        // Dance mode 0 is set only on deviceModel 6 with firmware at least danceModeMinVersion and
        // dance enabled. Otherwise the mode stays as reset left it.
        if (MyApplication.deviceModel == 6 && MyApplication.firmwareVersion >= MyApplication.danceModeMinVersion && MyApplication.danceEnabled) {
            danceLinkView.setCurDanceMode(0);
        }
    }

    @Override
    public final void onDanceModeShow() {
        findViewById(R.id.layoutLinkDance).setVisibility(View.VISIBLE);
        danceLinkView.reset();
        danceLinkView.setCurDanceMode(1);
    }
}
