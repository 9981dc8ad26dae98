package vn.com.telremex.Touch.touchcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import app.telremex.flower.FlowerDialog;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.MyGroupItem;
import vn.com.telremex.Touch.CustomView.MyVideoView;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.SoundCloudTypeView;
import vn.com.telremex.Touch.CustomView.TouchChangePerfectView;
import vn.com.telremex.Touch.CustomView.TouchDanceView;
import vn.com.telremex.Touch.CustomView.TouchDefaultControlView;
import vn.com.telremex.Touch.CustomView.TouchFavouriteTypeView;
import vn.com.telremex.Touch.CustomView.TouchHotSongTypeView;
import vn.com.telremex.Touch.CustomView.TouchKeyView;
import vn.com.telremex.Touch.CustomView.TouchKhieuVuView;
import vn.com.telremex.Touch.CustomView.TouchMelodyView;
import vn.com.telremex.Touch.CustomView.TouchMusicianTypeView;
import vn.com.telremex.Touch.CustomView.TouchMyGroupView;
import vn.com.telremex.Touch.CustomView.TouchNextView;
import vn.com.telremex.Touch.CustomView.TouchPauseView;
import vn.com.telremex.Touch.CustomView.TouchRemixTypeView;
import vn.com.telremex.Touch.CustomView.TouchRepeatView;
import vn.com.telremex.Touch.CustomView.TouchSTypeTypeView;
import vn.com.telremex.Touch.CustomView.TouchScoreView;
import vn.com.telremex.Touch.CustomView.TouchSearchView;
import vn.com.telremex.Touch.CustomView.TouchSingerTypeView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchSongTypeView;
import vn.com.telremex.Touch.CustomView.TouchTempoView;
import vn.com.telremex.Touch.CustomView.TouchToneView;
import vn.com.telremex.Touch.CustomView.TouchViewBack;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.Touch.CustomView.ViewFlower;
import vn.com.telremex.Touch.CustomView.YouTubeTypeView;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.SongType.SongTypeFragment;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.favourite.FavouriteFragment;
import vn.com.telremex.Touch.hotsong.HotSongFragment;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.Touch.language.LanguageFragment;
import vn.com.telremex.Touch.language.LanguagePreferences;
import vn.com.telremex.Touch.listener.DeviceListener;
import vn.com.telremex.Touch.listener.PlaylistListener;
import vn.com.telremex.Touch.listener.SearchListener;
import vn.com.telremex.Touch.listener.TouchUpdateListener;
import vn.com.telremex.Touch.musician.MusicianFragment;
import vn.com.telremex.Touch.remix.RemixFragment;
import vn.com.telremex.Touch.singer.SingerFragment;
import vn.com.telremex.Touch.song.ScreenFragment;
import vn.com.telremex.common.AppSettings;
import vn.com.telremex.types.LanguageFilter;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.utils.TextConverter;
import vn.com.telremex.search2.SearchMode;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.MediaEntry;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;

/**
 * Activity that hosts the touch control views and the fragment shown in fragmentLayout. It
 * implements every listed callback interface itself.
 */
