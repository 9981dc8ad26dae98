package vn.com.telremex.zktv.main;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.model.SongResult;
import vn.com.telremex.search2.SearchMode;
import vn.com.telremex.search2.SearchType;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.application.MyApplication;

/**
 * Builds the list of song types (the types from the database plus
 * special categories like "new songs", "hot songs", "remix") and
 * counts how many songs are in each type.
 *
 * <p>The results are stored in MyApplication.songTypeList.</p>
 */
final class ScreenListLoader extends TimerTask {
	// Reference to the enclosing activity
	final KTVMainActivity activity;

	/**
	 * Constructor.
	 * @param activity The KTVMainActivity this task belongs to
	 */
	ScreenListLoader(KTVMainActivity activity) {
		super();  // Call TimerTask constructor
		this.activity = activity;
	}

	/**
	 * Builds the list of song types:
	 * 1. Query all types from the database
	 * 2. Remove the entry with id 0 from the type list
	 * 3. Insert special categories at positions 0-6
	 * 4. For each item, count how many songs belong to that category
	 * Stores the result in MyApplication.songTypeList.
	 */
	@Override
	public final void run() {
		List tempList = new ArrayList();

		// Load all types from the database
		tempList = SongSearch.loadSongs("", SearchMode.MODE_FULL,
				this.activity);

		// Remove the entry with id 0 from the type list
		for (int k = 0; k < tempList.size(); k++) {
			if (((SongResult) tempList.get(k)).type == 0) {
				// Remove it
				tempList.remove(k);
				// Stop iterating
				k = tempList.size();
			}
		}

		// Insert special categories at the beginning of the list
		// Using index 0 pushes each previous element forward

		// "New songs" category (type -3)
		tempList.add(0, new SongResult(
				-3,
				this.activity.getResources().getString(
						R.string.clb_new_songs)));

		// "Song CA" category (type -1)
		tempList.add(0, new SongResult(
				-1,
				this.activity.getResources().getString(
						R.string.type_songca)));

		// "Live Song" category (type -6)
		tempList.add(0, new SongResult(
				-6,
				this.activity.getResources().getString(
						R.string.type_livesong)));

		// "Remix" category (type -2)
		tempList.add(0, new SongResult(-2, "Remix"));

		// "Hot Song" category (type -5)
		tempList.add(0, new SongResult(
				-5,
				this.activity.getResources().getString(
						R.string.type_hotsong_2)));

		// "New Vol" category (type -4)
		tempList.add(0, new SongResult(
				-4,
				this.activity.getResources().getString(
						R.string.type_newvol_2)));

		// "Update Song" category (type -7)
		tempList.add(0, new SongResult(
				-7,
				this.activity.getResources().getString(
						R.string.type_updatesong)));

		// Now count how many songs belong to each category
		for (int m = 0; m < tempList.size(); m++) {
			int p;
			if (((SongResult) tempList.get(m)).type == -2) {
				// Count remix songs specifically
				p = SongSearch.countMatches(this.activity.appContext, "",
						MediaType.ALL);
			} else if (((SongResult) tempList.get(m)).type == -4) {
				// Certain device types count the "New Vol" category separately
				if (MyApplication.deviceType == 1
						|| MyApplication.deviceType == 4
						|| MyApplication.deviceType == 10
						|| MyApplication.deviceType == 11
						|| MyApplication.deviceType == 7
						|| MyApplication.deviceType == 12) {
					p = SongSearch.countResults(
							this.activity.appContext, "",
							SearchType.SEARCH_TYPE, MediaType.ALL,
							Integer.valueOf(-4).intValue());
				} else {
					p = SongSearch.countFiltered(this.activity.appContext, "",
							SearchType.SEARCH_TYPE, MediaType.ALL,
							((SongResult) tempList.get(m)).type);
				}
			} else {
				// Standard count for normal category types
				p = SongSearch.countFiltered(this.activity.appContext, "",
						SearchType.SEARCH_TYPE, MediaType.ALL,
						((SongResult) tempList.get(m)).type);
			}
			// Save the count on the result object
			((SongResult) tempList.get(m)).count = p;
		}

		// Store the built list in a static field for the main menu to use
		MyApplication.songTypeList = tempList;
	}
}
