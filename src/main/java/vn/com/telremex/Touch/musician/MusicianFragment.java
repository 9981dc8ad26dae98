/*
 * Puts a total bar above a four-column grid, built in code. load queries SongSearch.loadHeaders
 * with the keyword and the current SongSearch.language, then binds the results through an
 * ArrayAdapter that draws each one in a singer item view. Both the adapter and the click listener
 * read the musicians field, so each load swaps that field before the new adapter is set.
 * onItemChanged reruns the query with new text, while refreshList only redraws the cells that
 * exist.
 */
package vn.com.telremex.Touch.musician;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchSingerItemView;
import vn.com.telremex.Touch.CustomView.TouchTotalView;
import vn.com.telremex.Touch.listener.ActionListener;
import vn.com.telremex.Touch.touchcontrol.PlaylistFragment;
import vn.com.telremex.model.SearchRequest;
import vn.com.telremex.search2.SearchMode;
import vn.com.telremex.search2.SongSearch;

/**
 * The musician tab (tag MUSICIAN): a grid of musicians whose name matches the search text
 * ("data"), drawn with the singer cell. A tap opens the musician's songs through the host.
 */
public final class MusicianFragment extends PlaylistFragment {

	ActionListener actionListener;
	Context context;
	/**
	 * Replaced on every load. The click handler looks up positions in whichever list is current.
	 */
	ArrayList<SearchRequest> musicians = new ArrayList<SearchRequest>();
	TouchTotalView totalView;
	String keyword = "";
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
		context = getActivity().getApplicationContext();
		Bundle args = getArguments();
		if (args != null) {
			keyword = args.getString("data", "");
		}
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		totalView = new TouchTotalView(getActivity());
		layout.addView(totalView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (40 * getResources().getDisplayMetrics().density)));
		gridView = new GridView(getActivity());
		gridView.setNumColumns(4);
		layout.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (actionListener != null) {
					// The musician's code goes out as a string under the topic "MUSICIAN", with no
					// song and zero coordinates.
					actionListener.onCategorySelected(null, String.valueOf(musicians.get(position).code), "MUSICIAN", 0.0F, 0.0F);
				}
			}
		});
		load(keyword);
		return layout;
	}

	private void load(String text) {
		keyword = text == null ? "" : text;
		musicians = SongSearch.loadHeaders(keyword, SongSearch.language, SearchMode.MODE_FULL, context);
		// The layout id passed to the adapter is not used for drawing, because getView inflates
		// the cell itself and reuses convertView when one is given.
		gridView.setAdapter(new ArrayAdapter<SearchRequest>(context, R.layout.touch_singer_gridview_item, musicians) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.touch_singer_gridview_item, parent, false);
				}
				SearchRequest musician = musicians.get(position);
				((TouchSingerItemView) convertView.findViewById(R.id.singer_gridview_item)).setContent(musician.text, keyword, musician.code);
				return convertView;
			}
		});
		totalView.setDisplay(true);
		// The total is the size of the query result.
		totalView.setTotalSum(musicians.size());
	}

	@Override
	public final void onItemChanged(int sourceType, int mode, String message) {
		// Text that arrives before the grid exists is dropped rather than stored.
		if (gridView != null) {
			load(message);
		}
	}

	@Override
	public final void refreshList() {
		if (isAdded() && gridView != null) {
			// Rebinds the visible cells from the current list without querying again.
			gridView.invalidateViews();
		}
	}
}
