package vn.com.telremex.Touch.song;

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
import vn.com.telremex.Touch.CustomView.TouchDeleteSearchView;
import vn.com.telremex.Touch.CustomView.TouchStatusTotalView;
import vn.com.telremex.Touch.CustomView.TouchTotalView;
import vn.com.telremex.Touch.listener.ActionListener;
import vn.com.telremex.Touch.touchcontrol.PlaylistFragment;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search.LoadListener;
import vn.com.telremex.search.SongPager;

/**
 * The song list tab (tag SONG). Arguments: "data" true when opened from a singer, musician, song
 * type or language ("type" and "id"), "search" and "state" for the text and media mode, "idxPos"
 * for the row to show. Each search waits 300 ms (DelayedLoadTask), then SongLoadHandler builds a
 * new list and SongPager pages it in; SongQueryTask counts the total for the total bar.
 */
public final class ScreenFragment extends PlaylistFragment implements LoadListener {

	String logTag = "FragmentSong";

	TouchMainActivity activity;
	ActionListener eventListener;
	Context context;

	ListView listView;
	LinearLayout emptyView;
	private TextView noticeText1;
	private TextView noticeText2;
	TouchTotalView fastScroller;
	private TouchStatusTotalView statusView;
	TouchDeleteSearchView deleteSearchView;

	ArrayList<SongItem> songs = new ArrayList<SongItem>();
	SongListAdapter adapter;
	SongPager songPager;

	AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
	/**
	 * Created with the fragment, so the total is shown on the main thread.
	 */
	Handler totalSongHandler = new TotalSongHandler(this);
	private Handler refreshHandler = new RefreshHandler(this);

	String searchText = "";
	String songKind = "";
	String subKind = "";
	private int searchMode = 3;

	boolean totalOnly = false;
	long scrollDelay = 0L;
	int scrollStep = 0;
	int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	long lastActionTime = 0L;
	int loadCount = 0;
	int totalSongs = 0;
	int currentIndex = 0;

	private Timer loadTimer;
	private Timer countTimer;
	private Timer autoTimer;

	@Override
	public final void onAttach(Activity host) {
		super.onAttach(host);
		try {
			eventListener = (ActionListener) host;
			activity = (TouchMainActivity) host;
		} catch (Exception ignored) {
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.touch_fragment_song, container, false);

		Bundle args = getArguments();
		if (args != null) {
			if (args.getBoolean("data", false)) {
				songKind = args.getString("type", "");
				subKind = args.getString("id", "");
			}
			searchText = args.getString("search", "");
			searchMode = args.getInt("state", 3);
			currentIndex = args.getInt("idxPos", 0);
		}

		listView = (ListView) view.findViewById(R.id.listview);
		emptyView = (LinearLayout) view.findViewById(R.id.layoutShowThongBao);
		noticeText1 = (TextView) view.findViewById(R.id.tvThongBao1);
		noticeText2 = (TextView) view.findViewById(R.id.tvThongBao2);
		fastScroller = (TouchTotalView) view.findViewById(R.id.totalview);
		fastScroller.setDisplay(true);
		fastScroller.setVisibility(View.VISIBLE);
		statusView = (TouchStatusTotalView) view.findViewById(R.id.statusTotalView);
		statusView.setVisibility(View.GONE);
		deleteSearchView = (TouchDeleteSearchView) getActivity().findViewById(R.id.DeleteSearchView);

		listView.setOnTouchListener(new ListTouchListener(this));
		emptyView.setOnTouchListener(new ScreenTouchListener(this));
		updateNoticeColors();

		search(searchText, searchMode);
		return view;
	}

	private void updateNoticeColors() {
		int theme = MyApplication.themeType;
		if (theme == 3) {
			noticeText1.setTextColor(Color.parseColor("#21BAA9"));
			noticeText2.setTextColor(Color.parseColor("#21BAA9"));
		} else if (theme == 0 || theme == 4) {
			noticeText1.setTextColor(getResources().getColor(R.color.thong_bao_1));
			noticeText2.setTextColor(getResources().getColor(R.color.thong_bao_1));
		}
		emptyView.invalidate();
	}

