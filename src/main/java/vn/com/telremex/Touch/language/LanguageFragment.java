/*
 * Shows the language list with a button and a top view, and forwards their taps, and a timer
 * started after each row tap, to the host through LanguageCallbacks. Selection flags live in
 * LanguagePreferences and are copied into the languages list, which the adapter and
 * ItemClickListener also read and change. The helper listeners read the package-private fields
 * directly, so onAttach and onCreateView must set those fields before any tap arrives.
 */
package vn.com.telremex.Touch.language;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.LanguageButtonModel;
import vn.com.telremex.Touch.CustomView.LanguageTopModelView;
import vn.com.telremex.Touch.listener.ActionListener;
import vn.com.telremex.Touch.touchcontrol.PlaylistFragment;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.model.MediaEntry;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.search2.SearchMode;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.application.MyApplication;

public final class LanguageFragment extends PlaylistFragment
{
	ActionListener host;
	LanguageCallbacks callbacks;
	private ListView listView;
	LanguageAdapter adapter;
	Context appContext;

	/**
	 * Pending post-tap timer; it is replaced on each row tap and cancelled in onDestroy.
	 */
	Timer timer;
	/**
	 * Created along with the fragment, so it delivers timer messages on the thread that created
	 * the fragment.
	 */
	Handler handler = new FragmentHandler(this);

	List<MediaEntry> languages;
	/**
	 * Overwrites each entry's in-memory flag with the stored one; a language with no stored key
	 * reads as unselected.
	 */
	final void refreshSelection() {
		LanguagePreferences languagePreferences = new LanguagePreferences(getActivity());
		for (MediaEntry languageVo : languages) {
			languageVo.selected = languagePreferences.isSelected(languageVo);
		}
	}

	private LanguageTopModelView topModelView;
	private LanguageButtonModel buttonModelView;

	private View colorLineView;
	private View colorScreenView;

	/**
	 * Theme values 0 and 4 share one look and 3 has another. Any other value keeps the current
	 * backgrounds but still redraws the custom views and list rows.
	 */
	private void updateColors() {
		if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
			colorLineView.setBackgroundResource(R.drawable.touch_shape_line_ver);
			colorScreenView.setBackgroundColor(Color.parseColor("#004c8c"));
			colorScreenView.setAlpha(.95f);
		}
		else if (MyApplication.themeType == 3) {
			colorLineView.setBackgroundResource(R.drawable.zlight_shape_line_ver);
			colorScreenView.setBackgroundColor(Color.argb(0xFF, 0xC1, 0xFF, 0xE8));
			colorScreenView.setAlpha(1.f);
		}
		
		topModelView.invalidate();
		buttonModelView.invalidate();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected final void refreshContent() {
	}

	@Override
	public final void refreshList() {
	}

	@Override
	public final void onSuspend() {
		updateColors();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.touch_fragment_language, container, false);
		// Kept for ItemClickListener, which writes preferences after a row tap.
		appContext = getActivity().getApplicationContext();
		if (host != null) {
			host.updateSingerName("", "");
		}

		this.colorLineView = v.findViewById(R.id.viewColorLine);
		this.colorScreenView = v.findViewById(R.id.color_screen_layout);
		buttonModelView = (LanguageButtonModel) v.findViewById(R.id.ButtonModel);
		buttonModelView.setOnClickListener(new ButtonClickListener(this));

		topModelView = (LanguageTopModelView) v.findViewById(R.id.TopModelView);
		topModelView.setOnTopModelListener(new TopModelTapListener(this));

		listView = (ListView) v.findViewById(R.id.language_listview);

		SettingsHelper.init(getActivity().getApplicationContext());

		languages = new ArrayList<MediaEntry>();
		// Entries are loaded and their flags synced before the adapter is built, so the first
		// layout already shows the stored selection.
		languages = SongSearch.loadNames("", SearchMode.MODE_FULL, getActivity());
		refreshSelection();

		adapter = new LanguageAdapter(getActivity(), languages);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setAdapter(adapter);

		// Called only after every view is looked up, because it uses those views without null
		// checks.
		updateColors();

		return v;
	}

	@Override
	public final void onItemChanged(int controlId, int playState, String channelName) {
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity is expected to implement both callback interfaces
		try {
			// If the first cast fails, neither field is set; ButtonClickListener and
			// ItemClickListener test for null before using them.
			host = (ActionListener) activity;
			callbacks = (LanguageCallbacks) activity;
		} catch (Exception ex) {
		}
	}

	@Override
	public final void onItemLoaded(PlayerState item) {
	}

	@Override
	public final void onErrorCode(int code) {
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Cancelling keeps a pending tap timer from reaching the host after the fragment is
		// destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
