/*
 * Handles a tap on a language row. It flips the row's stored selection, reloads every row's flag
 * from preferences and keeps one language selected. It then redraws the list and restarts a 1.5
 * second timer whose expiry reaches onTimerElapsed.
 */
package vn.com.telremex.Touch.language;

import android.view.View;
import android.widget.AdapterView;

import java.util.Timer;

import vn.com.telremex.model.MediaEntry;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final LanguageFragment fragment;

	ItemClickListener(LanguageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.host != null) {
			LanguagePreferences prefs = new LanguagePreferences(fragment.getActivity());
			prefs.toggle(fragment.languages.get(position));
			fragment.refreshSelection();

			// Keep at least the first language selected
			if (fragment.languages != null && fragment.languages.size() > 0) {
				boolean selected = false;
				for (MediaEntry languageVo : fragment.languages) {
					if (languageVo.selected) {
						selected = true;
						break;
					}
				}
				// If no row is selected after the reload, the first row's stored flag is flipped
				// and the row is marked selected in memory, so the list is never shown with none
				// selected.
				if (!selected) {
					LanguagePreferences languagePreferences = new LanguagePreferences(fragment.appContext);
					languagePreferences.toggle(fragment.languages.get(0));
					fragment.languages.get(0).selected = true;
				}
			}
			fragment.adapter.notifyDataSetChanged();
			
			// Cancelling the earlier timer means a burst of taps produces a single onTimerElapsed,
			// 1500 ms after the last tap.
			if (fragment.timer != null) {
				fragment.timer.cancel();
				fragment.timer = null;
			}
			fragment.timer = new Timer();
			fragment.timer.schedule(new ResetTimerTask(fragment), 1500);
		}
	}
}
