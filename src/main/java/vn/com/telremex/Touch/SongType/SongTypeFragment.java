/*
 * Shows a ListView of song types, one fixed-height row each, from the shared list or a fresh load.
 * A tap first hands the row's type to songTypeListener, then asks the activity, as ActionListener,
 * to open that type under the category "SONGTYPE". Either call is skipped while its listener is
 * null.
 */
package vn.com.telremex.Touch.SongType;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.telremex.Touch.CustomView.LanguageSongTypeRemainItemView;
import vn.com.telremex.Touch.listener.ActionListener;
import vn.com.telremex.Touch.touchcontrol.PlaylistFragment;
import vn.com.telremex.model.SongResult;
import vn.com.telremex.search2.SearchMode;
import vn.com.telremex.search2.SongSearch;

/**
 * The song type tab (tag SONGTYPE): the song types of the database. A tap tells the search bar
 * the type (SongTypeCallback) and opens the type's songs through the host.
 */
public final class SongTypeFragment extends PlaylistFragment {

	ActionListener host;
	SongTypeCallback songTypeListener;
	ArrayList<SongResult> types = new ArrayList<SongResult>();

	public final void setSongTypeListener(SongTypeCallback listener) {
		songTypeListener = listener;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity is not an ActionListener, host stays null and a tap only reaches
			// songTypeListener.
			host = (ActionListener) activity;
		} catch (Exception ignored) {
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 60 dp in pixels, final so the adapter's getView can use it.
		final int rowHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// The list SongTypeListTask builds (special types -7 ... -10 first); the plain types until it is ready.
		types = vn.com.telremex.application.MyApplication.songTypeList != null
				? new ArrayList<SongResult>(vn.com.telremex.application.MyApplication.songTypeList)
				: SongSearch.loadSongs("", SearchMode.MODE_FULL, getActivity().getApplicationContext());
		ListView listView = new ListView(getActivity());
		// Resource 0 is never inflated, since getView builds each row itself.
		listView.setAdapter(new ArrayAdapter<SongResult>(getActivity(), 0, types) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row of the same view class is reused; anything else gets a new item
				// view.
				LanguageSongTypeRemainItemView item = convertView instanceof LanguageSongTypeRemainItemView
						? (LanguageSongTypeRemainItemView) convertView : new LanguageSongTypeRemainItemView(getContext());
				item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
				item.setText(types.get(position).name);
				return item;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int type = types.get(position).type;
				if (songTypeListener != null) {
					songTypeListener.onSongTypeSelected(type);
				}
				if (host != null) {
					// The type goes as a string, so -7 becomes "-7"; the first argument is null
					// and both float values are zero.
					host.onCategorySelected(null, String.valueOf(type), "SONGTYPE", 0.0F, 0.0F);
				}
			}
		});
		return listView;
	}
}
