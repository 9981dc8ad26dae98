package vn.com.telremex.Touch.touchcontrol;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import com.cytaro.youtubeFrag.SoundCloudSearchFragment;
import com.cytaro.youtubeFrag.YoutubeSearchFragment;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.Lyric.LyricLoadTask;
import vn.com.telremex.Lyric.LyricView;
import vn.com.telremex.Touch.BlockCommand.ScoreDialog;
import vn.com.telremex.Touch.CustomView.BaseTabView;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.MyVideoView;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.Touch.CustomView.TouchDeleteSearchView;
import vn.com.telremex.Touch.CustomView.TouchKeyView;
import vn.com.telremex.Touch.CustomView.TouchMusicianTypeView;
import vn.com.telremex.Touch.CustomView.TouchMyDrawerLayout;
import vn.com.telremex.Touch.CustomView.TouchMyGroupView;
import vn.com.telremex.Touch.CustomView.TouchPopupViewUpdateToc;
import vn.com.telremex.Touch.CustomView.TouchScoreView;
import vn.com.telremex.Touch.CustomView.TouchSearchView;
import vn.com.telremex.Touch.CustomView.TouchSingerTypeView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchTempoView;
import vn.com.telremex.Touch.CustomView.TouchViewBack;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.SongType.SongTypeFragment;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.favourite.FavouriteFragment;
import vn.com.telremex.Touch.favourite.PlaybackController;
import vn.com.telremex.Touch.hotsong.HotSongFragment;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.Touch.language.LanguageFragment;
import vn.com.telremex.Touch.listener.DeviceListener;
import vn.com.telremex.Touch.listener.PlaylistListener;
import vn.com.telremex.Touch.listener.SearchListener;
import vn.com.telremex.Touch.listener.TouchUpdateListener;
import vn.com.telremex.Touch.playlist.PlaylistSongsFragment;
import vn.com.telremex.Touch.remix.RemixFragment;
import vn.com.telremex.Touch.singer.SingerFragment;
import vn.com.telremex.Touch.song.ScreenFragment;
import vn.com.telremex.Touch.songfollow.SongFollowFragment;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.types.LanguageFilter;
import vn.com.telremex.utils.TextConverter;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;

