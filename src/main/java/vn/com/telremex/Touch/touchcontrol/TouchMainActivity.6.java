package vn.com.telremex.Touch.touchcontrol;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import app.telremex.flower.FlowerDialog;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.AddDataSong.AddSongDialog;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.Lyric.LyricLoader;
import vn.com.telremex.SetttingApp.ClickHandler;
import vn.com.telremex.SettingAll.SettingAllDialog;
import vn.com.telremex.Touch.BlockCommand.CommandPopup;
import vn.com.telremex.Touch.CustomView.MyVideoView;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.DrawerListener;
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
import vn.com.telremex.Touch.CustomView.TouchPopupViewDownloadPercent;
import vn.com.telremex.Touch.CustomView.TouchPopupViewUpdatePic;
import vn.com.telremex.Touch.CustomView.TouchRemixTypeView;
import vn.com.telremex.Touch.CustomView.TouchRepeatView;
import vn.com.telremex.Touch.CustomView.TouchSTypeTypeView;
import vn.com.telremex.Touch.CustomView.TouchScoreView;
import vn.com.telremex.Touch.CustomView.TouchSingerTypeView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchSongTypeView;
import vn.com.telremex.Touch.CustomView.TouchTempoView;
import vn.com.telremex.Touch.CustomView.TouchToneView;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Hi_W.HiWPresenter;
import vn.com.telremex.Touch.Hi_W.SettingsPopup;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.connect.DeviceListener;
import vn.com.telremex.Touch.connect.ListDeviceFragment;
import vn.com.telremex.Touch.connect.OneDeviceFragment;
import vn.com.telremex.Touch.connect.PlaylistListener;
import vn.com.telremex.Touch.connect.SearchListener;
import vn.com.telremex.Touch.connect.TouchUpdateListener;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.sk90xxHidden.SongScreen;
import vn.com.telremex.sk90xxOnline.OnlineSongScreen;
import vn.com.telremex.application.AppSettings;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;

