/*
 * Search screen that turns a query into a grid of results and fills in thumbnails in the
 * background. onItemChanged resets all state and schedules a SearchTask on autoCompleteTimer after
 * one second, and UiUpdateHandler shows what is in items and toggles the empty, guide and grid
 * panels. Items in pendingItems get thumbnails one at a time through processPendingItems and
 * ThumbnailUpdateTask, while ResultsScrollListener schedules further pages. The helper classes
 * reach its package-private fields directly; onDestroy cancels the timers and the network check.
 */
package com.cytaro.youtubeFrag;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.services.soundcloud.SoundcloudSearchExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeSearchExtractor;
import org.schabi.newpipe.extractor.utils.Localization;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.listener.ActionListener;
import vn.com.telremex.Touch.touchcontrol.PlaylistFragment;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.Touch.touchcontrol.TouchPlayerListener;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.application.MyApplication;

public class SoundCloudSearchFragment
        extends PlaylistFragment
        implements TouchPlayerListener {

    /**
     * Both are set in onAttach and stay null when the activity is not of the expected type, so
     * callers check host before use.
     */
    ActionListener host;
    TouchMainActivity activity2;
    Context context;

    LinearLayout noResultsLayout;
    LinearLayout guideLayout;
    LinearLayout guideWifiLayout;
    GridView gridView;

    String tag2 = "FragmentSoundCloud";

    // String constants
    private static final String THUMB_CACHE_DIR = "/YTP";

    // Configuration
    int pageSize = 20;
    /**
     * Distance from the end of the list at which ResultsScrollListener asks for the next page.
     */
    int thresholdLoadMore = 12;

    // Search/autocomplete
    Timer autoCompleteTimer = null;
    int lastAutoCompleteId = 0;
    private NetworkCheckTask networkCheckTask;

    // Data collections
    ArrayList<MediaItem> items;
    /**
     * Items still waiting for a thumbnail; processPendingItems takes them from the front.
     */
    ArrayList<MediaItem> pendingItems;
    MediaItem currentItem;

    // State tracking
    int pageIndex = 0;
    String query = "";
    boolean searching = false;
    /**
     * -1 blocks both page loading on scroll and thumbnail processing.
     */
    int searchState = -1;

    String cacheDir = "";
    private Timer downloadTimer = null;
    long lastLoadTime = 0;

    SoundcloudSearchExtractor extractor;
    YoutubeSearchExtractor searchExtractor;
    // Search page URL of the current query, which LoadNextPageTask pages from.
    String lastSearchState = "";
    String pageToken = "";
    String prevPageToken = "";

    SearchResultAdapter adapter;
    List<String> categories;

    /**
     * These handlers are built with the fragment, on the thread that creates it, and receive
     * messages posted from timer threads.
     */
    Handler uiHandler = new UiUpdateHandler(this);

    private AbsListView.OnScrollListener scrollListener = new ResultsScrollListener(this);
    Handler thumbnailHandler = new SearchResultHandler(this);
    Handler progressHandler = new TotalCountHandler(this);

    private void startNetworkCheck() {
        // Cancels any earlier check first, so only one task updates the guide panels.
        stopNetworkCheck();
        networkCheckTask = new com.cytaro.youtubeFrag.NetworkCheckTask(this);
        networkCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    private void stopNetworkCheck() {
        if (networkCheckTask != null) {
            networkCheckTask.cancel(true);
            networkCheckTask = null;
        }
    }

    /**
     * Runs the search for the current query again after a second, in place of the one that failed.
     */
    static void retrySearch(SoundCloudSearchFragment fragment, int page) {
        // Replaces any pending search or page load, since all of them share autoCompleteTimer.
        fragment.cancelSearchTimer();
        fragment.autoCompleteTimer = new Timer();
        fragment.autoCompleteTimer.schedule(new SearchTask(fragment, fragment.query), 1000L);
    }

    final void cancelSearchTimer() {
        if (autoCompleteTimer != null) {
            autoCompleteTimer.cancel();
            autoCompleteTimer = null;
        }
    }

    private void cancelDownloadTimer() {
        if (downloadTimer != null) {
            downloadTimer.cancel();
            downloadTimer = null;
        }
    }

    final void closePopups() {
        String tag = tag2;
        // Closes the popup of each visible cell; cells scrolled off screen have no child view to
        // visit.
        MyApplication.isPopupShowing = false;
        ItemYouTube iv;

        if ((gridView != null) && (items != null) && (items.size() > 0)) {
            for (int i = 0; i < gridView.getChildCount(); i++) {
                View v = gridView.getChildAt(i);
                if (v != null) {
                    iv = (ItemYouTube)v.findViewById(R.id.itemYouTube);
                    if (iv != null && iv.isPopupOpen() == true)
                        iv.setFlagOpenPopup(false);
                }
            }
        }
    }

    @Override
    protected final void refreshContent() {
    }

    public final void refreshAdapter() {
        String tag = tag2;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onSuspend() {
        String tag = tag2;
    }

    // Skips pending items that already have a thumbnail and fetches the first one that lacks it.
    public final void processPendingItems() {
        // Stops once the queue is empty, a new search is running, or searchState is -1.
        while (pendingItems != null && pendingItems.size() != 0 && !searching && searchState != -1) {
            cancelDownloadTimer();
            currentItem = pendingItems.get(0);
            pendingItems.remove(0);

            // Items that already have a thumbnail are dropped without a download. The first one
            // without a thumbnail goes to ThumbnailUpdateTask after 10 ms, and that task calls
            // back here when done, so downloads run one after another.
            if (currentItem.thumbnail.isEmpty()) {
                downloadTimer = new Timer();
                downloadTimer.schedule(new ThumbnailUpdateTask(this), 10L);
                return;
            }
        }
        // Reached only when no download was scheduled.
        cancelDownloadTimer();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Initializes NewPipe with a Vietnam, Vietnamese localization; a failure is only
            // logged and the view is still built.
            NewPipe.init(org.schabi.newpipe.a_2.a(), new Localization("VN", "vi"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        categories = new ArrayList<>();
        categories.add("tracks");
        context = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_soundcloud, container, false);
        noResultsLayout = (LinearLayout) view.findViewById(R.id.layoutShowThongBao);
        guideLayout = (LinearLayout) view.findViewById(R.id.layoutGuide);
        guideWifiLayout = (LinearLayout) view.findViewById(R.id.layoutGuideWifi);

        // Thumbnails are cached under the app's folder in external storage, e.g.
        // <external>/Android/data/<package>/YTP; mkdir creates only that last level.
        cacheDir = Environment.getExternalStorageDirectory().toString() + String.format("/%s/%s", "Android/data",
                context.getPackageName());

        String cacheDir2 = cacheDir + THUMB_CACHE_DIR;
        File cachePath = new File(cacheDir2);
        if (!cachePath.exists())
            cachePath.mkdir();

        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setFastScrollEnabled(true);
        gridView.setFocusable(false);
        gridView.setOnScrollListener(scrollListener);

        // Resets paging to 20 per page and a threshold of 12 each time the view is created.
        pageSize = 20;
        thresholdLoadMore = 12;

        startNetworkCheck();
        return view;
    }

    @Override
    public final void onItemChanged(int q, int state2, String search) {
        String tag = tag2;
        String msg = "OnSearchMain -- search = [" + search + "] -- state1 = " + q + " -- state2 = " + state2;
        pageIndex = 0;
        MyApplication.isPopupShowing = false;

        if (search != null) {
            search = search.trim();
        }

        // Clear the thumbnails cached for the previous search
        String cacheDir2 = cacheDir + THUMB_CACHE_DIR;
        File cachePath = new File(cacheDir2);
        if (cachePath.exists() && cachePath.isDirectory()) {
            File[] files = cachePath.listFiles();
            for(int i = 0; i < files.length; i++)
                files[i].delete();
        }

        cancelSearchTimer();
        cancelDownloadTimer();
        pendingItems = new ArrayList<>();
        items = new ArrayList<>();
        // The grid gets an adapter over the new empty list, so old results vanish at once. adapter
        // is then nulled so that UiUpdateHandler or SearchResultHandler builds a new one with an
        // ItemClickListener.
        adapter = new SearchResultAdapter(context, items, search, activity2);
        gridView.setAdapter(adapter);
        adapter = null;
        query = search;
        // Together with searchState -1, this blocks thumbnail processing and paging for the new
        // query.
        searching = true;
        lastAutoCompleteId = -1;
        searchState = -1;
        pageToken = "";

        // Null, empty or single-space queries count as blank; a query of spaces is already trimmed
        // to empty.
        if (search == null || search.equals("") || search.equals(" ")) {
            startNetworkCheck();
        } else {
            if (searchState == -1) {
                if (search == null || search.equals("") || search.equals(" ")) {
                    search = "";
                    state2 = 0;
                    q = 0;
                }
                cancelSearchTimer();
                autoCompleteTimer = new Timer();
                // Because the one-second delay follows cancelSearchTimer, quick successive calls
                // run only the last query.
                autoCompleteTimer.schedule(new SearchTask(this, search), 1000L);

            } else {
                String s = tag2;
            }
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A cast failure is swallowed, leaving host or activity2 null.
            host = (ActionListener) activity;
            activity2 = (TouchMainActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public final void onItemLoaded(PlayerState playerState) {
    }

    @Override
    public final void onErrorCode(int i) {
        String o = tag2;
        String p = "OnClosePopupYouTube - " + i;
        MyApplication.isPopupShowing = false;
        closePopups();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MyApplication.isPopupShowing = false;
        // Stops the timers and the network task so none of them touch the views after destruction.
        cancelSearchTimer();
        cancelDownloadTimer();
        stopNetworkCheck();
    }
}