public class TouchMainActivity extends FragmentActivity implements LyricTickListener, VisibilityListener, RemoteControlCallback, PopupListener, DrawerListener, HiWListener, KeyboardListener, SearchListener, PlaylistListener, DeviceListener, TouchUpdateListener, ControlListener, LanguageCallbacks, ActionListener, SelectListListener, PlaybackListener {
    String logTag = "MainActivity";
    FragmentManager fragmentManager;
    BaseFragment currentFragment;
    TouchSongTypeView songTypeView;
    TouchSingerTypeView singerTypeView;
    TouchMusicianTypeView musicianTypeView;
    TouchSTypeTypeView sTypeTypeView;
    TouchPauseView pauseView;
    TouchNextView nextView;
    TouchRepeatView repeatView;
    TouchViewBack viewBack;
    TouchDefaultControlView defaultControlView;
    TouchChangePerfectView changePerfectView;
    /**
     * Static, so it is shared by every instance. It holds the last restored screen name and is ""
     * before any restore.
     */
    public static String currentTab = "";
    private ViewFlower flowerView;
    TouchPlayerListener currentFragmentCallback;
    TouchMarker fragmentCallback;
    Context appContext;
    TouchHotSongTypeView hotSongTypeView;
    TouchFavouriteTypeView favouriteTypeView;
    YouTubeTypeView youTubeTypeView;
    private SoundCloudTypeView soundCloudTypeView;
    TouchRemixTypeView remixTypeView;
    TouchMyGroupView myGroupView;
    TouchSearchView searchView;
    RelativeLayout mainLayout2;
    LinearLayout leftPanel;
    LinearLayout contentLayout;
    LinearLayout loadingLayout;
    LinearLayout drawerContentLayout;
    LinearLayout clearSearchLayout;
    RelativeLayout rootLayout;
    TouchDanceView danceView;
    TouchKhieuVuView khieuVuView;
    TouchMelodyView melodyView;
    TouchTempoView tempoView;
    TouchKeyView keyView;
    TouchVolumnView volumeView;
    TouchSingerView singerView;
    TouchToneView toneView;
    TouchScoreView scoreView;
    MyVideoView videoView;
    int currentType;
    /**
     * Null means no device is connected, and showFlowerDialog reports that case through
     * onNoDevice.
     */
    public static PlayerState currentDevice = null;
    public static int displayModeX = 0;
    public static int activeFlag = 0;
    public static int displayModeZ = 0;
    private int retryCount;
    boolean isReady;
    private Timer refreshTimer;
    private ArrayList<SongItem> songList2;
    public EditText nameInput;
    public EditText ipInput;
    public EditText passwordInput;
    private boolean isAppInForeground;
    boolean isLoading;
    private boolean isLoading3;
    boolean downloadPaused;
    private int retryCount3;
    private boolean isReloading;
    FlowerDialog flowerManager;
    boolean isRefreshing;
    boolean isUiLocked;