	/**
	 * Starts a new list for the text and mode: the list 300 ms later, the count 500 ms later. A
	 * newer search cancels the pending ones.
	 */
	private void search(String query, int mode) {
		searchText = query == null ? "" : query;
		searchMode = mode;
		if (loadTimer != null) {
			loadTimer.cancel();
		}
		loadTimer = new Timer();
		loadTimer.schedule(new DelayedLoadTask(this, searchText, 0, mode), 300);
		if (countTimer != null) {
			countTimer.cancel();
		}
		countTimer = new Timer();
		countTimer.schedule(new SongQueryTask(this, mode, songKind, context, subKind, searchText), 500);
	}

	/**
	 * Stops the running pager before a new list is built.
	 */
	final void resetSearch() {
		if (songPager != null) {
			songPager.cancel();
		}
		scrollStep = 0;
	}

	static void refreshSongs(ScreenFragment fragment) {
		fragment.songPager = null;
		if (fragment.autoTimer != null) {
			fragment.autoTimer.cancel();
			fragment.autoTimer = null;
		}
	}

	static void loadNextPage(ScreenFragment fragment) {
		fragment.songPager.nextPage();
		fragment.lastActionTime = System.currentTimeMillis();
		fragment.scrollStep++;
	}

	/**
	 * Song numbers are plain digits; any other text has no exact-number matches to add.
	 */
	static boolean isSpecialKeyword(String keyword) {
		if (keyword == null || keyword.length() == 0) {
			return false;
		}
		for (int i = 0; i < keyword.length(); i++) {
			if (!Character.isDigit(keyword.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	final void clearListState() {
		resetSearch();
		songs.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	final void refreshSongList() {
		search(searchText, searchMode);
	}

	final Activity getHostActivity() {
		return getActivity();
	}

	/**
	 * The parent tab of this list ("" for the plain song tab).
	 */
	public final String getSubType() {
		return songKind;
	}

	/**
	 * The song database is about to be replaced: stop reading it.
	 */
	public final void releaseDatabase() {
		resetSearch();
		songPager = null;
	}

	public final void onDatabaseReload() {
		refreshSongList();
	}

	/**
	 * A new song table arrived: clear, run the pending downloads, load again.
	 */
	public final void processNewSongTable() {
		refreshHandler.sendEmptyMessage(0);
	}

	public final void clearData() {
		clearListState();
	}

	public final void reset() {
		clearListState();
		refreshSongList();
	}

	@Override
	public final void onItemChanged(int sourceType, int mode, String keyword) {
		search(keyword, mode);
	}

	@Override
	public final void refreshList() {
		if (isAdded() && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void refreshPlayer() {
		if (isAdded()) {
			updateNoticeColors();
			refreshList();
		}
	}

	@Override
	public final void onSuspend() {
		refreshPlayer();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (loadTimer != null) {
			loadTimer.cancel();
		}
		if (countTimer != null) {
			countTimer.cancel();
		}
		resetSearch();
		refreshSongs(this);
	}

	@Override
	public final void onInitialLoaded() {
		if (isAdded()) {
			refreshList();
			if (!songs.isEmpty()) {
				listView.setSelection(currentIndex < songs.size() ? currentIndex : 0);
			}
			// A total-only list gets its next page without a scroll when autoScroll is on.
			if (totalOnly && MyApplication.autoScroll) {
				autoTimer = new Timer();
				autoTimer.schedule(new AutoScrollTask(this), 2000L);
			}
		}
	}

	@Override
	public final void onMoreLoaded() {
		refreshList();
	}

	@Override
	public final void onLoadStarted() {
		refreshList();
	}

	@Override
	public final void onLoadFinished() {
		refreshList();
	}
}
