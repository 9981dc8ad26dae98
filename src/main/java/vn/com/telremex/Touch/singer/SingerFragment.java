/*
 * Builds its own layout in code: a total bar over a four-column grid of singer entries from the
 * song search for the current keyword. The arguments give the starting keyword ("data"), the mode
 * ("state") and the first row to show ("idxPos"). A new keyword from onItemChanged reloads the
 * grid, while refreshList only redraws the cells it already has. The tap, scroll and touch
 * listeners each get the fragment itself.
 */
package vn.com.telremex.Touch.singer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import vn.com.telremex.Touch.CustomView.TouchTotalView;
import vn.com.telremex.Touch.listener.ActionListener;
import vn.com.telremex.Touch.touchcontrol.PlaylistFragment;
import vn.com.telremex.model.SearchQuery;
import vn.com.telremex.search2.SearchMode;
import vn.com.telremex.search2.SongSearch;

/**
 * The singer tab (tag SINGER): a grid of singers whose name matches the search text ("data"),
 * with the total bar above it. A tap opens the singer's songs through the host.
 */
public final class SingerFragment extends PlaylistFragment {

	ActionListener actionListener;
	Context application;
	ArrayList<SearchQuery> singers = new ArrayList<SearchQuery>();
	TouchTotalView scrollBar;
	/**
	 * Never null after load, which turns a null keyword into "" before searching.
	 */
	String singerName = "";
	int singerIndex = 4;
	private GridView gridView;

	@Override
	public final void onAttach(Activity host) {
		super.onAttach(host);
		try {
			actionListener = (ActionListener) host;
		} catch (Exception ignored) {
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The application context feeds both the search and the grid adapter in load.
		application = getActivity().getApplicationContext();
		Bundle args = getArguments();
		if (args != null) {
			singerName = args.getString("data", "");
			singerIndex = args.getInt("state", 4);
		}
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		scrollBar = new TouchTotalView(getActivity());
		// The bar is 40 dp high, converted to pixels by screen density; at density 2.0 it is 80
		// px.
		layout.addView(scrollBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (40 * getResources().getDisplayMetrics().density)));
		gridView = new GridView(getActivity());
		gridView.setNumColumns(4);
		// A height of 0 with weight 1 gives the grid all the height left below the bar.
		layout.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		gridView.setOnItemClickListener(new SingerItemClickListener(this));
		gridView.setOnScrollListener(new ScrollVisibilityListener(this));
		gridView.setOnTouchListener(new TouchDownListener(this));
		layout.setOnTouchListener(new TouchStartListener(this));
		// The grid has to be filled first, because idxPos is checked against the singer count; an
		// idxPos at or past that count is ignored.
		load(singerName);
		if (args != null && args.getInt("idxPos", 0) < singers.size()) {
			gridView.setSelection(args.getInt("idxPos", 0));
		}
		return layout;
	}

	private void load(String keyword) {
		singerName = keyword == null ? "" : keyword;
		singers = SongSearch.loadEntries(singerName, SongSearch.language, SearchMode.MODE_FULL, application);
		gridView.setAdapter(new SingerGridAdapter(application, singerName, singers));
		scrollBar.setDisplay(true);
		scrollBar.setTotalSum(singers.size());
	}

	/**
	 * A new search text (message) and mode for the grid.
	 */
	@Override
	public final void onItemChanged(int sourceType, int mode, String message) {
		singerIndex = mode;
		// Before the view exists only the mode is kept and the message is dropped; onCreateView
		// later reads both from the arguments.
		if (gridView != null) {
			load(message);
		}
	}

	@Override
	public final void refreshList() {
		if (isAdded() && gridView != null) {
			// Redraws the visible cells from the same adapter without searching again.
			gridView.invalidateViews();
		}
	}

	@Override
	public final void refreshPlayer() {
		refreshList();
	}
}