public class TouchMainActivity extends android.support.v4.app.r implements LyricTickListener,
   VisibilityListener, RemoteControlCallback, PopupListener, DrawerListener, HiWListener,
   KeyboardListener, SearchListener, PlaylistListener, DeviceListener, TouchUpdateListener,
   ControlListener, LanguageCallbacks, ActionListener, SelectListListener, PlaybackListener {
    /**
     * These static fields are shared by every instance of this activity. showTab and
     * showArtistFollow overwrite currentTab on every switch.
     */
    public static String currentTab = "";
    /**
     * While this is non-null, initLyricView returns without creating the lyric view.
     */
    public static vn.com.telremex.model.PlayerState currentDevice = null;
    public static int activeFlag = 0;

    android.support.v4.app.y fragmentManager;
    BaseFragment currentFragment;
    TouchSingerTypeView singerTypeView;
    TouchMusicianTypeView musicianTypeView;
    TouchDanceLinkView danceLinkView;
    TouchViewBack viewBack;
    PlaylistFragment currentFragmentCallback;
    TouchMarker fragmentCallback;
    Context appContext;
    TouchMyGroupView myGroupView;
    TouchSearchView searchView;
    private TouchDeleteSearchView deleteSearchView;
    LinearLayout loadingLayout;
    LinearLayout drawerContentLayout;
    LinearLayout clearSearchLayout;
    TouchMyDrawerLayout drawerLayout;
    RelativeLayout rootLayout;
    TouchTempoView tempoView;
    TouchKeyView keyView;
    TouchVolumnView volumeView;
    TouchSingerView singerView;
    TouchScoreView scoreView;
    MyVideoView videoView;
    int currentType;
    private int retryCount;
    ScoreDialog blockCommand;
    boolean isReady;
    Dialog progressDialog2;
    TouchPopupViewUpdateToc updateTocView;
    private Timer updateTimer;
    private ArrayList<vn.com.telremex.model.SongItem> songList2;
    public EditText nameInput;
    public EditText ipInput;
    public EditText searchInput;
    public EditText passwordInput;
    String logTag = "MainActivity";
    boolean isResumed = false;
    private String currentFragmentTag = "";
    boolean isBusy = false;
    Fragment currentFragment3;
    boolean isLoading;
    String currentData;
    int lastSearchType;
    private boolean isLoading3;
    boolean downloadPaused;
    ArrayList<String> filesToDelete;
    private int retryCount3;
    boolean isLoadingLyric;
    LyricView lyricLoader;
    long lastUpdateTime;
    final char[] charTable;
    vn.com.telremex.Touch.Hi_W.HiWPresenter connectionManager2;
    int helpStep;
    int mediaTypeId;

    /**
     * PlaybackController is initialised before the queue is read. An empty queue does nothing.
     * Each song's groupId and rank are passed to SongSearch as decimal strings.
     */
    final void saveFavourites() {
        PlaybackController.init(getApplicationContext());
        ArrayList<vn.com.telremex.model.SongItem> songs = PlaybackController.getQueue();

        if(songs.size() != 0) {
            for(int index = 0; index < songs.size(); index++) {
                vn.com.telremex.model.SongItem song = songs.get(index);
                SongSearch.hasEntry(song.groupId + "", song.rank + "", true, appContext);
            }
        }
    }

    /**
     * Makes a blocking HTTP request on the calling thread, so it must be called off the Android
     * main thread. It returns true only for status 200. No network, a connect longer than 3000 ms,
     * or any I/O error all give false. Only the connect is bounded; reading the response has no
     * timeout set.
     */
    final boolean isUpdateServerReachable() {
        final ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean hasConnection = false;
        if(networkInfo != null && networkInfo.isConnected()) {
            try {
                HttpURLConnection httpConnection = (HttpURLConnection)new URL("http://updates.example/firmware/KarConnect/check_update.xml").openConnection();
                httpConnection.setConnectTimeout(3000);
                httpConnection.connect();
                hasConnection = httpConnection.getResponseCode() == 200;
            } catch(final MalformedURLException urlError) {
            } catch(final IOException io) {
            }
        }
        return hasConnection;
    }

    /**
     * Removes the cached update file, the MEGIDX and LYRICS indexes, both databases and every name
     * in filesToDelete, all under the app's folder on external storage. Files that do not exist
     * are skipped. If anything throws, including a null filesToDelete, files deleted before the
     * error stay deleted. downloadPaused is then cleared and the error time recorded.
     */
    final void deleteCachedFiles() {
        try {
            final String dir = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", this.getPackageName()));
            final String fileName = dir.concat("/check_update.xml");
            final File cacheFile = new File(fileName);
            if(cacheFile.exists()) {
                cacheFile.delete();
            }

            final String mugIDXFileName = dir.concat("/MEGIDX");
            final String lyricFileName = dir.concat("/LYRICS");
            final File MEGIDX = new File(mugIDXFileName);
            final File LYRICS = new File(lyricFileName);
            if(MEGIDX.exists()) {
                MEGIDX.delete();
            }
            if(LYRICS.exists()) {
                LYRICS.delete();
            }

            final String databaseFileName = dir.concat("/database.db");
            final File database = new File(databaseFileName);
            if(database.exists()) {
                database.delete();
            }

            final String starDatabaseFileName = dir.concat("/database_star.db");
            final File starDatabase = new File(starDatabaseFileName);
            if(starDatabase.exists()) {
                starDatabase.delete();
            }

            for(int i = 0; i < filesToDelete.size(); i++) {
                final String temp = dir.concat("/" + filesToDelete.get(i));
                final File file = new File(temp);
                if(file.exists()) {
                    file.delete();
                }
            }
        }
        catch(Exception e) {
            this.downloadPaused = false;
            MyApplication.lastErrorTime = System.currentTimeMillis();
        }
    }

    /**
     * Any running timer is stopped first, so only one is ever active. PlaybackTimerTask first runs
     * after 10 s and then every 10 s, on the Timer's own thread rather than the UI thread.
     */
    final void startUpdateTimer() {
        this.stopUpdateTimer();
        this.updateTimer = new Timer();
        this.updateTimer.schedule(new PlaybackTimerTask(this), 10000L, 10000L);
    }

    /**
     * The field is set to null after cancel so that the null check doubles as "no timer running".
     */
    private void stopUpdateTimer() {
        if(this.updateTimer != null) {
            this.updateTimer.cancel();
            this.updateTimer = null;
        }
    }

    /**
     * isLoadingLyric is set before the task starts. The thread pool executor lets the load run
     * alongside other AsyncTasks instead of waiting in the default serial queue.
     */
    final void loadLyricsAsync() {
        this.isLoadingLyric = true;
        LyricLoadTask lyricAsync = new LyricLoadTask(this.getApplicationContext());
        lyricAsync.setResultListener(new DownloadResultListener(this));
        lyricAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * No lyric view is built while currentDevice is set. Otherwise it is created and shown only
     * once per activity and reused after that.
     */
    final void initLyricView() {
        if(currentDevice != null) {
            return;
        }

        if(this.lyricLoader == null) {
            this.lyricLoader = new LyricView(this.getApplicationContext(), this.getWindow());
            this.lyricLoader.callback = new LyricLoaderCallback(this);
            this.lyricLoader.show();
        }
    }

    // Step 1 shows the update popup, step 2 downloads check_update.xml.
    private void handleUpdateTocStep(int step, int tocType) {
        try {
            if (step == 1) {
                //check update
                if (this.progressDialog2 != null) {
                    // The old dialog is dismissed before the field is replaced, so at most one
                    // update popup stays on screen.
                    this.progressDialog2.dismiss();
                }
                this.progressDialog2 = new Dialog(this);
                this.progressDialog2.requestWindowFeature(1);
                this.progressDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                this.progressDialog2.setContentView(R.layout.touch_item_popup_update_toc);
                this.progressDialog2.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams lp = this.progressDialog2.getWindow().getAttributes();
                lp.height = -1;
                lp.width = -1;
                // The popup does not take input focus, keeps the screen on while it is shown and
                // hides the status bar.
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                this.progressDialog2.getWindow().setAttributes(lp);
                this.updateTocView = (TouchPopupViewUpdateToc) this.progressDialog2
                        .findViewById(R.id.myPopupUpdateToc);
                this.updateTocView
                        .setOnPopupUpdateTocListener(new ChoiceDialogCallback(this, tocType));
                // lastUpdateTime is stamped before WaitForStartTask starts, so the task always
                // sees the time of this popup.
                this.lastUpdateTime = System.currentTimeMillis();
                WaitForStartTask startTimer = new WaitForStartTask(this);
                startTimer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                startDownloadTask(tocType);
            } else if (step == 2) {
                //download check update
                String filePath = Environment.getExternalStorageDirectory()
                        .toString()
                        .concat(
                                String.format("/%s/%s", "Android/data",
                                        this.getPackageName()));
                File dir = new File(filePath);
                if (!dir.exists()) {
                    // mkdir creates only the last folder level. If a parent is missing, the call
                    // fails quietly and the download below has nowhere to write.
                    dir.mkdir();
                }
                String checkUpdateFile = filePath.concat("/check_update.xml");
                File file = new File(checkUpdateFile);
                if (file.exists()) {
                    // Any previous check_update.xml is removed before the download thread starts,
                    // so the thread never finds an old copy at that path.
                    file.delete();
                }
                new Thread(new CheckUpdateTask(this, checkUpdateFile, tocType)).start();
            }
        }
        catch(Exception e) {
            this.downloadPaused = false;
            MyApplication.lastErrorTime = System.currentTimeMillis();
        }
    }

    /**
     * Copies in 1024-byte chunks and writes only the bytes actually read on each pass. Neither
     * stream is closed here; the caller owns both.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Reads songs from the first sheet of a legacy .xls workbook and appends them to songList2.
     * Nothing happens if the file is missing. If any row fails, the file is deleted, but songs
     * already appended from earlier rows stay in songList2.
     */
    private void readSongsFromExcel(String fileName, int play) {
        File file = new File(fileName);

        if(file.exists()) {
            try {
                // Using file input steam to read the excel.
                FileInputStream fis = new FileInputStream(file);
                POIFSFileSystem fs = new POIFSFileSystem(fis);
                Iterator<Row> rows = new HSSFWorkbook(fs).getSheetAt(0).rowIterator();

                int rowIndex = 0;
                while (rows.hasNext()) {
                    rowIndex++;
                    HSSFRow thisRow = (HSSFRow) rows.next(); // Returns the row
                    // The first row holds the headers, so it is skipped
                    if (rowIndex > 1) {
                        Iterator<Cell> cells = thisRow.cellIterator(); // Iterating each cell of a row
                        int colNo = 0;
                        SongItem song = new SongItem();
                        while (cells.hasNext()) {
                            // colNo counts the cells the iterator returns, not the sheet's column
                            // position. The iterator skips cells that were never defined, so a gap
                            // in a row shifts every later case onto the wrong field.
                            colNo++;
                            HSSFCell thisCell = (HSSFCell) cells.next(); // Returns each cell of a row
                            String cellValue;
                            switch(colNo) {
                                case 2: song.url = thisCell.toString(); break;
                                case 3: song.path = thisCell.toString(); break;
                                // Numeric cells print with a trailing ".0", so 12.0 reads as
                                // "12.0" and becomes "12" before parsing. A non-numeric cell
                                // throws here and sends the whole file to the catch below.
                                case 4: song.groupId = Integer.parseInt(thisCell.toString().replace(".0", "")); break;
                                case 5: song.songId = Integer.parseInt(thisCell.toString().replace(".0", "")); break;
                                // Only a trailing ".0" is cut here, so a title cell read as
                                // "1999.0" becomes "1999" while other text is left as is. Artist
                                // and title are both derived from this one cell.
                                case 6: cellValue = thisCell.toString();
                                    if(cellValue.endsWith(".0")) {
                                        cellValue = cellValue.substring(0, cellValue.length()-2);
                                    }
                                    song.subtitle = cellValue;
                                    song.artist = TextConverter.toSearchText(cellValue, LanguageFilter.ALL_LANGUAGE);
                                    song.title = TextConverter.toShortText(cellValue, LanguageFilter.ALL_LANGUAGE);
                                    break;
                                case 11: cellValue = thisCell.toString();
                                    if(cellValue.endsWith(".0")) {
                                        cellValue = cellValue.substring(0, cellValue.length()-2);
                                    }
                                    song.note = cellValue;
                                    break;
                                case 15: cellValue = thisCell.toString();
                                    if(cellValue.endsWith(".0")) {
                                        cellValue = cellValue.substring(0, cellValue.length()-2);
                                    }
                                    song.tagLine = cellValue;
                                    break;
                                case 20: song.lyrics = thisCell.toString(); break;
                                // This is 1 only when the trimmed text contains the lowercase word
                                // "english"; any other value, including "English", gives 0.
                                case 21: song.sourceType = thisCell.toString().trim().contains("english")?1:0; break;
                                // Offline is true only for the value 1; 0, 2 or any other number
                                // gives false.
                                case 24: song.offline = Integer.parseInt(thisCell.toString().replace(".0", "")) == 1; break;
                                case 27: break;
                                // The number is used as an index into MediaType.values(), so it
                                // must lie between 0 and the enum size minus one. Anything else
                                // throws and ends the whole read.
                                case 29: song.sourceKind = MediaType.values()[Integer.parseInt(thisCell.toString().replace(".0", ""))];
                            }
                        }
                        // rank and playCount are set after the cell loop, so a sheet cannot
                        // override them. Every song from one file gets the same play value.
                        song.rank = 0;
                        song.playCount = play;
                        songList2.add(song);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Does nothing unless isResumed is set. YOUTUBE and SOUNDCLOUD each run their own tail. Every
     * other tag, including an unknown one, reaches the shared tail at the end. An unknown tag
     * still removes the current fragment and sets currentTab, but adds no new fragment.
     */
    private void showTab(String tag, BaseTabView tabView) {
        if(this.isResumed) {
            android.support.v4.app.an transaction;
            if(tabView != null) {
                tabView.deselect();
            }
            // When search is enabled, the typed search text and currentData are cleared so the new
            // tab starts without a query.
            if(MyApplication.searchEnabled) {
                this.onSearchCleared();
                this.searchInput.setText("");
                this.currentData = "";
                this.passwordInput.requestFocus();
            }
            this.viewBack.setVisiable(View.GONE);
            this.searchView.reset();
            clearSearchLayout.setVisibility(View.INVISIBLE);
            transaction = this.fragmentManager.a();
            if(this.currentFragment != null) {
                transaction.c(this.currentFragment);
                if(this.fragmentCallback != null) {
                }
            }
            deleteSearchView.invalidate();
            if(tag.equals("YOUTUBE")) {
                this.currentType = 4;
                this.searchView.setFilter(7, this.getString(R.string.search_1d), -1, "YOUTUBE", "", -1);
                this.danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DEFAULT);
                this.currentFragment = new YoutubeSearchFragment();
                // Each new fragment is cast to PlaylistFragment, so every tab fragment must be a
                // PlaylistFragment or this line throws ClassCastException.
                this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                Bundle args = new Bundle();
                this.currentFragment.setArgs(args);
                transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "YOUTUBE");
                this.currentFragmentTag = "";
                currentTab = tag;
                transaction.c();
                ((MyApplication)this.appContext).refresh();
                this.myGroupView.setExit(true);
                this.closeSearchInput();
                deleteSearchView.invalidate();
            }
            else if(tag.equals("SOUNDCLOUD")) {
                this.currentType = 3;
                this.searchView.setFilter(8, this.getString(R.string.search_1e), -1, "SOUNDCLOUD", "", -1);
                this.danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DEFAULT);
                this.currentFragment = new SoundCloudSearchFragment();
                this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                Bundle args = new Bundle();
                this.currentFragment.setArgs(args);
                transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "SOUNDCLOUD");
                this.currentFragmentTag = "";
                currentTab = tag;
                transaction.c();
                ((MyApplication)this.appContext).refresh();
                this.myGroupView.setExit(true);
                this.closeSearchInput();
                deleteSearchView.invalidate();
            }
            else {
                if(tag.equals("SONG")) {
                    this.currentType = 3;
                    this.searchView.setFilter(1, this.getString(R.string.search_1a), -1, "SONG", "", -1);
                    this.danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DEFAULT);
                    this.currentFragment = new ScreenFragment();
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    Bundle args = new Bundle();
                    args.putBoolean("data", false);
                    args.putInt("state1", this.searchView.getState1());
                    args.putInt("state2", this.searchView.getState2());
                    this.currentFragment.setArgs(args);
                    transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "SONG");
                }
                else if(tag.equals("SINGER")) {
                    this.currentFragment = new SingerFragment();
                    Bundle args = new Bundle();
                    args.putString("data", "");
                    args.putInt("state", 4);
                    this.currentFragment.setArgs(args);
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "SINGER");
                    this.currentType = 4;
                    this.searchView.setFilter(3, this.getString(R.string.search_1b), -1, "SINGER", "", 4);
                }
                else if(tag.equals("MUSICIAN")) {
                    this.currentFragment = new vn.com.telremex.Touch.musician.MusicianFragment();
                    Bundle args = new Bundle();
                    args.putString("data", "");
                    args.putInt("state", 4);
                    this.currentFragment.setArgs(args);
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "MUSICIAN");
                    this.currentType = 4;
                    this.searchView.setFilter(3, this.getString(R.string.search_1c), -1, "MUSICIAN", "", 4);
                }
                else if(tag.equals("SONGTYPE")) {
                    // SONGTYPE, LANGUAGE, FAVOURITE and PLAYLIST leave currentType as it was.
                    // YOUTUBE, SINGER and MUSICIAN set it to 4, and the other tabs set it to 3.
                    this.currentFragment = new SongTypeFragment();
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "SONGTYPE");
                    SongTypeFragment fragment = (SongTypeFragment)this.currentFragment;
                    fragment.setSongTypeListener(new SongTypeListener(this));
                }
                else if(tag.equals("LANGUAGE")) {
                    this.currentFragment = new LanguageFragment();
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "LANGUAGE");
                    this.searchView.setFilter(5, "", -1, "LANGUAGE", "", -1);
                }
                else if(tag.equals("FAVOURITE")) {
                    int favourites = 0;
                    // The size of the list loaded for range (0, 0) is shown as the favourite count
                    // in the search bar.
                    favourites = SongSearch.loadRange(0, 0, this.appContext).size();
                    this.searchView.setFilter(2, "", favourites, "FAVOURITE", "", -1);

                    this.currentFragmentCallback = null;
                    this.currentFragment = new FavouriteFragment();
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "FAVOURITE");
                }
                else if(tag.equals("PLAYLIST")) {
                    ArrayList<vn.com.telremex.model.SongItem> playlist = ((MyApplication)this.getApplication()).getPlaylist();
                    int songs = 0;
                    // A null playlist is shown as 0 songs.
                    if(playlist != null) {
                        songs = playlist.size();
                    }
                    this.searchView.setFilter(2, "", songs, "PLAYLIST", "", -1);

                    this.currentFragmentCallback = null;
                    this.currentFragment = new PlaylistSongsFragment();
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "PLAYLIST");
                }
                else if(tag.equals("REMIX")) {
                    this.currentFragment = new RemixFragment();
                    Bundle args = new Bundle();
                    args.putString("search", "");
                    this.currentFragment.setArgs(args);
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "REMIX");
                    this.currentType = 3;
                    // REMIX and HOTSONG reuse the SONG search filter and label.
                    this.searchView.setFilter(1, this.getString(R.string.search_1a), -1, "SONG", "", -1);
                }
                else if(tag.equals("HOTSONG")) {
                    this.currentFragment = new HotSongFragment();
                    Bundle args = new Bundle();
                    args.putString("search", "");
                    this.currentFragment.setArgs(args);
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "HOTSONG");
                    this.currentType = 3;
                    this.searchView.setFilter(1, this.getString(R.string.search_1a), -1, "SONG", "", -1);
                }
                currentTab = tag;
                transaction.c();
                ((MyApplication)this.appContext).refresh();
                this.myGroupView.setExit(true);
                this.closeSearchInput();
            }
        }
    }

    /**
     * A null or empty list only shows a message. Otherwise every element must be a SongItem, or
     * the cast throws. The remove listener is registered after the remove call has been made.
     */
    static void processRemoveSongToSmartK(TouchMainActivity activity, ArrayList list) {
        if(list != null && list.size() != 0) {
            int[] songIds = new int[list.size()];
            for(int i = 0; i < list.size(); i++) {
                songIds[i] = ((SongItem)list.get(i)).songId;
            }
            // lists of more than 255 songs go through the separate call
            if(list.size() > 255) {
                ((MyApplication)activity.getApplication()).removeSongsLarge(1, songIds);
            }
            else {
                ((MyApplication)activity.getApplication()).removeSongs(1, songIds);
            }
            ((MyApplication)activity.getApplication()).setOnRemoveSongListener(new RemoveSongCallback(activity));
            return;
        }
        activity.showMessage(activity.getResources().getString(R.string.smartk_add_1));
    }

    /**
     * Unlike showTab, this runs without checking isResumed. It sets currentTab to "SONGFOLLOW"
     * while the fragment is tagged MUSICIAN or SINGER, and it turns the group view's exit flag
     * off.
     */
    private void showArtistFollow(boolean musician, String data) {
        this.clearSearchLayout.setVisibility(View.INVISIBLE);
        this.searchView.reset();
        android.support.v4.app.an transaction = this.fragmentManager.a();
        if(this.currentFragment != null) {
            transaction.c(this.currentFragment);
            if(this.fragmentCallback != null) {
            }
        }
        this.viewBack.setVisiable(View.VISIBLE);
        this.refreshSongTypeViews();
        if(musician) {
            this.viewBack.setTab("MUSICIAN", false);
            this.musicianTypeView.refresh();
        }
        else {
            this.viewBack.setTab("SINGER", false);
            this.singerTypeView.refresh();
        }
        this.currentFragment = new SongFollowFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        if(musician) {
            args.putString("fragment", "MUSICIAN");
        }
        else {
            args.putString("fragment", "SINGER");
        }
        this.currentFragment.setArgs(args);
        this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
        if(musician) {
            transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "MUSICIAN");
        }
        else {
            transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "SINGER");
        }
        // The follow list always searches songs, whichever artist type opened it.
        this.searchView.setFilter(4, this.getString(R.string.search_1a), -1, "SONG", "", -1);

        currentTab = "SONGFOLLOW";
        transaction.c();
        this.myGroupView.setExit(false);
        this.closeSearchInput();
    }

    /**
     * Returns true for a zero-length array, because the count and the length are both 0. Scanning
     * stops at the first non-zero byte.
     */
    private static boolean isAllZero(byte[] data) {
        boolean isAllZero = false;
        int length = data.length;
        byte[] items = data;
        int count = 0;
        while(count < length) {
            if(items[count] == 0) {
                ++count;
            }
            else {
                break;
            }
        }
        isAllZero = count == length;
        return isAllZero;
    }

    /**
     * Setup runs only while connectionManager2 is null. Later calls only close the drawer menu. A
     * missing device gives an empty name.
     */
    static void showHiWControl(TouchMainActivity activity) {
        if(activity.drawerLayout != null) {
            activity.drawerLayout.closeMenu();
        }
        DeviceInfo device = ((MyApplication)activity.getApplication()).getDeviceInfo();
        if(activity.connectionManager2 == null) {
            activity.connectionManager2 = new vn.com.telremex.Touch.Hi_W.HiWPresenter(activity.appContext, activity.getWindow(), activity);
            activity.connectionManager2.setListener(new HiWPopupListener(activity));
            String deviceName = device != null ? device.name : "";
            activity.connectionManager2.setDeviceName(deviceName);
            activity.helpStep = 0;
            ((MyApplication)activity.getApplication()).startHiW();
            // HiWStartTask runs 1000 ms later on a Timer thread, not the UI thread. This timer is
            // not kept and is separate from updateTimer.
            new Timer().schedule(new HiWStartTask(activity), 1000L);
            ((MyApplication)activity.getApplication()).setHiWListener(new HiWStateCallback(activity));
            ((MyApplication)activity.getApplication()).setHiWResultListener(new HiWDataCallback(activity));
        }
    }
}
