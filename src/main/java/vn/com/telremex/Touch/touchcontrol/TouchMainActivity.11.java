package vn.com.telremex.Touch.touchcontrol;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.ColorLyric.LyricPlayer;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.MyVideoView;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.TouchAnimationView;
import vn.com.telremex.Touch.CustomView.TouchHotSongTypeView;
import vn.com.telremex.Touch.CustomView.TouchMyGroupView;
import vn.com.telremex.Touch.CustomView.TouchRemixTypeView;
import vn.com.telremex.Touch.CustomView.TouchSTypeTypeView;
import vn.com.telremex.Touch.CustomView.TouchSearchView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchViewBack;
import vn.com.telremex.Touch.CustomView.YouTubeTypeView;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.Touch.listener.DeviceListener;
import vn.com.telremex.Touch.listener.PlaylistListener;
import vn.com.telremex.Touch.listener.SearchListener;
import vn.com.telremex.Touch.listener.TouchUpdateListener;
import vn.com.telremex.Touch.song.ScreenFragment;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.Range;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.selectlist.SelectListListener;

/**
 * Main screen. It receives callbacks from the lyric player, the lists, search, playlist, device
 * and control views, and routes song selections to the application's playback calls.
 */
public class TouchMainActivity extends FragmentActivity
		implements
		LyricTickListener,
		VisibilityListener,
		RemoteControlCallback,
		PopupListener,
		DrawerListener,
		HiWListener,
		KeyboardListener,
		SearchListener,
		PlaylistListener,
		DeviceListener,
		TouchUpdateListener,
		ControlListener,
		LanguageCallbacks,
		ActionListener, SelectListListener, PlaybackListener {
	/**
	 * These statics are shared by every instance and read across the app. currentDevice being null
	 * means selections open the lyric view rather than queue songs.
	 */
	public static String currentTab = "";
	public static PlayerState currentDevice = null;
	public static int activeFlag = 0;
	public static boolean busy = false;
	public static boolean isConnecting = false;
	FragmentManager fragmentManager;
	BaseFragment currentFragment;
	TouchAnimationView animationView;
	TouchSTypeTypeView sTypeTypeView;
	TouchViewBack viewBack;
	TouchPlayerListener currentFragmentCallback;
	TouchMarker fragmentCallback;
	TouchHotSongTypeView hotSongTypeView;
	YouTubeTypeView youTubeTypeView;
	TouchRemixTypeView remixTypeView;
	TouchMyGroupView myGroupView;
	TouchSearchView searchView;
	LinearLayout loadingLayout;
	LinearLayout clearSearchLayout;
	RelativeLayout rootLayout;
	TouchSingerView singerView;
	MyVideoView videoView;
	/**
	 * Indexed by the playlist position passed to onSongSelected. An entry's end value is used as
	 * the song id to play.
	 */
	private ArrayList<Range> deviceList;
	boolean isReady;
	TouchEventListener karaokeFragment;
	public EditText passwordInput;
	public EditText searchInput;
	public EditText debugEditText;
	String logTag = "MainActivity";
	String serverIp = null;
	private boolean isAppInForeground;
	boolean isLoading;
	String currentData;
	private boolean isLoading3;
	private int retryCount3;
	Fragment currentFragment2;
	private int pendingType;
	long lastTimestamp;
	boolean isUiLocked;

    @Override
    public final void onShowReviewKaraoke(SongItem songItem) {
        String logMessage = "OnShowReviewKaraoke=serverStatus=" + currentDevice;
        closeSearchInput();
        if (currentDevice == null){
            showBlockMessage2(getResources().getString(R.string.activity_karaoke_ReviewKaraokeNotice));
        }
        else{
            FragmentTransaction ft = fragmentManager.a();
            if (currentFragment2 != null)
                ft.c(currentFragment2);

            currentFragment2 = new LyricPlayer();

            // When no device info is available, serverIp keeps whatever value it held before,
            // which may be null.
            DeviceInfo deviceInfo = ((MyApplication) getApplication()).getDeviceInfo();
            if (deviceInfo != null)
                serverIp = deviceInfo.address;

            Bundle args=new Bundle();
            args.putString("IP", serverIp);
            args.putInt("id", songItem.songId);
            // ordinal() depends on the declaration order of the sourceKind enum, so reordering its
            // constants changes the media type sent to LyricPlayer.
            args.putInt("intMediaType", songItem.sourceKind.ordinal());

            // LyricPlayer must implement TouchEventListener or this cast throws.
            karaokeFragment = (TouchEventListener) currentFragment2;

            currentFragment2.a(args);
            ft.b(R.id.fragmentKaraoke1, currentFragment2, "KARAOKE");

            rootLayout.setVisibility(View.VISIBLE);

            ft.c();
            // Set after the transaction calls. It is cleared again in onVisibilityChanged.
            isConnecting = true;
        }
    }

    @Override
    public final void queueSongAt(SongItem songItem, int objPos) {
        if (MyApplication.isConnected) {
            if (songItem != null) {
                if (objPos != 0) {
                    ((MyApplication) getApplication()).playSongAt(songItem.groupId, songItem.rank, objPos);
                }
            }
        }
    }

    @Override
    public final void onSongSelected(SongItem songItem, String topic, int objPos,
                               float itemX, float itemY)
    {
        closeSearchInput();
        if (!MyApplication.isConnected)
        {
            return;
        }

        // These server types always get rank 0. This runs before the connection check, so it
        // changes the caller's item even when the method returns early below.
        if (songItem != null && ((MyApplication.serverType == 2) || (MyApplication.serverType == 4)
                || (MyApplication.serverType == 10) || (MyApplication.serverType == 11)
                || (MyApplication.serverType == 7) || (MyApplication.serverType == 12)
                || (MyApplication.serverType == 5)))
        {
            songItem.rank = 0;
        }

        if (((MyApplication) getApplication()).getConnection() == null || songItem == null)
        {
            return;
        }

        // Without a current device the song is not queued; the lyric view is set up instead. When
        // the device is busy-free but in restricted mode, only a notice is shown.
        if (currentDevice == null)
        {
            initLyricView();
        }
        else if(!busy && MyApplication.restrictedMode)
        {
            String strMessage = getResources().getString(R.string.msg_15) + "..."
                    + "\n" + getResources().getString(R.string.msg_15a);
            showMessage(strMessage);
        }
        else {
            // A playlist selection at position 0 is never played. Positions at or past
            // deviceList.size() are ignored, and the id sent is the end of the Range at that
            // position, not a field of songItem.
            if (topic.equals("PLAYLIST") && objPos != 0)
            {
                if (objPos >= deviceList.size())
                {
                    return;
                }

                Range objRange = deviceList.get(objPos);

                if (MyApplication.serverType == 6
                        && songItem.visible)
                {
                    ((MyApplication) getApplication()).playYoutubeSongAt(songItem.songId,  songItem.rank, objPos);
                }
                else
                {
                    ((MyApplication) getApplication()).playSongAt(objRange.end, songItem.rank, objPos);
                }
            }

            if (!topic.equals("PLAYLIST"))
            {
                int numberL = ((MyApplication) getApplication()).getPlaylist().size();
                // Check queue is full
                if (numberL == 99)
                {
                    String strMessage = getResources().getString(
                            R.string.msg_2)
                            + "! "
                            + getResources().getString(R.string.msg_3);
                    showMessage(strMessage);
                }
                else{
                    boolean statusSong = ((MyApplication) getApplication()).isSongInList(String
                            .valueOf(songItem.songId), String.valueOf(songItem.groupId),
                            songItem.rank);

                    // If the song is already listed, it is not added again. The caller's fragment
                    // is still told through onSongAdded.
                    if (statusSong) {
                        String strMessage = "";
                        strMessage += getString(R.string.pop_msg_add_1);
                        strMessage += " \"" + songItem.subtitle + "\" ";
                        strMessage += getString(R.string.pop_msg_add_2b) + " " + getString(R.string.pop_msg_add_3) + ".";
                        showBlockMessage2(strMessage);
                        if (currentFragmentCallback != null)
                        {
                            currentFragmentCallback.onSongAdded();
                        }
                    }
                    else {
                        if(!searchView.getTextSearch().equals("") ){
                            clearSearchLayout.setVisibility(View.INVISIBLE);
                            searchView.clearSearch();
                            if (MyApplication.searchInputEnabled) {
                                // Set before the field is emptied, so it is already true while
                                // setText("") runs.
                                isUiLocked = true;
                                searchInput.setText("");
                                currentData = "";
                            }
                        }

                        // The animation is skipped while a load is pending and when a confirm
                        // dialog will be shown instead of an immediate add.
                        if (!isLoading && !MyApplication.confirmBeforeAdd) {
                            animationView.reset();
                            animationView.startAnimation(itemX, itemY, false) ;
                        }

                        if (MyApplication.controlMode == 0) {
                            // For these server types the call passes songId, and the branches
                            // below pass groupId. This is the same set whose rank was forced to 0
                            // above.
                            if ((MyApplication.serverType == 2) || (MyApplication.serverType == 4) || (MyApplication.serverType == 10)
                                    || (MyApplication.serverType == 11) || (MyApplication.serverType == 7) || (MyApplication.serverType == 12)
                                    || (MyApplication.serverType == 5))
                            {
                                if (MyApplication.confirmBeforeAdd) {
                                    // The last argument, -1, matches the position given to
                                    // playSongAt in the non-confirm branch.
                                    showConfirmDialog(
                                            getResources().getString(R.string.confirm_2),
                                            songItem.subtitle, 2, songItem.songId,
                                            songItem.rank, -1);
                                }
                                else{
                                    ((MyApplication) getApplication()).playSongAt(
                                            songItem.songId, songItem.rank, -1);
                                }
                            }
                            else if (MyApplication.confirmBeforeAdd){
                                showConfirmDialog(
                                        getResources().getString(R.string.confirm_2),
                                        songItem.subtitle, 2, songItem.groupId,
                                        songItem.rank, -1);
                            }
                            else if (MyApplication.serverType == 6
                                    && songItem.visible)
                            {
                                ((MyApplication) getApplication()).playYoutubeSongAt(songItem.songId, songItem.rank, -1);
                            }
                            else{
                                ((MyApplication) getApplication()).playSongAt(
                                        songItem.groupId, songItem.rank, -1);
                            }
                        } else {
                            // While isLoading is true, further selections in this mode are
                            // dropped. Nothing in this class clears it after setting it.
                            if (!isLoading) {
                                isLoading = true;

                                // The screen is read before command 30 may be sent, so the
                                // scheduler posted below gets the screen as it was at selection
                                // time.
                                int screenCmd = MyApplication.currentScreen;

                                if (screenCmd == 5)
                                {
                                    ((MyApplication) getApplication())
                                            .sendCommand((byte) 30);
                                }

                                if (MyApplication.confirmBeforeAdd){
                                    // Dialog type 3 goes with the play-without-position path. Type
                                    // 2 is used above for positioned play with -1.
                                    showConfirmDialog(
                                            getResources().getString(R.string.confirm_2),
                                            songItem.subtitle, 3, songItem.groupId,
                                            songItem.rank, -1);
                                }
                                else {
                                    ((MyApplication) getApplication()).playSong(songItem.groupId, songItem.rank);
                                }

                                runOnUiThread(new DelayedRefreshScheduler(TouchMainActivity.this,
                                        screenCmd));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCategorySelected(SongItem songItem, String categoryId,
                                   String topic, float itemX, float itemY) {
        // The clear-search button stays visible only for the SONG topic.
        if (!topic.equals("SONG"))
        {
            clearSearchLayout.setVisibility(View.INVISIBLE);
        }

        if (topic.equals("SINGER") || topic.equals("MUSICIAN")
                || topic.equals("SONGTYPE") || topic.equals("LANGUAGE"))
        {
            if (MyApplication.searchInputEnabled)
            {
                searchInput.setCursorVisible(false);
                searchInput.setEnabled(false);
                searchInput.setVisibility(View.INVISIBLE);
            }

            FragmentTransaction ft = fragmentManager.a();

            if (currentFragment != null) {

                ft.c(currentFragment);

                TouchMarker touchMarker = fragmentCallback;

                if (touchMarker != null)
                {

                }
            }

            // These three SONGTYPE ids open their own tab in place of a ScreenFragment, so
            // currentTab and the search view are not set here for them.
            if (categoryId.equals("-2") && topic.equals("SONGTYPE")) {
                sTypeTypeView.hide();
                showTab("REMIX", remixTypeView);
            }
            else if (categoryId.equals("-5") && topic.equals("SONGTYPE")) {
                sTypeTypeView.hide();
                showTab("HOTSONG", hotSongTypeView);
            }
            else if (categoryId.equals("-10") && topic.equals("SONGTYPE")) {
                sTypeTypeView.hide();
                showTab("YOUTUBE", youTubeTypeView);
            }
            else
            {
                currentFragment = new ScreenFragment();
                currentFragmentCallback = (TouchPlayerListener) currentFragment;

                Bundle args = new Bundle();
                args.putBoolean("data", true);
                args.putString("id", categoryId);
                args.putString("type", topic);

                // Only SONGTYPE lists get this flag; LANGUAGE lists share the rest of the setup.
                if (topic.equals("SONGTYPE")) {
                    args.putBoolean("clickTheloai", true);
                }

                currentFragment.a(args);
                ft.b(R.id.fragmentLayout, currentFragment, "SONG");

                // Update search view for ScreenFragment
                if (topic.equals("SINGER") || topic.equals("MUSICIAN")) {
                    // Singer and musician lists search with type 4 and keep their topic. Song-type
                    // and language lists search songs with type 1.
                    searchView.setSearchType(4,
                            getString(R.string.search_1a), -1, topic, "", -1);
                    viewBack.setVisiable(View.VISIBLE);

                    if (topic.equals("SINGER"))
                        viewBack.setBackTitle("SINGER", false);

                    if (topic.equals("MUSICIAN"))
                        viewBack.setBackTitle("MUSICIAN", false);

                    searchView.refresh();
                }
                else if (topic.equals("SONGTYPE") || topic.equals("LANGUAGE")) {
                    searchView.setActiveX(false);
                    searchView.setSearchType(1,
                            getString(R.string.search_1a), -1, "SONG", "", -1);
                    viewBack.setVisiable(View.VISIBLE);

                    if (topic.equals("SONGTYPE"))
                        viewBack.setBackTitle("SONGTYPE", false);
                    else
                    if (topic.equals("LANGUAGE"))
                        viewBack.setBackTitle("LANGUAGE", false);

                    searchView.refresh();
                }

                // Set for every ScreenFragment branch, whichever topic opened it.
                currentTab = "SONG";

                ft.c();
                myGroupView.setExit(false);
                closeSearchInput();
            }
        }
        else if (topic.equals("SONG") || topic.equals("FAVOURITE"))
        {
            closeSearchInput();
            if (currentDevice == null)
            {
                initLyricView();
            }
            else{
                if(!busy && MyApplication.restrictedMode)
                {
                    String strMessage = getResources().getString(R.string.msg_15) + "..."
                            + "\n" + getResources().getString(R.string.msg_15a);
                    showMessage(strMessage);
                }
                else{
                    if ((MyApplication.serverType == 2) || (MyApplication.serverType == 4)
                            || (MyApplication.serverType == 10) || (MyApplication.serverType == 11)
                            || (MyApplication.serverType == 7) || (MyApplication.serverType == 12)
                            || (MyApplication.serverType == 5)){

                        songItem.rank = 0;
                    }
                    int numberL = ((MyApplication) getApplication()).getPlaylist().size();

                    // Check queue is full
                    if (numberL == 99){
                        String strMessage = getResources().getString(
                                R.string.msg_1)
                                + "! "
                                + getResources().getString(R.string.msg_3);
                        showMessage(strMessage);
                    }
                    else{
                        boolean statusSong = ((MyApplication) getApplication()).isSongQueued(String.valueOf(songItem.songId),
                                String.valueOf(songItem.groupId),
                                songItem.rank);

                        // A duplicate shows pop_msg_add_2, where onSongSelected uses
                        // pop_msg_add_2b, and it still notifies onSongAdded.
                        if (statusSong){

                            String strMessage = "";
                            strMessage += getString(R.string.pop_msg_add_1);
                            strMessage += " \"" + songItem.subtitle + "\" ";
                            strMessage += getString(R.string.pop_msg_add_2) + " " + getString(R.string.pop_msg_add_3) + ".";
                            showBlockMessage2(strMessage);
                            if (currentFragmentCallback != null){
                                currentFragmentCallback.onSongAdded();
                            }
                        }
                        else {
                            // Unlike onSongSelected, the search text is cleared here only when
                            // isAppInForeground is false.
                            if (!isAppInForeground) {

                                if(!searchView.getTextSearch().equals("") ){
                                    clearSearchLayout.setVisibility(View.INVISIBLE);
                                    searchView.clearSearch();
                                    if (MyApplication.searchInputEnabled) {
                                        isUiLocked = true;
                                        searchInput.setText("");
                                        currentData = "";
                                    }
                                }
                            }

                            // The last argument is true here and false in onSongSelected.
                            if (currentDevice != null && !isLoading && !MyApplication.confirmBeforeAdd) {
                                animationView.reset() ;
                                animationView.startAnimation(itemX, itemY, true) ;
                            }

                            // Types 0 and 6 take this direct-add path along with the rank-zeroed
                            // set, while any other type falls to the insert path below. Type 7 has
                            // its rank zeroed above but is missing from the inner check, so it
                            // adds by groupId, not songId.
                            if (MyApplication.serverType == 0
                                    || (MyApplication.serverType == 2)
                                    || (MyApplication.serverType == 4)
                                    || (MyApplication.serverType == 10)
                                    || (MyApplication.serverType == 11)
                                    || (MyApplication.serverType == 7)
                                    || (MyApplication.serverType == 12)
                                    || (MyApplication.serverType == 5)
                                    || (MyApplication.serverType == 6)) {
                                // For these types the song is addressed by songId; every other
                                // type in the outer set uses groupId.
                                if ((MyApplication.serverType == 2) || (MyApplication.serverType == 4)
                                        || (MyApplication.serverType == 10) || (MyApplication.serverType == 11)
                                        || (MyApplication.serverType == 5) || (MyApplication.serverType == 12)
                                        ) {
                                    if (MyApplication.confirmBeforeAdd){
                                        showConfirmDialog(
                                                getResources().getString(R.string.confirm_1),
                                                songItem.subtitle, 0, songItem.songId,
                                                songItem.rank, 0);
                                    }
                                    else{
                                        ((MyApplication) getApplication()).addSong(
                                                songItem.songId, songItem.rank, 0);
                                    }
                                } else {
                                    if (MyApplication.confirmBeforeAdd){
                                        showConfirmDialog(
                                                getResources().getString(R.string.confirm_1),
                                                songItem.subtitle, 0, songItem.groupId,
                                                songItem.rank, 0);
                                    }
                                    else if (MyApplication.serverType == 6
                                            && songItem.visible)
                                    {
                                        String logMessage = "Add YOUTUBE SONG = " + songItem.songId + " -- socketTypeABC = " + songItem.rank;
                                        ((MyApplication) getApplication()).addYoutubeSong(songItem.songId, songItem.rank);
                                    }
                                    else{
                                        ((MyApplication) getApplication()).addSong(
                                                songItem.groupId, songItem.rank, 0);
                                    }
                                }
                            }
                            else {
                                if (!isLoading) {
                                    isLoading = true;

                                    // The screen is captured before command 30 is sent and is
                                    // handed to the retry scheduler below.
                                    int screenCmd = MyApplication.currentScreen;

                                    if (screenCmd == 5) {
                                        ((MyApplication) getApplication()).sendCommand((byte) 30);
                                    }

                                    if (MyApplication.confirmBeforeAdd){
                                        // Dialog type 1 goes with insertSong at position 0. Type 0
                                        // above goes with addSong at position 0.
                                        showConfirmDialog(
                                                new StringBuilder(getResources()
                                                        .getString(R.string.confirm_1)).append(" '")
                                                        .append(songItem.subtitle).append("'?").toString(),
                                                songItem.subtitle, 1, songItem.groupId,
                                                songItem.rank, 0);
                                    }
                                    else{
                                        ((MyApplication) getApplication()).insertSong(songItem.groupId, songItem.rank, 0);

                                    }

                                    runOnUiThread(new DelayedRetryScheduler(TouchMainActivity.this,
                                            screenCmd));
                                }
                            }
                        }
                    }
                }
            }
        }
        else if (topic.equals("PLAYLIST")) {
        }
    }

    @Override
    public final void onVisibilityChanged(boolean isError) {
        MyApplication.lastActionTime = System.currentTimeMillis();

        isConnecting = false;

        ((LyricPlayer) currentFragment2).stopPlayback();

        FragmentTransaction ft = fragmentManager.a();
        ft.c(currentFragment2);

        ft.c();

        rootLayout.setVisibility(View.GONE);

        // The error notice is shown only after the player has been stopped and its layout hidden.
        if (isError){
            showBlockMessage2(getResources().getString(R.string.activity_karaoke_ReviewKaraokeError));
        }
    }
}
