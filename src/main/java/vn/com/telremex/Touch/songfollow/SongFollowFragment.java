/*
 * Shows a paged song list chosen by the "fragment" and "data" arguments: a singer, musician, song
 * type or language, or the selected languages when the name is empty. loadSongs builds a new list,
 * adapter and SongPager, which fills the list and reports through the LoadListener methods. It
 * also schedules a SongCountTask whose result comes back through countHandler to totalView.
 * SongFollowScrollListener asks the pager for more pages near the end, and with six songs or fewer
 * SongTouchListener lets a downward drag send songs one by one. onDestroy cancels the pager and
 * both timers.
 */
package vn.com.telremex.Touch.songfollow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchStatusTotalView;
import vn.com.telremex.Touch.CustomView.TouchTotalView;
import vn.com.telremex.Touch.listener.ActionListener;
import vn.com.telremex.Touch.touchcontrol.PlaylistFragment;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search.LoadListener;
import vn.com.telremex.search.SongPager;
import vn.com.telremex.application.MyApplication;

public final class SongFollowFragment extends PlaylistFragment implements LoadListener {

    Context context;
    /**
     * Null when the activity does not implement ActionListener. Every caller in this package
     * checks it before use.
     */
    ActionListener playerCallback;
    /**
     * Paging throttle, read and written by SongFollowScrollListener and reset by each loadSongs.
     */
    long lastLoadTime;
    /**
     * Milliseconds that must pass between the first and second page requests while a keyword or
     * fragment name is set.
     */
    long loadInterval = 2000;
    int loadCount;
    private String tag = "FragmentSongFollow";

    ListView listView;

    /**
     * The listing kind from the arguments; SongCountTask and the scroll margin compare it against
     * fixed names and the empty string.
     */
    String fragment = "";
    /**
     * The listing key from the arguments, parsed as an integer id by SongCountTask.
     */
    private String data = "";

    private SongFollowAdapter adapter = null;
    ArrayList<SongItem> songs = null;
    SongPager loader;

    /**
     * Passed to every SongPager as its starting offset; nothing shown here changes it.
     */
    private int loadOffset = 0;
    private int pageOffset;
    private int startIndex;

    /**
     * Mirrors the list's scroll state, kept current by SongFollowScrollListener.
     */
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private AbsListView.OnScrollListener scrollListener = new SongFollowScrollListener(this);

    TouchMainActivity mainActivity;

    // Hiển thị thông báo khi danh sách bài hát rỗng.
    LinearLayout noticeLayout;
    private TextView noticeText1;
    private TextView noticeText2;
    TouchTotalView totalView;

    private TouchStatusTotalView statusView ;

    int viewMode;