public class TouchMainActivity extends android.support.v4.app.r implements LyricTickListener, VisibilityListener, RemoteControlCallback,
        PopupListener, DrawerListener, HiWListener, KeyboardListener, SearchListener, PlaylistListener, DeviceListener,
        TouchUpdateListener, ControlListener, LanguageCallbacks, ActionListener, SelectListListener, PlaybackListener
{
    // ===== Fragment Manager =====
    android.support.v4.app.y fragmentManager;
    /**
     * "" means no connect fragment has been shown yet. The value is compared with "ONE_DEVICE" and
     * "LIST_DEVICE" to avoid adding the same fragment twice.
     */
    private String currentFragmentTag = "";
    Fragment currentFragment3;
    boolean isResumed = false;

    // ===== Context & App =====
    Context appContext;
    String logTag = "MainActivity";

    // ===== State / Flags =====
    int currentType;
    public static String currentTab = "";
    /**
     * Static, so this value is shared by all instances of the activity. Non-null counts as
     * connected for showHiddenScreen and for the "Connect" argument.
     */
    public static PlayerState currentDevice = null;
    public static int activeFlag = 0;
    int maxPictureId;
    private int retryCount;
    private int retryCount3;
    int lastError;

    // ===== Layout =====
    RelativeLayout rootLayout;
    RelativeLayout mainLayout2;

    // ===== Device Views =====
    TouchStateListener connectionManager1;
    public static int displayModeX = 0;

    // ===== Type Views =====
    TouchSongTypeView songTypeView;
    TouchSingerTypeView singerTypeView;
    TouchMusicianTypeView musicianTypeView;
    TouchSTypeTypeView sTypeTypeView;
    TouchFavouriteTypeView favouriteTypeView;
    TouchHotSongTypeView hotSongTypeView;
    TouchRemixTypeView remixTypeView;
    TouchMyGroupView myGroupView;

    // ===== Popups & Dialogs =====
    CommandPopup blockCommand2;
    TouchPauseView pauseView;
    TouchNextView nextView;
    TouchRepeatView repeatView;
    TouchDefaultControlView defaultControlView;
    TouchDanceView danceView;
    TouchKhieuVuView khieuVuView;
    TouchPopupViewUpdatePic updatePicView;
    FlowerDialog flowerManager;
    Dialog popupDialog;
    Dialog progressDialog;
    Dialog progressDialog2;
    TouchPopupViewDownloadPercent downloadPercentView;
    AddSongDialog addDataManager;
    OnlineSongScreen onlineManager;
    SettingAllDialog settingAll;
    SongScreen hiddenManager;

    // ===== Popup Views =====
    TouchMelodyView melodyView;
    TouchTempoView tempoView;
    TouchKeyView keyView;
    TouchVolumnView volumeView;
    TouchSingerView singerView;
    TouchToneView toneView;
    TouchScoreView scoreView;
    MyVideoView videoView;

    // ===== Settings One Device Fragment =====
    private UpdateListener connectFragment2;
    ClickHandler settingsManager;
    AppSettings loadTask;

    // ===== Dialogs & UI =====
    SettingsPopup settingsPopup;
    TouchChangePerfectView changePerfectView;

    // ===== Input Fields =====
    public EditText nameInput;
    public EditText passwordInput;

    // ===== Connection =====
    HiWPresenter connectionManager2;
    public boolean isConnecting2;

    // ===== Download/Updated =====
    boolean isReady;
    boolean downloadPaused;
    boolean isAddingSong;
    /**
     * A value above 0 makes showUpdatePicPopup show the popup once and then reset this to 0.
     */
    long downloadCounter;

    // ===== Locks =====
    private boolean isLoading2;
    private boolean isLoading3;
    boolean flagBt;
    boolean flagY;
    boolean isLoadingSettings;
    boolean isRefreshing;
    boolean clearSearchPending;

    // ===== Misc =====
    LyricLoader lyricLoader;
    String currentData;
    int localWord2;

    static void clearConnectionManager(TouchMainActivity activity) {
        activity.connectionManager2 = null;
    }

    static void clearSettingsPopup(TouchMainActivity activity) {
        activity.settingsPopup = null;
    }

    static void clearSettingsManager(TouchMainActivity activity) {
        activity.settingsManager = null;
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    static void openStorePage(TouchMainActivity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.appContext.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(1208483840);
        try {
            // startActivity throws ActivityNotFoundException when no app handles market: URIs. The
            // web URL below is the fallback, and its intent gets none of the flags added above.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.appContext.getPackageName())));
        }
    }

    static void saveUpdatePicVersion(TouchMainActivity activity) {
        // commit writes synchronously on the calling thread. A later update-pic check can compare
        // against this saved maxPictureId.
        activity.getSharedPreferences("UpdatePicFile", 0).edit().putInt("saveVersion", activity.maxPictureId).commit();
    }

    static void clearLoadTask(TouchMainActivity activity) {
        activity.loadTask = null;
    }

    /**
     * Closes the open dialogs and, when there is data to download, shows the update-picture popup.
     */
    static void showUpdatePicPopup(TouchMainActivity activity) {
        String tag = activity.logTag;
        String logMessage = "totalSize = " + activity.downloadCounter / 1024.0F / 1024.0F;
        // isUpdating is cleared and both dialogs are closed on both paths, before the popup or
        // continueUpdate.
        MyApplication.isUpdating = false;
        if (activity.popupDialog != null) {
            activity.popupDialog.dismiss();
        }
        if (activity.progressDialog2 != null) {
            activity.progressDialog2.dismiss();
        }
        activity.refreshMainViews();
        activity.refreshControlViews();
        // The counter is reset before the popup is built, so a second call shows no popup and
        // calls continueUpdate(1) instead.
        if (activity.downloadCounter > 0L) {
            activity.downloadCounter = 0L;
            activity.popupDialog = new Dialog(activity);
            activity.popupDialog.requestWindowFeature(1);
            activity.popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.popupDialog.setContentView(R.layout.touch_item_popup_update_pic);
            activity.popupDialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams attributes = activity.popupDialog.getWindow().getAttributes();
            attributes.height = -1;
            attributes.width = -1;
            attributes.flags = 1160;
            activity.updatePicView = (TouchPopupViewUpdatePic) activity.popupDialog.findViewById(R.id.myPopupUpdatePic);
            activity.updatePicView.setPopupLayout(20);
            activity.updatePicView.setOnPopupUpdatePicListener(new UpdatePicPopupListener(activity));
            activity.popupDialog.setCanceledOnTouchOutside(false);
            activity.popupDialog.getWindow().setGravity(17);
            WindowManager.LayoutParams attributes1 = activity.popupDialog.getWindow().getAttributes();
            activity.popupDialog.getWindow().setAttributes(attributes1);
            activity.popupDialog.show();
        } else {
            activity.continueUpdate(1);
        }
    }

    /**
     * Replaces any open progress dialog with a new download-percent popup.
     */
    static void showDownloadPercentPopup(TouchMainActivity activity) {
        // The old dialog is cancelled before the field is replaced; otherwise it would stay on
        // screen with no reference left to close it.
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
            activity.progressDialog = null;
        }
        String tag = activity.logTag;
        activity.progressDialog = new Dialog(activity);
        activity.progressDialog.requestWindowFeature(1);
        activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        activity.progressDialog.setContentView(R.layout.touch_item_popup_down_percent);
        WindowManager.LayoutParams attributes = activity.progressDialog.getWindow().getAttributes();
        attributes.height = -1;
        attributes.width = -1;
        attributes.flags = 1160;
        activity.downloadPercentView = (TouchPopupViewDownloadPercent) activity.progressDialog.findViewById(R.id.myPopupPercent);
        activity.downloadPercentView.setOnPopupDownloadPercentListener(new PicDownloadPercentListener(activity));
        activity.progressDialog.getWindow().setGravity(17);
        WindowManager.LayoutParams attributes1 = activity.progressDialog.getWindow().getAttributes();
        activity.progressDialog.getWindow().setAttributes(attributes1);
        activity.progressDialog.show();
    }

    static void clearProgressDialog(TouchMainActivity activity) {
        // After this, showDownloadPercentPopup has no dialog left to cancel before creating a new
        // one.
        activity.progressDialog = null;
    }

    static void setFlagY(TouchMainActivity activity) {
        activity.flagY = true;
    }

    static void clearLyricLoader(TouchMainActivity activity) {
        activity.lyricLoader = null;
    }

    private void showStatus(int statusCode, int delayMillis) {
        // Posts to the UI thread, so showStatus can be called from background threads.
        runOnUiThread(new CheckUpdateXmlTask(this, statusCode, delayMillis));
    }

    /**
     * Sends the ids of the given songs to the SmartK device, or shows a message when the list is empty.
     */
    static void addSongsToSmartK(TouchMainActivity activity, ArrayList list) {
        // A null or empty list sends nothing and only shows the smartk_add_1 message.
        if (list != null && list.size() != 0) {
            String tag = activity.logTag;
            String logMessage = "processAddSongToSmartK - size = " + list.size();
            int[] songIds = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // Every element must be a SongItem, or the cast throws ClassCastException before
                // anything is sent.
                songIds[i] = ((SongItem) list.get(i)).id;
            }
            // Lists of up to 255 songs go through addSongs; 256 or more go through addManySongs.
            if (list.size() > 255) {
                ((MyApplication) activity.getApplication()).addManySongs(0, songIds);
            } else {
                ((MyApplication) activity.getApplication()).addSongs(0, songIds);
            }
            ((MyApplication) activity.getApplication()).setListener(new SmartKAddListener(activity));
            return;
        }
        activity.showMessage(activity.getResources().getString(R.string.smartk_add_1));
    }

    static void clearSettingAll(TouchMainActivity activity) {
        activity.settingAll = null;
    }

    static void clearBlockCommand(TouchMainActivity activity) {
        activity.blockCommand2 = null;
    }

    /**
     * Shows a download-percent popup that cannot be cancelled and starts the download on a new thread.
     */
    static void startDataDownload(TouchMainActivity activity) {
        try {
            activity.progressDialog = new Dialog(activity);
            activity.progressDialog.requestWindowFeature(1);
            activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.progressDialog.setContentView(R.layout.touch_item_popup_down_percent);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            // The user can neither cancel nor touch outside to close this dialog while the
            // download runs.
            activity.progressDialog.setCancelable(false);
            WindowManager.LayoutParams attributes = activity.progressDialog.getWindow().getAttributes();
            attributes.height = -1;
            attributes.width = -1;
            attributes.flags = 1160;
            activity.progressDialog.getWindow().setAttributes(attributes);
            activity.downloadPercentView = (TouchPopupViewDownloadPercent) activity.progressDialog.findViewById(R.id.myPopupPercent);
            activity.downloadPercentView.setOnPopupDownloadPercentListener(new DataDownloadPercentListener(activity));
            activity.progressDialog.getWindow().setGravity(17);
            WindowManager.LayoutParams attributes1 = activity.progressDialog.getWindow().getAttributes();
            activity.progressDialog.getWindow().setAttributes(attributes1);
            activity.progressDialog.show();
            // The download runs off the UI thread, so this method returns while the dialog is
            // still showing.
            new Thread(new DataDownloadTask(activity)).start();
        } catch (Exception e) {
            // Only an exception thrown on this thread, while building the dialog or starting the
            // thread, reaches this catch. Failures inside DataDownloadTask do not.
            activity.isConnecting2 = false;
            MyApplication.failTime = System.currentTimeMillis();
            activity.progressDialog.dismiss();
        }
    }

    static void resetClearSearchPending(TouchMainActivity activity) {
        activity.clearSearchPending = false;
    }

    static void clearFlowerManager(TouchMainActivity activity) {
        activity.flowerManager = null;
    }

    static void clearAddDataManager(TouchMainActivity activity) {
        activity.addDataManager = null;
    }

    static void requestQuery(TouchMainActivity activity) {
        ((MyApplication) activity.getApplication()).sendQuery();
        ((MyApplication) activity.getApplication()).setListener(new QueryResponseListener(activity));
    }

    static void clearOnlineManager(TouchMainActivity activity) {
        activity.onlineManager = null;
    }

    /**
     * Opens the hidden song screen while a device is connected and the screen is not open yet.
     */
    static void showHiddenScreen(TouchMainActivity activity) {
        String tag = activity.logTag;
        // Opens only when a device is set and no hidden screen is held. hiddenManager must be
        // reset with clearHiddenManager before the screen can open again.
        if (currentDevice != null && activity.hiddenManager == null) {
            activity.hiddenManager = new SongScreen(activity.appContext, activity.getWindow(), activity.fragmentManager);
            activity.hiddenManager.closeListener = new HiddenScreenCloseListener(activity);
            activity.hiddenManager.resultListener = new HiddenScreenResultListener(activity);
            activity.hiddenManager.show();
        }
    }

    static void clearHiddenManager(TouchMainActivity activity) {
        activity.hiddenManager = null;
    }

    static void resetLoadingSettings(TouchMainActivity activity) {
        activity.isLoadingSettings = false;
    }

    static void doRefreshTypeView(TouchMainActivity activity, String typeName) {
        activity.refreshTypeView(typeName);
    }

    /**
     * Shows the single-device fragment for the given device.
     * @param name device name
     * @param ip   device IP
     */
    private void showOneDeviceFragment(String name, String ip) {
        // Fragment switches are dropped while the activity is not resumed, not queued for later.
        if (!this.isResumed)
            return;
        // Asking again for the fragment already shown does nothing, so the device name and IP
        // passed in are ignored.
        if (this.currentFragmentTag.equals("ONE_DEVICE"))
            return;
        android.support.v4.app.an transaction = this.fragmentManager.a();

        if (this.currentFragment3 != null)
            transaction.c(this.currentFragment3);

        this.currentFragment3 = new OneDeviceFragment();

        Bundle args = new Bundle();
        args.putString("Name", name);
        args.putString("IP",   ip);
        this.currentFragment3.a(args);

        // connectFragment2 refers to the same object as currentFragment3 until another fragment
        // replaces it.
        this.connectFragment2 = (OneDeviceFragment) this.currentFragment3;
        transaction.b(R.id.fragmentConnect, this.currentFragment3, "ONE_DEVICE");
        transaction.c();
        this.currentFragmentTag = "ONE_DEVICE";
    }

    static void doShowListDeviceFragment(TouchMainActivity activity, String ip) {
        activity.showListDeviceFragment(ip);
    }

    static void resetRefreshing(TouchMainActivity activity) {
        activity.isRefreshing = false;
    }

    static void doProcessText(TouchMainActivity activity, String text) {
        activity.processText(text);
    }

    /**
     * Extracts the zip file at PATH + zipFileName into PATH.
     * An entry named "FIRST10W" is written as "LYRICS".
     * Entries whose path would end up outside PATH are skipped.
     */
    final boolean unzipFile(String PATH, String zipFileName) {
        int bytesRead = 0;
        try {
            FileInputStream inputStream = new FileInputStream(PATH+zipFileName);
            ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(inputStream));
            ZipEntry zipEntry = null;
            byte[] dataBuffer = new byte[1024];
            while ((zipEntry = zipStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                // The rename matches the exact entry name only, so "dir/FIRST10W" keeps its name.
                if (zipEntry.getName().equals("FIRST10W"))
                    entryName = "LYRICS";
                // The check runs on the renamed name, so "FIRST10W" is tested as PATH + "LYRICS".
                // Entries that fail are skipped without stopping the rest, and the method can
                // still return true.
                if (!isInsideFolder(PATH, PATH + entryName)) {
                    zipStream.closeEntry();
                    continue;
                }
                // Nếu là thư mục
                if (zipEntry.isDirectory()) {
                    File directory = new File(PATH+entryName);
                    directory.mkdirs();
                }
                // Nếu là file
                else {
                    String filePath = PATH+entryName;
                    // The parent folder must already exist, for example from an earlier directory
                    // entry; otherwise this throws and the whole unzip returns false. An existing
                    // file at this path is overwritten.
                    FileOutputStream outputStream = new FileOutputStream(filePath);
                    while ((bytesRead = zipStream.read(dataBuffer)) != -1) {
                        outputStream.write(dataBuffer, 0, bytesRead);
                    }
                    outputStream.close();
                    zipStream.closeEntry();
                }
            }
            zipStream.close();
            return true;
        }
        catch (IOException e) {
            // Any I/O failure, including a missing zip file, clears downloadPaused, records
            // failTime and returns false. Entries written before the failure stay on disk.
            downloadPaused = false;
            MyApplication.failTime = System.currentTimeMillis();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks that targetPath, once "..", "." and links are resolved, stays inside the folder that
     * PATH + name writes into. getCanonicalPath can throw IOException, which reaches unzipFile's
     * catch and makes it return false.
     */
    private static boolean isInsideFolder(String basePath, String targetPath) throws IOException {
        // Appending "x" and taking the parent gives the folder a plain concatenation writes into.
        // "/sdcard/pic/" gives "/sdcard/pic", while "/sdcard/pic" (no trailing separator) gives
        // "/sdcard", because "/sdcard/pic" + "A" lands in "/sdcard".
        File baseParent = new File(basePath + "x").getParentFile();
        String base = (baseParent != null ? baseParent : new File(".")).getCanonicalPath();
        String target = new File(targetPath).getCanonicalPath();
        // The separator is added before startsWith so a sibling with the same prefix is refused.
        // With base "/sdcard/pic", "/sdcard/pic2/A" fails while "/sdcard/pic/A" passes.
        return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    static boolean doCheckTimestamp(TouchMainActivity activity, long value) {
        return activity.checkTimestamp(value);
    }

    static void doHandleResult(TouchMainActivity activity, String result) {
        activity.handleResult(result);
    }

    static void doSetKeepScreenOn(TouchMainActivity activity, boolean keepOn) {
        activity.setKeepScreenOn(keepOn);
    }

    static boolean doCheckName(String name) {
        return checkName(name);
    }

    /**
     * Refreshes the list view for the given type name when that view is in state 1.
     */
    private void refreshTypeView(String typeName) {
        // Null, "LANGUAGE" and any unlisted name refresh nothing. The views used below must
        // already be assigned.
        if (typeName == null)
            return;
        // The song list refreshes only when the singer, musician, song-type and song views are all
        // in state 1.
        if (typeName.equals("SONG")) {
            boolean allReady = this.singerTypeView.getState() == 1
                    && this.musicianTypeView.getState() == 1
                    && this.sTypeTypeView.getState() == 1
                    && this.songTypeView.getState() == 1;
            if (allReady)
                this.songTypeView.refresh();
        } else if (typeName.equals("SINGER")) {
            if (this.singerTypeView.getState() == 1)
                this.singerTypeView.refresh();
        } else if (typeName.equals("MUSICIAN")) {
            if (this.musicianTypeView.getState() == 1)
                this.musicianTypeView.refresh();
        } else if (typeName.equals("SONGTYPE")) {
            if (this.sTypeTypeView.getState() == 1)
                this.sTypeTypeView.refresh();
        } else if (typeName.equals("LANGUAGE")) {
            // nothing to refresh for languages
        } else if (typeName.equals("FAVOURITE")) {
            if (this.favouriteTypeView.getState() == 1)
                this.favouriteTypeView.refresh();
        } else if (typeName.equals("PLAYLIST")) {
            if (this.myGroupView.getState() == 1)
                this.myGroupView.refresh();
        } else if (typeName.equals("REMIX")) {
            if (this.remixTypeView.getState() == 1)
                this.remixTypeView.refresh();
        } else if (typeName.equals("SONGFOLLOW")) {
            // "SONGFOLLOW" refreshes the singer view, not a view of its own.
            if (this.singerTypeView.getState() == 1)
                this.singerTypeView.refresh();
        }
    }

    static void doSetBusy(TouchMainActivity activity, boolean busy) {
        activity.setBusy(busy);
    }

    /**
     * Toggles whether the device screen stays on while the app is in the foreground.
     */
    private void setKeepScreenOn(boolean keepOn) {
        if (keepOn) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // =========================================================================
    // VIEW STATE MANAGEMENT
    // =========================================================================

    /**
     * Updates the enabled state of the control views for the given media type index
     * and the current device state.
     */
    private void updateViewsForMode(int modeIndex) {
        // Reset the common views to their connected state
        this.videoView.invalidate();
        // These run for every mode, including the locked case and modeIndex 7.
        this.volumeView.setEnableView(0);
        this.changePerfectView.invalidate();
        this.defaultControlView.setConnect(true);
        this.danceView.setEnableView(true);
        this.khieuVuView.setEnableView(true);
        this.pauseView.setConnect(true);
        this.nextView.setConnect(true);
        this.repeatView.setConnect(true);

        // Device type 6 with locked controls: only the volume view stays enabled
        if ((MyApplication.deviceType == 6) && MyApplication.lockControls && !this.flagBt) {
            this.melodyView.setEnableView(4);
            this.tempoView.setEnableView(4);
            this.keyView.setEnableView(4);
            this.volumeView.setEnableView(0);
            this.singerView.setEnableView(4);
            this.toneView.setEnableView(4);
            this.scoreView.setEnableView(4);
            this.myGroupView.setPlayPause(true);
            this.pauseView.setPauseState(true);
            return;
        }

        // Other cases: enable score view and configure per-type controls
        if (modeIndex != 7) {
            this.scoreView.setEnableView(0);
            // modeIndex must be a valid MediaType ordinal other than 7; an index past the last
            // constant throws ArrayIndexOutOfBoundsException.
            MediaType mediaType = MediaType.values()[modeIndex];

            if (mediaType == MediaType.MIDI) {
                // MIDI: enable melody, tempo, key, tone
                this.melodyView.setEnableView(0);
                this.tempoView.setEnableView(0);
                this.singerView.setEnableView(4);
                this.keyView.setEnableView(0);
                this.toneView.setEnableView(0);
            } else if (mediaType == MediaType.MP3) {
                // MP3: enable tone, key (key off on device type 6)
                this.melodyView.setEnableView(4);
                this.tempoView.setEnableView(4);
                this.singerView.setEnableView(4);
                this.keyView.setEnableView(0);
                this.toneView.setEnableView(0);
                // This override must come after keyView is set to 0 above, or device type 6 would
                // leave the key view at 0.
                if (MyApplication.deviceType == 6)
                    this.keyView.setEnableView(4);
            } else if (mediaType == MediaType.SINGER) {
                // Singer mode: enable singer, tone, key
                this.melodyView.setEnableView(4);
                this.tempoView.setEnableView(4);
                this.keyView.setEnableView(0);
                this.singerView.setEnableView(0);
                this.toneView.setEnableView(0);
                if (MyApplication.deviceType == 6)
                    this.keyView.setEnableView(4);
            } else if (mediaType == MediaType.VIDEO) {
                // Video: enable singer, tone, key
                this.melodyView.setEnableView(4);
                this.tempoView.setEnableView(4);
                this.keyView.setEnableView(0);
                this.singerView.setEnableView(0);
                this.toneView.setEnableView(0);
                if (MyApplication.deviceType == 6)
                    this.keyView.setEnableView(4);
            } else {
                // Other types: disable all karaoke controls
                this.melodyView.setEnableView(4);
                this.tempoView.setEnableView(4);
                this.singerView.setEnableView(4);
                this.keyView.setEnableView(4);
                this.toneView.setEnableView(4);
            }
        }
    }

    /**
     * Shows the device-list fragment.
     */
    private void showListDeviceFragment(String ip) {
        if (!this.isResumed)
            return;
        if (this.currentFragmentTag.equals("LIST_DEVICE"))
            return;
        android.support.v4.app.an transaction = this.fragmentManager.a();
        if (this.currentFragment3 != null)
            transaction.c(this.currentFragment3);
        this.currentFragment3 = new ListDeviceFragment();
        // ListDeviceFragment must implement TouchStateListener, or this cast throws
        // ClassCastException at runtime.
        this.connectionManager1 = (TouchStateListener) this.currentFragment3;
        Bundle args = new Bundle();
        args.putString("IP", ip);
        // "Connect" reflects currentDevice at the moment the fragment is created and is not
        // updated afterwards.
        args.putBoolean("Connect", currentDevice != null);
        this.currentFragment3.a(args);
        transaction.b(R.id.fragmentConnect, this.currentFragment3, "LIST_DEVICE");
        transaction.c();
        this.currentFragmentTag = "LIST_DEVICE";
    }

    static void sendTextCommand(TouchMainActivity activity, String text) {
        ((MyApplication) activity.getApplication()).sendText(text);
        ((MyApplication) activity.getApplication()).setListener(new TextResponseListener(activity));
    }

}