    /**
     * Appends songs from the first sheet of addListSamba.xls under the external storage
     * Android/data/<package name> folder. Nothing happens when the file is absent.
     */
    private void importSambaSongList() {
        String tag = logTag;
        String path = Environment.getExternalStorageDirectory().toString()
            .concat(String.format("/%s/%s", "Android/data", getPackageName()))
            .concat("/addListSamba.xls");
        File file = new File(path);
        if (file.exists()) {
            AppSettings.init(getApplicationContext());
            try {
                FileInputStream fis = new FileInputStream(file);
                POIFSFileSystem poifs = new POIFSFileSystem(fis);
                HSSFWorkbook workbook = new HSSFWorkbook(poifs);
                int rowNum = 0;
                int colNum;
                SongItem song;
                Iterator<Row> rowIter = workbook.getSheetAt(0).rowIterator();
                while (rowIter.hasNext()) {
                    rowNum++;
                    HSSFRow row = (HSSFRow) rowIter.next();
                    // The first row holds the column headers
                    if (rowNum > 1) {
                        Iterator<Cell> colIter = row.cellIterator();
                        colNum = 0;
                        song = new SongItem();
                        while (colIter.hasNext()) {
                            // colNum counts the cells the iterator returns, starting at 1. Cells
                            // after the third are ignored.
                            colNum++;
                            HSSFCell cell = (HSSFCell) colIter.next();
                            switch (colNum) {
                                case 1:
                                    // POI renders numeric cells as doubles, so 125 reads as
                                    // "125.0" and the ".0" is removed before parsing. Both id and
                                    // number take this value.
                                    song.id = Integer.parseInt(cell.toString().replace(".0", ""));
                                    song.number = Integer.parseInt(cell.toString().replace(".0", ""));
                                    break;
                                case 2:
                                    String text = cell.toString();
                                    // A name typed as a number reads with a trailing ".0", for
                                    // example "2013.0", which is cut back to "2013".
                                    if (text.endsWith(".0")) {
                                        text = text.substring(0, text.length() - 2);
                                    }
                                    song.name = text;
                                    song.searchKey = TextConverter.toSearchText(text, LanguageFilter.ALL_LANGUAGE);
                                    song.shortKey = TextConverter.toShortText(text, LanguageFilter.ALL_LANGUAGE);
                                    break;
                                case 3:
                                    String text2 = cell.toString();
                                    if (text2.endsWith(".0")) {
                                        text2 = text2.substring(0, text2.length() - 2);
                                    }
                                    song.sambaPath = text2;
                                    break;
                                default:
                                    continue;
                            }
                        }
                        // These fields are fixed for every imported row, whatever the sheet holds.
                        song.singerName = "-";
                        song.mediaType = MediaType.VIDEO;
                        song.category = 0;
                        song.status = 0;
                        song.fromSamba = true;
                        songList2.add(song);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (file.exists()) {
                    file.delete();
                }
                AppSettings.setSambaListFlag(0);
            }
            tag = logTag;
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and a second call does
     * nothing.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses the
     * default time zone and locale.
     */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // Rebuilds the screen that the application saved last
    static void restoreSavedScreen(TouchMainActivity activity) {
        activity.setupSystemUiListener();
        SavedScreen saved = ((MyApplication) activity.appContext).getSavedScreen();
        activity.clearSearchLayout.setVisibility(View.INVISIBLE);
        // With no saved screen, only the group exit state and the refresh below are applied.
        if (saved != null) {
            FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
            if (activity.currentFragment != null) {
                transaction.c(activity.currentFragment);
                if (activity.fragmentCallback != null) {
                    TouchMarker marker = activity.fragmentCallback;
                }
            }
            activity.prepareScreenChange();
            String screen = saved.screen;
            String search = saved.searchText;
            int state = saved.state;
            // The branches that read search call equals on it, so searchText must not be null for
            // SINGER, MUSICIAN, SONG, REMIX and HOTSONG. SONG also needs a non-null parentType.
            if (screen.equals("SINGER")) {
                activity.viewBack.setVisiable(View.GONE);
                activity.searchView.clearSearch();
                activity.singerTypeView.select();
                activity.currentFragment = new SingerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("data", search);
                bundle.putInt("state", state);
                bundle.putInt("idxPos", saved.position);
                activity.currentFragment.setArguments(bundle);
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                transaction.b(R.id.fragmentLayout, activity.currentFragment, "SINGER");
                activity.currentType = state;
                activity.searchView.configure(3, activity.getString(R.string.search_1b), -1, "SINGER", search, state);
                // The clear-search control is shown only when there is saved search text.
                if (search.equals("")) {
                    activity.clearSearchLayout.setVisibility(View.INVISIBLE);
                } else {
                    activity.clearSearchLayout.setVisibility(View.VISIBLE);
                }
            } else if (screen.equals("MUSICIAN")) {
                activity.viewBack.setVisiable(View.GONE);
                activity.searchView.clearSearch();
                activity.musicianTypeView.select();
                activity.currentFragment = new MusicianFragment();
                Bundle bundle = new Bundle();
                bundle.putString("data", search);
                bundle.putInt("state", state);
                bundle.putInt("idxPos", saved.position);
                activity.currentFragment.setArguments(bundle);
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                transaction.b(R.id.fragmentLayout, activity.currentFragment, "MUSICIAN");
                activity.currentType = state;
                activity.searchView.configure(3, activity.getString(R.string.search_1c), -1, "SINGER", search, state);
                if (search.equals("")) {
                    activity.clearSearchLayout.setVisibility(View.INVISIBLE);
                } else {
                    activity.clearSearchLayout.setVisibility(View.VISIBLE);
                }
            } else if (screen.equals("SONGTYPE")) {
                activity.viewBack.setVisiable(View.GONE);
                activity.searchView.clearSearch();
                activity.sTypeTypeView.select();
                // This screen gets no player callback. Its selections arrive through
                // SongTypeSelectListener instead.
                activity.currentFragmentCallback = null;
                activity.currentFragment = new SongTypeFragment();
                transaction.b(R.id.fragmentLayout, activity.currentFragment, "SONGTYPE");
                ((SongTypeFragment) activity.currentFragment).setCallback(new SongTypeSelectListener(activity));
            } else if (screen.equals("LANGUAGE")) {
                activity.viewBack.setVisiable(View.GONE);
                activity.searchView.clearSearch();
                activity.currentFragment = new LanguageFragment();
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                transaction.b(R.id.fragmentLayout, activity.currentFragment, "LANGUAGE");
                activity.searchView.configure(4, "", -1, "LANGUAGE", "", -1);
            } else if (screen.equals("SONG")) {
                String parentType = saved.parentType;
                String parentId = saved.parentId;
                activity.currentFragment = new ScreenFragment();
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                Bundle bundle = new Bundle();
                bundle.putBoolean("data", true);
                bundle.putString("id", parentId);
                bundle.putString("type", parentType);
                bundle.putString("search", search);
                bundle.putInt("state", state);
                // Only song lists opened from a song type carry this flag.
                if (parentType.equals("SONGTYPE")) {
                    bundle.putBoolean("clickTheloai", true);
                }
                activity.currentFragment.setArguments(bundle);
                transaction.b(R.id.fragmentLayout, activity.currentFragment, "SONG");
                // An empty parent type selects the song tab and sets no back target.
                if (parentType.equals("")) {
                    activity.songTypeView.select();
                } else if (parentType.equals("SINGER")) {
                    activity.viewBack.setBackTarget("SINGER", true);
                    activity.singerTypeView.select();
                } else if (parentType.equals("MUSICIAN")) {
                    activity.viewBack.setBackTarget("MUSICIAN", true);
                    activity.musicianTypeView.select();
                } else if (parentType.equals("SONGTYPE")) {
                    activity.viewBack.setBackTarget("SONGTYPE", true);
                    activity.sTypeTypeView.select();
                } else if (parentType.equals("LANGUAGE")) {
                    activity.viewBack.setBackTarget("LANGUAGE", true);
                }
                // Under a singer or musician parent, the search bar gets mode 4 with empty text,
                // so the saved search text is not shown. Other parents restore the text, and the
                // state goes into currentType.
                if (!parentType.equals("SINGER") && !parentType.equals("MUSICIAN")) {
                    if (parentType.equals("SONGTYPE") || parentType.equals("LANGUAGE") || parentType.equals("")) {
                        activity.currentType = state;
                        activity.searchView.configure(1, activity.getString(R.string.search_1a), -1, "SONG",
                                search, state);
                        if (search.equals("")) {
                            activity.clearSearchLayout.setVisibility(View.INVISIBLE);
                        } else {
                            activity.clearSearchLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    activity.searchView.configure(4, activity.getString(R.string.search_1a), -1, parentType, "", saved.state);
                }
            } else if (screen.equals("FAVOURITE")) {
                activity.viewBack.setVisiable(View.VISIBLE);
                activity.viewBack.setBackTarget("MUSICIAN", false);
                activity.searchView.clearSearch();
                activity.favouriteTypeView.select();
                // The favourite count is passed to the search bar.
                int size = SongSearch.loadFavourites(0, 0, activity.appContext).size();
                activity.searchView.configure(2, "", size, "FAVOURITE", "", -1);
                activity.currentFragmentCallback = null;
                activity.currentFragment = new FavouriteFragment();
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                transaction.b(R.id.fragmentLayout, activity.currentFragment, "FAVOURITE");
            } else if (screen.equals("PLAYLIST")) {
                activity.viewBack.setVisiable(View.VISIBLE);
                activity.viewBack.setBackTarget("MUSICIAN", false);
                activity.searchView.clearSearch();
                activity.myGroupView.select();
                // No fragment is created in this branch; openPlaylist builds the screen.
                activity.openPlaylist("PLAYLIST", (MyGroupItem) null);
            } else if (screen.equals("REMIX")) {
                activity.viewBack.setVisiable(View.VISIBLE);
                activity.viewBack.setBackTarget("MUSICIAN", false);
                activity.searchView.clearSearch();
                activity.remixTypeView.select();
                activity.currentFragment = new RemixFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("state", state);
                bundle.putString("search", search);
                activity.currentFragment.setArguments(bundle);
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                transaction.b(R.id.fragmentLayout, activity.currentFragment, "REMIX");
                activity.currentType = state;
                activity.searchView.configure(1, activity.getString(R.string.search_1a), -1, "SONG", search, state);
                if (search.equals("")) {
                    activity.clearSearchLayout.setVisibility(View.INVISIBLE);
                } else {
                    activity.clearSearchLayout.setVisibility(View.VISIBLE);
                }
            } else if (screen.equals("HOTSONG")) {
                activity.viewBack.setVisiable(View.VISIBLE);
                activity.viewBack.setBackTarget("MUSICIAN", false);
                activity.searchView.clearSearch();
                activity.hotSongTypeView.select();
                activity.currentFragment = new HotSongFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("state", state);
                bundle.putString("search", search);
                activity.currentFragment.setArguments(bundle);
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                transaction.b(R.id.fragmentLayout, activity.currentFragment, "HOTSONG");
                activity.currentType = state;
                activity.searchView.configure(1, activity.getString(R.string.search_1a), -1, "SONG", search, state);
                if (search.equals("")) {
                    activity.clearSearchLayout.setVisibility(View.INVISIBLE);
                } else {
                    activity.clearSearchLayout.setVisibility(View.VISIBLE);
                }
            }
            // currentTab takes any saved name, even one no branch matched, and in that case no new
            // fragment is added.
            currentTab = screen;
            transaction.c();
        }
        // This runs after the branches, so outside a group it hides the back view and clears the
        // search even where a branch set them.
        if (((MyApplication) activity.appContext).isInMyGroup()) {
            activity.myGroupView.setExit(false);
        } else {
            activity.myGroupView.setExit(true);
            activity.viewBack.setVisiable(View.GONE);
            activity.searchView.clearSearch();
        }
        activity.refreshScreen();
    }

    /**
     * The checks run in order: no device, a device whose songNumber is 0, the busy flower flag,
     * and then an existing dialog. A new dialog is created only when none of these applies, so
     * further calls do nothing while flowerManager is set.
     */
    static void showFlowerDialog(TouchMainActivity activity) {
        if (currentDevice == null) {
            activity.onNoDevice();
        } else if (currentDevice.songNumber == 0) {
            activity.showMessage(new StringBuilder(String.valueOf(activity.getResources()
                    .getString(R.string.msg_tanghoa_2a))).append(".")
                    .append(activity.getResources().getString(R.string.msg_tanghoa_2b))
                    .toString());
        } else if (MyApplication.flowerBusy) {
            activity.showMessage(new StringBuilder(String.valueOf(activity.getResources()
                    .getString(R.string.msg_tanghoa_3a))).append(".")
                    .append(activity.getResources().getString(R.string.msg_tanghoa_3b))
                    .toString());
        } else if (activity.flowerManager == null) {
            DeviceInfo info = ((MyApplication) activity.getApplication()).getDeviceInfo();
            // Both listeners are attached before show() so they are in place when the dialog
            // appears.
            activity.flowerManager = new FlowerDialog(activity, activity.appContext, activity.getWindow(), info.name);
            activity.flowerManager.sendListener = new FlowerSendListener(activity);
            activity.flowerManager.closeListener = new FlowerCloseListener(activity);
            activity.flowerManager.show();
        }
    }

    /**
     * Installing the listener also reapplies the immersive flags, since getImmersiveDecorView sets
     * them on every call.
     */
    final void setupSystemUiListener() {
        getImmersiveDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
    }

    // Hides the system bars in immersive sticky mode
    final View getImmersiveDecorView() {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(5894);
        return decor;
    }

    private void reloadForDeviceType() {
        final int mySavedType = MyApplication.savedType;
        try {
            isReloading = true;
            // Periodic updates stay stopped until the database and the language selection have
            // been settled below.
            stopUpdateTimer();
            int currentType = MyApplication.deviceType;
            SharedPreferences prefs = getSharedPreferences("LastDeviceType", Context.MODE_PRIVATE);
            int lastType = prefs.getInt("saveType", -1);
            String tag = "..........deviceType = " + currentType;
            tag = "..........lastDeviceType = " + lastType;

            // The reload is skipped only when the stored type equals the current one and is not 2,
            // 4, 5, 7, 10, 11 or 12. Those types reload every time. For example, stored 3 with
            // current 3 skips, stored 7 with current 7 reloads, and stored -1 (never saved) always
            // reloads.
            boolean typeNotChanged = (lastType == currentType)
                && (lastType != 2 && lastType != 4 && lastType != 10 && lastType != 11 && lastType != 7 && lastType != 12 && lastType != 5);

            if (typeNotChanged) {
                startUpdateTimer();
                isReloading = false;
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (currentFragment != null && currentTab == "SONG") {
                    ((ScreenFragment) currentFragment).reset();
                }
                transaction.c();

                // The new type is written before the database is opened. If opening fails after
                // this point, the next call sees an unchanged type and, outside the always-reload
                // set, skips the reload.
                prefs.edit().putInt("saveType", currentType).commit();

                // The always-reload types open the star database with the current TOC type and
                // display mode values. Types 1 and 3 open it with fixed arguments, and every other
                // type uses the plain database.
                if (currentType == 2 || currentType == 4 || currentType == 5
                    || currentType == 10 || currentType == 11 || currentType == 12
                    || currentType == 7) {
                    String tag0 = "intTocType = " + MyApplication.tocType;
                    String tag1 = "intTocHDDVol = " + displayModeX;
                    SongSearch.openDatabase(getApplicationContext(), "database_star.db", MyApplication.tocType, displayModeX, displayModeZ, retryCount);
                } else if (currentType == 3 || currentType == 1) {
                    SongSearch.openDatabase(getApplicationContext(), "database_star.db", 7, 0, 0, 0);
                } else {
                    SongSearch.openDatabase(getApplicationContext(), "database.db", 0, 0, 0, 0);
                }

                // This branch runs at most once per process, because the static flag is set before
                // the work. It applies the default settings and selects every entry with index 4
                // or 1. Only unselected entries are toggled, so entries already selected stay
                // selected.
                if (!MyApplication.languagesInitialized && MyApplication.tocType == 19
                    && MyApplication.deviceType == 7) {
                    MyApplication.languagesInitialized = true;
                    AppSettings.init(getApplicationContext());
                    AppSettings.applyDefaults();
                    List<MediaEntry> idList = SongSearch.loadNames("", SearchMode.MODE_FULL, appContext);
                    LanguagePreferences langPrefs = new LanguagePreferences(appContext);
                    Iterator<MediaEntry> iter = idList.iterator();
                    while (iter.hasNext()) {
                        MediaEntry entry = iter.next();
                        if ((entry.index == 4 || entry.index == 1) && !langPrefs.isSelected(entry)) {
                            langPrefs.toggle(entry);
                        }
                    }
                } else {
                    List<MediaEntry> idList = SongSearch.loadNames("", SearchMode.MODE_FULL, appContext);
                    LanguagePreferences langPrefs = new LanguagePreferences(appContext);
                    boolean noLangSelected = false;
                    // A null or empty list leaves the language selection as it is.
                    if (idList != null && idList.size() > 0) {
                        noLangSelected = true;
                        Iterator<MediaEntry> iter1 = idList.iterator();
                        while (iter1.hasNext()) {
                            if (langPrefs.isSelected(iter1.next())) {
                                noLangSelected = false;
                                break;
                            }
                        }
                        // Select the first language when none is selected
                        if (noLangSelected) {
                            langPrefs.toggle(idList.get(0));
                        }
                    }
                }

                if (currentTab == "SONG") {
                    switchDanceMode(false);
                }

                isReloading = false;
                Thread.sleep(500L);
                startUpdateTimer();
            }
        } catch (Exception e) {
            String tag = "error = " + e.toString();
            isReloading = false;
            startUpdateTimer();
        }

        while (isReloading) {
            try {
                Thread.sleep(100);
            } catch (Exception e1) {
            }
        }

        // The control views are redrawn after the reload so they reflect the new device type.
        changePerfectView.invalidate();
        defaultControlView.invalidate();
        melodyView.invalidate();
        tempoView.invalidate();
        keyView.invalidate();
        volumeView.invalidate();
        scoreView.invalidate();
        singerView.invalidate();
        toneView.invalidate();
        videoView.invalidate();
        danceView.invalidate();
        khieuVuView.invalidate();
        repeatView.invalidate();
        myGroupView.invalidate();
        pauseView.invalidate();
        nextView.invalidate();
        
        // The flower, YouTube and SoundCloud tabs show only for device type 6, and SoundCloud also
        // needs firmwareVersion of at least soundCloudMinVersion. Every other type hides all
        // three.
        if (MyApplication.deviceType == 6) {
            flowerView.setVisibility(View.VISIBLE);
            youTubeTypeView.setVisibility(View.VISIBLE);
            if (MyApplication.firmwareVersion >= MyApplication.soundCloudMinVersion) {
                soundCloudTypeView.setVisibility(View.VISIBLE);
            } else {
                soundCloudTypeView.setVisibility(View.GONE);
            }
        } else {
            flowerView.setVisibility(View.GONE);
            youTubeTypeView.setVisibility(View.GONE);
            soundCloudTypeView.setVisibility(View.GONE);
        }
    
        // The tab views are laid out again because some of them may have changed visibility above.
        songTypeView.requestLayout();
        singerTypeView.requestLayout();
        musicianTypeView.requestLayout();
        sTypeTypeView.requestLayout();
        hotSongTypeView.requestLayout();
        remixTypeView.requestLayout();
        favouriteTypeView.requestLayout();
        youTubeTypeView.requestLayout();
        soundCloudTypeView.requestLayout();
    }

    static void unlockUi(TouchMainActivity activity) {
        activity.isUiLocked = false;
    }
}