    /**
     * The last message from onItemChanged. Its trimmed length sets how early the scroll listener
     * asks for more songs.
     */
    String keyword = "";

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity is an ActionListener but not a TouchMainActivity, playerCallback is
            // kept and mainActivity stays null, because the second cast throws after the first
            // assignment.
            playerCallback = (ActionListener) activity;
            mainActivity = (TouchMainActivity) activity;
        } catch (Exception ignored) {
        }
    }

    private boolean touchEnabled = false;

    // Set while the songs picked by a drag are being sent one by one.
    boolean animating = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context outlives the activity; the adapter, pager and count task all
        // receive it.
        context = getActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.touch_fragment_song, container, false);
        // The fragment must be created with an arguments bundle, or this line throws.
        data = getArguments().getString("data");
        fragment = getArguments().getString("fragment");
        if (playerCallback != null) {
            playerCallback.updateSingerName(data, fragment);
        }

        noticeLayout = (LinearLayout) view.findViewById(R.id.layoutShowThongBao);
        listView = (ListView) view.findViewById(R.id.listview);

        noticeText1 = (TextView) view.findViewById(R.id.tvThongBao1);
        noticeText2 = (TextView) view.findViewById(R.id.tvThongBao2);

        totalView = (TouchTotalView) view.findViewById(R.id.totalview);
        totalView.setDisplay(true);
        totalView.setVisibility(View.VISIBLE);

        statusView = (TouchStatusTotalView) view.findViewById(R.id.statusTotalView) ;
        statusView.setVisibility(View.GONE);

        updateNoticeColors();

        // The first load uses mode 3, which counts every media type, and an empty category.
        loadSongs(3, "");

        return view;
    }

    /**
     * Theme 3 uses a fixed color and themes 0 and 4 a color resource. Other themes keep the
     * current text colors.
     */
    private void updateNoticeColors() {

        int val = MyApplication.themeType;

        if (val == 3) {
            noticeText1.setTextColor(Color.parseColor("#21BAA9"));
            noticeText2.setTextColor(Color.parseColor("#21BAA9"));
        } else if (val == 0 || val == 4) {
            noticeText1.setTextColor(this.getResources().getColor(R.color.thong_bao_1));
            noticeText2.setTextColor(this.getResources().getColor(R.color.thong_bao_1));
        }

        noticeLayout.invalidate();
    }

    /**
     * Each call replaces the list, the adapter, the pager and the count timer. The same new list
     * goes to the adapter and the pager, so pages the pager adds show up in the ListView.
     */
    private void loadSongs(final int viewMode, final String category) {

        SettingsHelper.init(context);
        songs = new ArrayList<SongItem>();
        adapter = new SongFollowAdapter(context, songs, category,mainActivity);
        adapter.setListener(new SongFollowCallback(this));
        listView.setOnScrollListener(scrollListener);
        listView.setFastScrollEnabled(true);

        listView.setAdapter(adapter);

        // Cancelling the earlier pager keeps a slower, older load from filling a list that is no
        // longer shown.
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        loader = new SongPager(
                category,
                fragment,
                data,
                viewMode,
                songs,
                context,
                loadOffset);
        loader.setLoadListener(this);
        loader.start();

        final String fragmentName = fragment;
        final String dataKey = data;

        // Cancelling the old timer drops a count still waiting from the previous load, so a stale
        // total cannot overwrite the new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // Counts once after 500 ms on the timer's own thread; the result returns through
        // countHandler.
        timer.schedule(new SongCountTask(this, viewMode, fragmentName, context, dataKey, category), 500);

        // Resetting the throttle lets the first page request of the new load go through at once.
        loadCount = 0;
        lastLoadTime = 0;
    }

    @Override
    public final void onItemLoaded(PlayerState playerState) {

    }

    /**
     * Reloads with display as the view mode and message as both category and keyword. For example,
     * onItemChanged(0, 2, "abc") counts video only and filters by "abc".
     */
    @Override
    public final void onItemChanged(int offset, int display, String message) {
        pageOffset = display;
        keyword = message;
        loadSongs(display, message);
    }

    @Override
    protected final void refreshContent() {

    }

    /**
     * Cancelling sendTimer also drops any SongSpeakTask and ScrollResetTask still queued from a
     * drag.
     */
    @Override
    public final void onDestroy() {

        super.onDestroy();

        if (loader != null) {
            loader.cancel();
            loader = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }
    }

    @Override
    public final void refreshList() {
        // Pager callbacks can arrive after the fragment is detached; isAdded keeps them from
        // touching the list then.
        if (isAdded() && adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public final void onSuspend() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Assumes onCreateView has run, since totalView is only set there.
        totalView.invalidate();
        updateNoticeColors();
    }

    /**
     * Sets up dragging once the first page is in. In touch mode 0 a list of six songs or fewer
     * gets a new SongTouchListener, and every such listener shares sendTimer. For example, 5 songs
     * enable dragging and 7 remove the listener.
     */
    @Override
    public final void onInitialLoaded() {
        if(isAdded()) {
            if (MyApplication.touchMode == 0) {
                if (songs.size() <= 6) {
                    touchEnabled = true;
                    listView.setOnTouchListener(new SongTouchListener(this));
                } else {
                    touchEnabled = false;
                    listView.setOnTouchListener(null);
                    scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

                }
            } else {
                touchEnabled = false;
            }

            if (isAdded()) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (!songs.isEmpty()) {
                    // Returns the list to its first row after a new load.
                    listView.setSelection(0);
                }
            }
        }
    }

    @Override
    public final void onErrorCode(int errorCode) {

    }

    @Override
    public final void onLoadStarted() {
        if (isAdded() && adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public final void onLoadFinished() {
        if (isAdded() && adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public final void onMoreLoaded() {
        if (isAdded() && adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Runs only SongCountTask and is replaced on each load.
     */
    Timer timer;
    // Sends the songs picked by a drag (SongTouchListener); made by the first listener.
    Timer sendTimer;

    @Override
    public final void onPause() {
        super.onPause();
    }
    int totalSong = 0 ;

    /**
     * A Handler built with no Looper binds to the thread that creates the fragment, so counts are
     * applied there.
     */
    Handler countHandler = new SongCountHandler(this);
}
